/*
 * Edits two bits of the local BodyState style array for each body part, plus the overlay texture
 * name kept in ClientConfig.overlayTex. Bit value 1 turns the overlay on and bit value 2 the
 * particles, so a style of 3 means both. Style changes go through changed, which calls
 * BranoNiaClient.sync and then saves the config, while a texture change only saves. Like the quest
 * screen, it closes itself with a message when the player is not awakened.
 */
package com.branonia.client;

import com.branonia.BodyPart;
import com.branonia.BodyState;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Por parte corporal: ligar o overlay e as particulas, e escolher a textura. */
public class VisualScreen extends class_437 {
    private final class_437 parent;

    public VisualScreen(class_437 parent) {
        super(class_2561.method_43471("screen.branonia.visual_title"));
        this.parent = parent;
    }

    private int top() {
        // Keeps the title, drawn 24 above this, on screen: the floor of 50 applies on screens
        // under 270 high.
        return Math.max(50, this.field_22790 / 2 - 85);
    }

    private static class_2561 onOff(boolean on) {
        return on ? class_2561.method_43471("screen.branonia.on").method_27692(class_124.field_1060)
                : class_2561.method_43471("screen.branonia.off").method_27692(class_124.field_1080);
    }

    private static class_2561 overlayText(BodyState s, int i) {
        return class_2561.method_43469("screen.branonia.overlay_on", onOff((s.style[i] & 1) != 0));
    }

    private static class_2561 particlesText(BodyState s, int i) {
        return class_2561.method_43469("screen.branonia.particles_on", onOff((s.style[i] & 2) != 0));
    }

    private static class_2561 textureText(int i) {
        String n = ClientConfig.overlayTex[i];
        // An empty name is labelled as automatic rather than shown as blank text.
        class_2561 name = n.isEmpty() ? class_2561.method_43471("texture.branonia.auto") : class_2561.method_43470(n);
        return class_2561.method_43469("screen.branonia.texture", name);
    }

    private static void changed() {
        // Used by every style toggle and shortcut, but not by the texture button.
        BranoNiaClient.sync();
        ClientConfig.save(BranoNiaClient.LOCAL);
    }

    @Override
    protected void method_25426() {
        if (BranoNiaClient.STATUS == null || !BranoNiaClient.STATUS.awakened()) {
            if (this.field_22787 != null) this.field_22787.method_1507(null);
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(
                        class_2561.method_43471("message.branonia.not_awakened"), true);
            }
            return;
        }
        BodyState s = BranoNiaClient.LOCAL;
        int cx = this.field_22789 / 2;
        int top = top();

        // Atalhos: deixar so uma parte visivel / todas de volta.
        BodyPart[] parts = BodyPart.values();
        for (int k = 0; k < parts.length; k++) {
            final int only = k;
            this.method_37063(class_4185.method_46430(
                            class_2561.method_43469("screen.branonia.only", class_2561.method_43471("part.branonia." + parts[k].key)), b -> {
                                // Always writes slots 0 to 3: the chosen slot gets both bits and
                                // the rest none, so only = 2 gives {0, 0, 3, 0}.
                                for (int slot = 0; slot < 4; slot++) s.style[slot] = slot == only ? 3 : 0;
                                changed();
                                this.method_41843();
                            })
                    .method_46434(cx - 200 + k * 80, top, 78, 20).method_46431());
        }
        // Placed at cx minus 200 plus 320, right after four 80-wide shortcut buttons.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.all_parts"), b -> {
                    for (int slot = 0; slot < 4; slot++) s.style[slot] = 3;
                    changed();
                    this.method_41843();
                })
                .method_46434(cx - 200 + 320, top, 78, 20).method_46431());

        for (BodyPart part : BodyPart.values()) {
            int i = part.ordinal();
            // Rows start 30 below the shortcut row and are 26 apart, so part 3 sits at top plus
            // 108.
            int y = top + 30 + i * 26;
            this.method_37063(class_4185.method_46430(overlayText(s, i), b -> {
                        // XOR flips only the overlay bit and keeps the particle bit, so 3 becomes
                        // 2 and 2 becomes 3.
                        s.style[i] ^= 1;
                        b.method_25355(overlayText(s, i));
                        changed();
                    })
                    .method_46434(cx - 130, y, 115, 20).method_46431());

            this.method_37063(class_4185.method_46430(particlesText(s, i), b -> {
                        // Flips only the particle bit: 3 becomes 1.
                        s.style[i] ^= 2;
                        b.method_25355(particlesText(s, i));
                        changed();
                    })
                    .method_46434(cx - 10, y, 105, 20).method_46431());

            this.method_37063(class_4185.method_46430(textureText(i), b -> {
                        ClientConfig.overlayTex[i] = OverlayTextures.next(ClientConfig.overlayTex[i]);
                        b.method_25355(textureText(i));
                        ClientConfig.save(s); // so as texturas, sem reenviar o estado
                    })
                    .method_46434(cx + 100, y, 120, 20).method_46431());
        }

        // Bottom row sits at top plus 140, 12 below the end of the fourth part row.
        int by = top + 30 + 4 * 26 + 6;

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.reload"), b -> {
                    OverlayTextures.reload();
                    // Rebuilt so the texture labels are made again after the reload.
                    this.method_41843();
                })
                .method_46434(cx - 130, by, 125, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.back"),
                        b -> method_25419())
                .method_46434(cx + 5, by, 125, 20).method_46431());
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partial) {
        super.method_25394(ctx, mouseX, mouseY, partial);
        int cx = this.field_22789 / 2;
        int top = top();
        ctx.method_27534(this.field_22793, this.field_22785, cx, top - 24, 0xFFFFFF);
        for (BodyPart part : BodyPart.values()) {
            // Part names sit 6 below each row's top so they line up with the button text.
            ctx.method_27535(this.field_22793,
                    class_2561.method_43471("part.branonia." + part.key),
                    cx - 200, top + 30 + part.ordinal() * 26 + 6, 0xFFFFFF);
        }
        // Top plus 168, below the bottom buttons that end at top plus 160.
        int legend = top + 30 + 4 * 26 + 34;
        ctx.method_27534(this.field_22793, class_2561.method_43471("screen.branonia.visual_hint1"), cx, legend, 0xAAAAAA);
        ctx.method_27534(this.field_22793, class_2561.method_43471("screen.branonia.visual_hint2"), cx, legend + 12, 0xAAAAAA);
    }
}
