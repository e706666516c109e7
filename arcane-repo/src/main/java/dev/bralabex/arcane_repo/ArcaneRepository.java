/*
 * Bootstraps the mod on both sides: onInitialize runs each registry in a fixed sequence, and
 * registerConversations adds a conversation source for the Cicada library. It also holds public
 * static hooks (SERVER, SCOREBOARD, SCREEN_HANDLER_GETTER, FLUID_TOOLTIP_PROVIDER) with
 * server-side defaults that other code can reassign. The static helpers build namespaced ids, read
 * global components through the SCOREBOARD hook, and play UI sounds with a varied pitch.
 */
package dev.bralabex.arcane_repo;

import dev.bralabex.arcane_repo.block.ModBlockEntities;
import dev.bralabex.arcane_repo.block.ModBlocks;
import dev.bralabex.arcane_repo.config.ArcaneRepositoryConfig;
import dev.bralabex.arcane_repo.entity.ModEntities;
import dev.bralabex.arcane_repo.event.ModEvents;
import dev.bralabex.arcane_repo.event.ModLootTables;
import dev.bralabex.arcane_repo.event.ServerNetworkListeners;
import dev.bralabex.arcane_repo.item.ModItemComponents;
import dev.bralabex.arcane_repo.item.ModItems;
import dev.bralabex.arcane_repo.item.ModRecipes;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.library.event.LibraryEventType;
import dev.bralabex.arcane_repo.library.recipe.node.RecipeNodeType;
import dev.bralabex.arcane_repo.net.ModNetworking;
import dev.bralabex.arcane_repo.screen.ModScreens;
import dev.bralabex.arcane_repo.util.WrapSupplier;

import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1836;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import nl.enjarai.cicada.api.conversation.ConversationManager;
import nl.enjarai.cicada.api.util.CicadaEntrypoint;
import nl.enjarai.cicada.api.util.JsonSource;
import nl.enjarai.cicada.api.util.ProperLogger;

import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class ArcaneRepository implements ModInitializer, CicadaEntrypoint {
	public static final String MOD_ID = "arcane-repo";
	public static final String MOD_NAMESPACE = "arcane_repo";
	public static final ProperLogger LOGGER = ProperLogger.getLogger(MOD_ID);
	public static final ArcaneRepositoryConfig CONFIG = ArcaneRepositoryConfig.createAndLoad();
	/**
	 * Starts out empty, so SCOREBOARD and getGlobal yield empty until this non-final hook is
	 * reassigned.
	 */
	public static Supplier<Optional<MinecraftServer>> SERVER = () -> Optional.empty();
	/**
	 * Derived lazily from SERVER on each get, so a later swap of SERVER is picked up without
	 * rebuilding this supplier.
	 */
	public static WrapSupplier<class_269> SCOREBOARD = () -> SERVER.get().map(MinecraftServer::method_3845);
	/**
	 * Default reads field_7512 straight from the player; the client initializer replaces it with a
	 * version that can fall back to the open screen.
	 */
	public static Function<class_1657, class_1703> SCREEN_HANDLER_GETTER = player -> player.field_7512;
	/**
	 * Default tooltip is a single line holding the fluid's resource name; the client swaps in a
	 * richer provider.
	 */
	public static BiFunction<FluidVariant, class_1836, List<class_2561>> FLUID_TOOLTIP_PROVIDER = (resource, type) -> List.of(VariantType.FLUID.getResourceName(resource));

	@Override
	public void onInitialize() {
		ModItemComponents.register();

		ModItems.register();
		ModBlocks.register();
		ModBlockEntities.register();
		ModLootTables.register();
		ModRecipes.register();
		ModScreens.register();

		ModNetworking.register();

		ModEntities.register();
		ModEvents.register();
		ServerNetworkListeners.register();

		RecipeNodeType.register();
		LibraryEventType.register();
	}

	@Override
	public void registerConversations(ConversationManager conversationManager) {
		var path = "cicada/arcane_repo/conversations.json";
		// The remote JSON source is tried first, with the bundled resource at the same path as the
		// fallback through or; messages go to LOGGER.info.
		conversationManager.registerSource(
				JsonSource.fromUrl("https://git.example/modder/arcane-repository/raw/branch/mistress/src/main/resources/"+path).or(
					JsonSource.fromResource(path)),
				LOGGER::info);
	}

	public static class_2960 id(String... paths) {
		// Varargs are joined with slashes, so id("a", "b") gives namespace arcane_repo and path
		// "a/b".
		return class_2960.method_60655(MOD_NAMESPACE, String.join("/", paths));
	}

	public static <T extends Component> Optional<T> getGlobal(ComponentKey<T> key) {
		// Empty whenever SCOREBOARD yields empty, such as before any server or client world is
		// available.
		return ArcaneRepository.SCOREBOARD.get().map(key::get);
	}

	public static void playUISound(class_1657 player, class_3414 sound, class_3419 category, class_243 pos) {
		// Uses a default volume of 0.8.
		playUISound(player, sound, category, pos, 0.8f);
	}

	public static void playUISound(class_1657 player, class_3414 sound, class_3419 category, class_243 pos, float volume) {
		// Pitch is 0.8 plus 0.4 times the value from method_43057; a value of 0.5 gives a pitch of
		// 1.0.
		player.method_17356(sound, category, volume, 0.8f + player.method_37908().method_8409().method_43057() * 0.4f);
	}
}
