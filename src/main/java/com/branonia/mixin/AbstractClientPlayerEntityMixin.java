package com.branonia.mixin;

import com.branonia.client.SkinManager;

import net.minecraft.class_2960;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Swaps a player's skin texture for an alternate whenever SkinManager provides one. Only the
 * texture Identifier changes; all other fields of the original skin textures are kept as they are.
 */
@Mixin(class_742.class)
public abstract class AbstractClientPlayerEntityMixin {

    /**
     * Runs at RETURN so the original textures are already built; cancellable is required, or
     * setReturnValue throws.
     */
    @Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
    private void branonia$altSkin(CallbackInfoReturnable<class_8685> cir) {
        // The cast goes through Object because this mixin class is not a class_742 at compile
        // time.
        class_2960 alt = SkinManager.activeFor((class_742) (Object) this);
        // A null alternate leaves the original return value untouched.
        if (alt == null) return;

        class_8685 original = cir.getReturnValue();
        cir.setReturnValue(new class_8685(alt, original.comp_1911(), original.comp_1627(),
                original.comp_1628(), original.comp_1629(), original.comp_1630()));
    }
}
