/*
 * Edits the local player's level and colour for each BodyPart in place on BranoNiaClient.LOCAL,
 * then pushes every change with sync() and writes it with ClientConfig.save. Below the rows sit
 * buttons that open the powers, quests, visual and skin screens, reload overlay textures, cycle
 * the HUD mode and close. method_25426 and method_25394 both place things from top(), so the
 * buttons and their labels line up.
 */
package com.branonia.client;

import com.branonia.BodyPart;
import com.branonia.BodyState;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/** Ecrã principal: nível e cor por parte + submenus. */
public class ConfigScreen extends class_437 {

    /**
     * Cycle order of the colour button. A colour's position here is also its label key,
     * color.branonia.N, so reordering entries changes the names shown for colours already saved.
     */
    private static final int[] COLORS = {
            0xFFD84A, 0xFF4040, 0xFF8C1A, 0x3CE05A,
            0x40E0FF, 0x4A6CFF, 0xB04AFF,
            0xFF5FB8, 0xFFFFFF
    };

    public ConfigScreen() {
        super(class_2561.method_43471("screen.branonia.title"));
    }

    /**
     * Vertical anchor for the layout, never above 40 px: a 240 px tall window gives 240/2-100=20,
     * clamped to 40, while a 480 px window gives 140.
     */
    private int top() {
        return Math.max(40, this.field_22790 / 2 - 100);
    }

    @Override
    protected void method_25426() {
        // Without a status, or before awakening, the screen is dismissed and the player gets a
        // message; returning here adds no buttons.
        if (BranoNiaClient.STATUS == null || !BranoNiaClient.STATUS.awakened()) {
            if (this.field_22787 != null) this.field_22787.method_1507(null);
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43471("message.branonia.not_awakened"), true);
            }
            return;
        }
        final BodyState local = BranoNiaClient.LOCAL;
        int cx = this.field_22789 / 2;
        int top = top();
        for (BodyPart part : BodyPart.values()) {
            final int i = part.ordinal();
            int y = top + i * 26;

            this.method_37063(class_4185.method_46430(levelText(local, i), b -> {
                int cap = BranoNiaClient.levelCap(i);
                // Cycles within 1..cap: with cap 5, 3 becomes 4 and 5 wraps to 1; a stored 0
                // becomes 1, and an out-of-range 7 becomes 7%5+1=3.
                local.level[i] = local.level[i] % cap + 1;      // 1..cap, cicla
                b.method_25355(levelText(local, i)); changed();
            }).method_46434(cx - 100, y, 110, 20)
                    .method_46436(class_7919.method_47407(class_2561.method_43471("screen.branonia.level_tip")))
                    .method_46431());

            this.method_37063(class_4185.method_46430(colorText(local, i), b -> {
                // Steps to the next entry in COLORS. A colour missing from the table counts as
                // index 0, so it jumps to COLORS[1]. The last entry, 0xFFFFFF, wraps to COLORS[0].
                int idx = (colorIndex(local.color[i]) + 1) % COLORS.length;
                local.color[i] = COLORS[idx];
                b.method_25355(colorText(local, i)); changed();
            }).method_46434(cx + 15, y, 110, 20).method_46431());
        }

        // 104 is four rows of 26 px, one per BodyPart, plus a 6 px gap. The grid below uses rows
        // 24 px apart.
        int by = top + 104 + 6;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.open_powers"),
                b -> this.field_22787.method_1507(new PowerScreen(this)))
                .method_46434(cx - 125, by, 120, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43471("screen.branonia.open_powers_tip")))
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.open_quests"),
                b -> this.field_22787.method_1507(new QuestScreen(this)))
                .method_46434(cx + 5, by, 120, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.open_visual"),
                b -> this.field_22787.method_1507(new VisualScreen(this)))
                .method_46434(cx - 125, by + 24, 120, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.open_skin"),
                b -> this.field_22787.method_1507(new SkinScreen(this)))
                .method_46434(cx + 5, by + 24, 120, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.reload"),
                b -> OverlayTextures.reload())
                .method_46434(cx - 125, by + 48, 120, 20).method_46431());
        // Cycles 0, 1, 2 and back to 0. The mode is saved, but unlike level and colour it is not
        // passed to sync().
        this.method_37063(class_4185.method_46430(hudText(), b -> {
            ClientConfig.hudMode = (ClientConfig.hudMode + 1) % 3;
            b.method_25355(hudText());
            ClientConfig.save(BranoNiaClient.LOCAL);
        }).method_46434(cx + 5, by + 48, 120, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.done"),
                b -> this.method_25419()).method_46434(cx - 60, by + 72, 120, 20).method_46431());
    }

    private static void changed() { BranoNiaClient.sync(); ClientConfig.save(BranoNiaClient.LOCAL); }

    private static class_2561 hudText() {
        return class_2561.method_43469("screen.branonia.hud_mode",
                class_2561.method_43471("screen.branonia.hud_mode." + ClientConfig.hudMode));
    }

    /**
     * Linear search by exact RGB value. The index it returns is also used as the colour's label
     * key.
     */
    private static int colorIndex(int c) {
        for (int i = 0; i < COLORS.length; i++) if (COLORS[i] == c) return i;
        // Fallback for unknown colours; it also picks the label key color.branonia.0.
        return 0;
    }

    private static class_2561 levelText(BodyState s, int i) {
        return class_2561.method_43469("screen.branonia.level_cap", s.level[i], BranoNiaClient.levelCap(i));
    }

    private static class_2561 colorText(BodyState s, int i) {
        int c = s.color[i];
        return class_2561.method_43470("\u25a0 ")
                .method_27694(st -> st.method_36139(c))
                .method_10852(class_2561.method_43471("color.branonia." + colorIndex(c)));
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        int top = top();
        // The title sits 26 px above the first row. Part names go left of the buttons at cx-190, 6
        // px down so they sit inside each 20 px row.
        ctx.method_27534(this.field_22793, this.field_22785, cx, top - 26, 0xFFFFFF);
        for (BodyPart part : BodyPart.values()) {
            ctx.method_27535(this.field_22793, class_2561.method_43471("part.branonia." + part.key),
                    cx - 190, top + part.ordinal() * 26 + 6, 0xFFFFFF);
        }
        // The hint lands at top+220, below the done button, which spans top+182 to top+202.
        ctx.method_27534(this.field_22793,
                class_2561.method_43471("screen.branonia.hint"), cx, top + 104 + 116, 0xAAAAAA);
    }
}
