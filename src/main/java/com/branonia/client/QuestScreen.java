/*
 * Shows the quests of one group at a time, using the progress array in BranoNiaClient.PROGRESS.
 * Each quest gets its description, reward, a progress bar and a count. The screen refuses to open
 * unless the client status reports the player as awakened. Group buttons only change the selected
 * tab, and the draw pass uses it to filter Quests.ALL. Fresh progress is requested from the server
 * with an ActionPayload of code 2 when the screen is built and again on every 40th tick.
 */
package com.branonia.client;

import com.branonia.ActionPayload;
import com.branonia.Quests;

import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/** Painel de missões com progresso em tempo real. */
public class QuestScreen extends class_437 {
    private final class_437 parent;
    /**
     * Index into Quests.Group.values(); the group buttons set it and the draw pass reads it.
     */
    private int tab = 0;
    /**
     * Counts tick calls and is never reset, so rebuilding the widgets does not restart the refresh
     * cycle.
     */
    private int timer = 0;

    public QuestScreen(class_437 parent) {
        super(class_2561.method_43471("screen.branonia.quests"));
        this.parent = parent;
    }

    private static class_2561 groupLabel(Quests.Group g) {
        return switch (g) {
            case HEAD -> class_2561.method_43471("part.branonia.head");
            case ARMS -> class_2561.method_43471("part.branonia.arms");
            case TORSO -> class_2561.method_43471("part.branonia.torso");
            case LEGS -> class_2561.method_43471("part.branonia.legs");
            case SPECIAL -> class_2561.method_43471("group.branonia.special");
        };
    }

    private static void requestProgress() {
        // When the channel cannot be sent on, nothing is requested and the screen keeps showing
        // the last progress it had.
        if (ClientPlayNetworking.canSend(ActionPayload.ID)) {
            ClientPlayNetworking.send(new ActionPayload(2));
        }
    }

    @Override
    protected void method_25426() {
        // Without an awakened status the screen closes itself and shows a message instead, and no
        // widgets are added.
        if (BranoNiaClient.STATUS == null || !BranoNiaClient.STATUS.awakened()) {
            if (this.field_22787 != null) this.field_22787.method_1507(null);
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(
                        class_2561.method_43471("message.branonia.not_awakened"), true);
            }
            return;
        }
        int cx = this.field_22789 / 2;
        Quests.Group[] gs = Quests.Group.values();
        int bw = 82;
        for (int g = 0; g < gs.length; g++) {
            final int index = g;
            // The button row is centred: five groups at a step of 82 span 410 pixels, so button 0
            // starts at cx minus 205, and each button is 80 wide, leaving a 2 pixel gap.
            this.method_37063(class_4185.method_46430(groupLabel(gs[g]), b -> tab = index)
                    .method_46434(cx - (gs.length * bw) / 2 + g * bw, 34, bw - 2, 20).method_46431());
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.back"),
                b -> method_25419())
                .method_46434(cx - 60, this.field_22790 - 30, 120, 20).method_46431());
        // Requested right away so the first frames do not wait for the tick timer.
        requestProgress();
    }

    @Override
    public void method_25393() {
        if (++timer % 40 == 0) requestProgress(); // atualiza progresso a cada 2s
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partial) {
        super.method_25394(ctx, mouseX, mouseY, partial);
        int cx = this.field_22789 / 2;
        ctx.method_27534(this.field_22793, this.field_22785, cx, 14, 0xFFFFFF);

        long[] progress = BranoNiaClient.PROGRESS;
        Quests.Group group = Quests.Group.values()[tab];
        int y = 66;
        for (Quests.Quest q : Quests.ALL) {
            if (q.group() != group) continue;
            boolean done = Quests.done(progress, q);
            // Clamped to the target so the bar never grows past 100 pixels and the count never
            // reads above the target.
            long value = Math.min(q.target(), progress[q.metric().ordinal()]);

            class_2561 desc = class_2561.method_43469(
                    "metric.branonia." + q.metric().name().toLowerCase(Locale.ROOT), q.target());
            ctx.method_27535(this.field_22793, desc, cx - 200, y, done ? 0x55FF55 : 0xFFFFFF);

            class_2561 reward = class_2561.method_43473()
                    .method_10852(class_2561.method_43471("screen.branonia.reward")).method_27693(" ")
                    .method_10852(Quests.rewardText(q.reward()));
            ctx.method_27535(this.field_22793, reward, cx - 200, y + 11, 0xFFD84A);

            // Barra de progresso.
            int bx = cx + 100;
            ctx.method_25294(bx, y + 2, bx + 100, y + 8, 0xFF333333);
            // Fill width is 100 times value over target in long arithmetic; a target of 50 with
            // value 20 gives 40 pixels.
            ctx.method_25294(bx, y + 2, bx + (int) (100L * value / q.target()), y + 8,
                    done ? 0xFF55FF55 : 0xFF40C0FF);
            class_2561 prog = done
                    ? class_2561.method_43471("screen.branonia.quest_done")
                    : class_2561.method_43470(value + "/" + q.target());
            ctx.method_27534(this.field_22793, prog, bx + 50, y + 11, done ? 0x55FF55 : 0xCCCCCC);

            y += 32;
        }
    }
}
