/*
 * Client-side initializer: it registers client network and event listeners, block entity and
 * entity renderers, item model providers, a UI parsing factory, screen factories and per-type
 * resource renderers and recipe node config widgets. It also swaps three static hooks in
 * ArcaneRepository for client-aware versions, so shared code that calls those hooks keeps working
 * without a server. Both particle packets are registered clientbound here, and each one is decoded
 * with its ENDEC and passed to its drawLine method.
 */
package dev.bralabex.arcane_repo;

import dev.bralabex.arcane_repo.block.ModBlockEntities;
import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.braid.widget.crafting.node.EmptyRecipeNodeConfigWidget;
import dev.bralabex.arcane_repo.braid.widget.crafting.node.FluidRecipeNodeConfigWidget;
import dev.bralabex.arcane_repo.braid.widget.crafting.node.ItemRecipeNodeConfigWidget;
import dev.bralabex.arcane_repo.braid.widget.crafting.node.RecipeNodeConfigWidget;
import dev.bralabex.arcane_repo.entity.ModEntities;
import dev.bralabex.arcane_repo.event.ClientEvents;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNodeType;
import dev.bralabex.arcane_repo.net.LinkParticlePacket;
import dev.bralabex.arcane_repo.net.ModNetworking;
import dev.bralabex.arcane_repo.net.StorageMoveParticlePacket;
import dev.bralabex.arcane_repo.owo_ui.ItemTagComponent;
import dev.bralabex.arcane_repo.particle.LinkParticles;
import dev.bralabex.arcane_repo.particle.StorageMoveParticles;
import dev.bralabex.arcane_repo.render.ChiseledBookshelfBlockEntityRenderer;
import dev.bralabex.arcane_repo.render.CrafterAccessPointRenderer;
import dev.bralabex.arcane_repo.render.ResourceRenderer;
import dev.bralabex.arcane_repo.render.SeatEntityRenderer;
import dev.bralabex.arcane_repo.render.UprightArcaneLecternBlockEntityRenderer;
import dev.bralabex.arcane_repo.screen.CrafterConfigScreen;
import dev.bralabex.arcane_repo.screen.IndexingScreen;
import dev.bralabex.arcane_repo.screen.ModScreens;

import io.wispforest.owo.ui.parsing.UIParsing;

import java.util.Optional;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.transfer.v1.client.fluid.FluidVariantRendering;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2591;
import net.minecraft.class_310;
import net.minecraft.class_3929;
import net.minecraft.class_465;
import net.minecraft.class_5616;
import net.minecraft.class_638;

@Environment(value = EnvType.CLIENT)
public class ArcaneRepositoryClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientNetworkListeners.registerListeners();
		ClientEvents.register();

		// Binds renderers to block entity types: the mod's own lectern, and the built-in type held
		// in class_2591.field_40329.
		class_5616.method_32144(ModBlockEntities.UPRIGHT_ARCANE_LECTERN, UprightArcaneLecternBlockEntityRenderer::new);
		class_5616.method_32144(class_2591.field_40329, ChiseledBookshelfBlockEntityRenderer::new);

		ItemModelProviders.register();

		// Lets owo UI markup refer to ItemTagComponent under the mod-namespaced id item_tag.
		UIParsing.registerFactory(ArcaneRepository.id("item_tag"), ItemTagComponent::parse);

		// Hands wrap a supplier that reads method_8428 from the client's field_1687 and yields
		// empty while that field is null; how it combines with the existing server-backed supplier
		// is decided by WrapSupplier.
		ArcaneRepository.SCOREBOARD = ArcaneRepository.SCOREBOARD.wrap(() -> Optional.ofNullable(class_310.method_1551().field_1687).map(class_638::method_8428));
		// Only when the player's field_7512 is null and the current screen field_1755 is a
		// class_465 is the screen's method_17577 used; otherwise the player's own field is
		// returned as in the default.
		ArcaneRepository.SCREEN_HANDLER_GETTER = player -> {
			if (player.field_7512 == null && class_310.method_1551().field_1755 instanceof class_465<?> screen) {
				return screen.method_17577();
			} else {
				return player.field_7512;
			}
		};
		// Replaces the default single-line tooltip with the Fabric FluidVariantRendering tooltip
		// for the given type.
		ArcaneRepository.FLUID_TOOLTIP_PROVIDER = (resource, type) -> FluidVariantRendering.getTooltip(resource, type);

		ModNetworking.CHANNEL.registerClientbound(StorageMoveParticlePacket.class, StorageMoveParticlePacket.ENDEC, StorageMoveParticles::drawLine);
		ModNetworking.CHANNEL.registerClientbound(LinkParticlePacket.class, LinkParticlePacket.ENDEC, LinkParticles::drawLine);

		WorldRenderEvents.AFTER_ENTITIES.register(CrafterAccessPointRenderer::render);

		EntityRendererRegistry.register(ModEntities.SEAT, SeatEntityRenderer::new);

		// Every block in ModBlocks.SEATS goes into the render layer from class_1921.method_23581;
		// the zero-length array only sets the element type for toArray.
		BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(), ModBlocks.SEATS.values().toArray(new class_2248[0]));

		// Binds each screen handler type to the screen class that opens for it on the client.
		class_3929.method_17542(ModScreens.INDEXING, IndexingScreen::new);
		class_3929.method_17542(ModScreens.CRAFTER_CONFIG, CrafterConfigScreen::new);

		ResourceRenderer.register(VariantType.ITEM, ResourceRenderer::item);
		ResourceRenderer.register(VariantType.FLUID, ResourceRenderer::fluid);

		// A null key registers the widget used when a recipe node has no type.
		RecipeNodeConfigWidget.register(null, EmptyRecipeNodeConfigWidget::new);
		RecipeNodeConfigWidget.register(RecipeNodeType.ITEM, ItemRecipeNodeConfigWidget::new);
		RecipeNodeConfigWidget.register(RecipeNodeType.FLUID, FluidRecipeNodeConfigWidget::new);
	}
}
