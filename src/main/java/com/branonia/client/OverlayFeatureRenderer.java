package com.branonia.client;

import com.branonia.BodyPart;
import com.branonia.BodyState;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

/**
 * Sobrepõe ao próprio modelo do jogador a textura de energia de cada parte
 * ativa. Em cada passagem só as partes do modelo desse poder ficam visíveis;
 * no fim é reposta a visibilidade original.
 */
public class OverlayFeatureRenderer extends class_3887<class_742, class_591<class_742>> {

    public OverlayFeatureRenderer(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light,
                       class_742 player, float limbAngle, float limbDistance,
                       float tickDelta, float animationProgress, float headYaw, float headPitch) {
        if (player.method_5767()) return;
        BodyState state = BranoNiaClient.STATES.get(player.method_5667());
        // Returns before any visibility is saved or changed, so there is nothing to restore.
        if (state == null || state.mask == 0) return;

        class_591<class_742> model = this.method_17165();
        class_630[] everything = all(model);
        boolean[] saved = new boolean[everything.length];
        // The saved flags are written back after the loop. Any early return added between here and
        // the restore would leave parts hidden.
        for (int i = 0; i < everything.length; i++) saved[i] = everything[i].field_3665;

        for (BodyPart part : BodyPart.values()) {
            if (!state.active(part)) continue;
            // Bit 0 do estilo desligado: fica só o modelo/textura vanilla, sem overlay.
            if ((state.style[part.ordinal()] & 1) == 0) continue;

            // esconde tudo, depois mostra as partes deste poder ao mesmo tempo
            for (class_630 p : everything) p.field_3665 = false;
            // Only this power's pieces stay visible, so a single render of the whole model draws
            // just them.
            for (class_630 p : partsOf(model, part)) p.field_3665 = true;

            // BREAK LIMIT → desenha como nível 5, quase opaco.
            boolean brk = state.breakLimit;
            int level = brk ? 5 : state.level[part.ordinal()];
            int alpha = brk ? 240
                    : 70 + (level - 1) * 40;            // 70 no nível 1, +40 por nível
            // The colour is masked to 24 bits so it cannot overwrite the alpha byte.
            int argb = (alpha << 24) | (state.color[part.ordinal()] & 0xFFFFFF);
            // lvl 1–3: segue a luz ambiente; 4+ e break limit: fullbright
            boolean noBoost = level < 4 && !brk;
            int lightmap = noBoost ? light : 15728880;

            // Textura escolhida ao lado da cor (Visual). "" = textura do nível
            // do poder; "nivel_N" = textura built-in do nível N.
            // Jogadores alheios mostram sempre a textura por omissão.
            String texName = player == class_310.method_1551().field_1724
                    ? ClientConfig.overlayTex[part.ordinal()] : "";
            class_2960 tex = OverlayTextures.resolve(texName, level);
            class_4588 vc = vertexConsumers.getBuffer(class_1921.method_23580(tex));
            // Push and pop keep the scale from carrying over to the next part.
            matrices.method_22903();
            // aumenta ligeiramente a parte (+4%, +8% em break limit) à volta de y=0.75
            matrices.method_46416(0f, 0.75f, 0f);
            float s = brk ? 1.08f : 1.04f;
            matrices.method_22905(s, s, s);
            matrices.method_46416(0f, -0.75f, 0f);
            model.method_2828(matrices, vc, lightmap, class_4608.field_21444, argb);
            matrices.method_22909();
        }

        for (int i = 0; i < everything.length; i++) everything[i].field_3665 = saved[i];
    }

    private static class_630[] partsOf(class_591<?> m, BodyPart part) {
        // The switch must cover every BodyPart. Each piece listed here must also be in all(), or
        // it is never hidden for other passes and never restored.
        return switch (part) {
            case ARMS -> new class_630[]{m.field_27433, m.field_3401, m.field_3484, m.field_3486};
            case TORSO -> new class_630[]{m.field_3391, m.field_3483};
            case LEGS -> new class_630[]{m.field_3397, m.field_3392, m.field_3482, m.field_3479};
            case HEAD -> new class_630[]{m.field_3398, m.field_3394};
        };
    }

    private static class_630[] all(class_591<?> m) {
        return new class_630[]{
                m.field_3398, m.field_3394, m.field_3391, m.field_3483,
                m.field_27433, m.field_3401, m.field_3484, m.field_3486,
                m.field_3397, m.field_3392, m.field_3482, m.field_3479
        };
    }
}
