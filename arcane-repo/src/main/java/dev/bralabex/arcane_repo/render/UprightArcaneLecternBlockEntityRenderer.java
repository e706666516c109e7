/*
 * Draws a floating, slowly bobbing book model above an upright lectern block entity, but only
 * while the block state's HAS_BOOK property is true. Each frame eases the book's rotation toward
 * the entity's target rotation, turns it to the block's FACING, tilts it and renders it with the
 * lectern book texture. The whole transform sits inside one push/pop on the matrix stack, so none
 * of it affects later block entities.
 */
package dev.bralabex.arcane_repo.render;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.block.custom.ArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.custom.UprightArcaneLecternBlock;
import dev.bralabex.arcane_repo.block.entity.UprightArcaneLecternBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4730;
import net.minecraft.class_557;
import net.minecraft.class_5602;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;

@Environment(EnvType.CLIENT)
public class UprightArcaneLecternBlockEntityRenderer implements class_827<UprightArcaneLecternBlockEntity> {
	public static final class_4730 BOOK_TEXTURE =
		new class_4730(
			class_1059.field_5275,
			ArcaneRepository.id("entity/index_lectern_book")
		);
	private final class_557 book;

	public UprightArcaneLecternBlockEntityRenderer(class_5614.class_5615 ctx) {
		// The book model is built once per renderer from the context's model layer and reused for
		// every lectern.
		book = new class_557(ctx.method_32140(class_5602.field_27685));
	}

	@Override
	public void method_3569(
		UprightArcaneLecternBlockEntity lectern,
		float tickDelta,
		class_4587 matrices,
		class_4597 vertexConsumers,
		int light,
		int overlay
	) {
		class_2680 blockState = lectern.method_11010();

		// With no book, the method returns before pushing the matrix stack, so no pop is needed.
		if(!blockState.method_11654(ArcaneLecternBlock.HAS_BOOK))
			return;

		// Tick count plus tickDelta gives a smooth time value between ticks for the bobbing sine.
		float anim = lectern.getTick() + tickDelta;
		// Moves 10% of the remaining gap per tick, interpolated by tickDelta. For example,
		// rotation 0 and target 1 give a delta of 0.1; at tickDelta 0.5 the drawn rotation is
		// 0.05.
		float rotationDelta = (lectern.bookRotationTarget - lectern.bookRotation) * 0.1f;
		float bookRotation = lectern.bookRotation + rotationDelta * tickDelta;

		matrices.method_22903();

		// The sine keeps the extra height between 0.03 and 0.09, added on top of the base 1.0625
		// above the block's bottom.
		double bookHeightOffset = 0.06 + Math.sin(anim * 0.08) * 0.03;

		// x and z of 0.5 centre the book over the block.
		matrices.method_22904(0.5, 1.0625 + bookHeightOffset, 0.5);

		class_2350 facing = blockState.method_11654(UprightArcaneLecternBlock.FACING);
		float yaw = facing.method_10170().method_10144();

		// Facing yaw first, then the animated book rotation, then a fixed 67.5-degree tilt; matrix
		// order matters, and swapping them would tilt about the wrong axis.
		matrices.method_22907(class_7833.field_40716.rotationDegrees(-yaw));
		matrices.method_22907(class_7833.field_40716.rotation(-bookRotation));
		matrices.method_22907(class_7833.field_40718.rotationDegrees(67.5f));

		matrices.method_22904(0.0, -0.125, 0.0);

		// Fixed animation arguments, so the book's pose is the same every frame and only its
		// position and rotation move.
		book.method_17073(0.0f, 0.1f, 0.9f, 1.2f);

		class_4588 vertexConsumer = BOOK_TEXTURE.method_24145(vertexConsumers, class_1921::method_23572);

		book.method_24184(matrices, vertexConsumer, light, overlay, 0xFFFFFF);

		// Pop matches the push made after the HAS_BOOK check.
		matrices.method_22909();
	}
}
