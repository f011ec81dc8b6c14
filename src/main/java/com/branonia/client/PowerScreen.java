/*
 * Lists every Power as a toggle button in two columns. Each button shows the body part, the
 * power's label for the current part level and its on, off or locked state. Toggling flips the
 * power's bit in BranoNiaClient.LOCAL.enabledMask, then syncs and saves, and the bulk buttons set
 * the whole mask. Lock state comes from the server status and is read when the buttons are built,
 * so locked powers get inactive buttons. Closing returns to the screen that opened this one.
 */
package com.branonia.client;

import com.branonia.BodyState;
import com.branonia.Power;
import com.branonia.StatusPayload;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Lista de poderes (2 colunas), cada botão liga/desliga um poder.
 *  Poder bloqueado pelo servidor = "Locked" (vermelho, botão inativo). Cores ficam no ecrã principal. */
public class PowerScreen extends class_437 {

    /**
     * Screen restored by method_25419 instead of closing the GUI.
     */
    private final class_437 parent;

    public PowerScreen(class_437 parent) {
        super(class_2561.method_43471("screen.branonia.powers"));
        this.parent = parent;
    }

    private int top() {
        return Math.max(40, this.field_22790 / 2 - 90);
    }

    /**
     * With no status received yet, nothing counts as locked.
     */
    private static boolean isLocked(Power p) {
        StatusPayload st = BranoNiaClient.STATUS;
        return st != null && (st.lockedMask() & p.bit()) != 0;
    }

    private static class_2561 label(Power p) {
        BodyState s = BranoNiaClient.LOCAL;
        // Locked takes precedence over the enabled bit, so a locked power reads as locked even if
        // its bit is set.
        class_2561 st = isLocked(p) ? class_2561.method_43471("screen.branonia.locked").method_27692(class_124.field_1061)
                : (s.enabledMask & p.bit()) != 0 ? class_2561.method_43471("screen.branonia.on").method_27692(class_124.field_1060)
                : class_2561.method_43471("screen.branonia.off").method_27692(class_124.field_1080);
        return class_2561.method_43473()
                .method_10852(class_2561.method_43471("part.branonia." + p.part.key))
                .method_27693(" · ").method_10852(p.label(s.level[p.part.ordinal()]))
                .method_27693("  ").method_10852(st);
    }

    @Override
    protected void method_25426() {
        if (BranoNiaClient.STATUS == null || !BranoNiaClient.STATUS.awakened()) {
            if (this.field_22787 != null) this.field_22787.method_1507(null);
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43471("message.branonia.not_awakened"), true);
            }
            return;
        }
        final BodyState s = BranoNiaClient.LOCAL;
        int cx = this.field_22789 / 2;
        int top = top();

        Power[] all = Power.values();
        // Rounds up, so an odd count puts the extra power in the left column. The 14 powers give 7
        // to each column.
        int perCol = (all.length + 1) / 2;
        for (int i = 0; i < all.length; i++) {
            Power pw = all[i];
            int col = i / perCol, row = i % perCol;
            // Column 0 starts at cx-205 and column 1 at cx. The 200 px buttons leave a 5 px gap
            // between them.
            int x = cx - 205 + col * 205;
            int y = top + row * 22;
            class_4185 toggle = class_4185.method_46430(label(pw), b -> {
                // XOR flips only this power's bit. The label is rebuilt from the new mask before
                // syncing.
                s.enabledMask ^= pw.bit();
                b.method_25355(label(pw));
                BranoNiaClient.sync();
                ClientConfig.save(s);
            }).method_46434(x, y, 200, 20).method_46431();
            toggle.field_22763 = !isLocked(pw);
            this.method_37063(toggle);
        }

        // Places the bulk buttons below the tallest column: with 7 rows this is top+162.
        int by = top + perCol * 22 + 8;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.all_on"), b -> {
            // Sets the mask without checking isLocked, then rebuilds the screen so every toggle
            // label reflects it.
            s.enabledMask = Power.ALL_MASK;
            BranoNiaClient.sync(); ClientConfig.save(s); this.method_41843();
        }).method_46434(cx - 205, by, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.all_off"), b -> {
            s.enabledMask = 0;
            BranoNiaClient.sync(); ClientConfig.save(s); this.method_41843();
        }).method_46434(cx - 100, by, 100, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.back"),
                b -> this.method_25419()).method_46434(cx + 5, by, 200, 20).method_46431());
    }

    @Override public void method_25419() { this.field_22787.method_1507(parent); }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        ctx.method_27534(this.field_22793, this.field_22785, cx, top() - 24, 0xFFFFFF);
        StatusPayload st = BranoNiaClient.STATUS;
        // The warning shows only when a status exists and reports the player as not authorized.
        if (st != null && !st.authorized()) {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43471("screen.branonia.noperm"), cx, top() - 12, 0xFF5555);
        }
    }
}
