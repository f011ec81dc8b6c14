/*
 * Shows six translated lore pages over the vanilla book texture, one at a time, with previous,
 * done and next buttons plus arrow and page keys for paging. turn() clamps the page index, and
 * updateButtons() disables the arrow that would step past either end. method_25394 draws the
 * current page each frame.
 */
package com.branonia.client;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

/** Guia do Despertar — livro vanilla com 6 páginas de texto. */
public class LoreBookScreen extends class_437 {

    private static final class_2960 BOOK = class_2960.method_60655("minecraft", "textures/gui/book.png");

    private static final String[] PAGES = {
            "lore.branonia.cover",
            "lore.branonia.discovery",
            "lore.branonia.crafting",
            "lore.branonia.ritual",
            "lore.branonia.progression",
            "lore.branonia.controls",
    };

    private static final int W = 192, H = 192;     // dimensão da textura vanilla

    private int page = 0;
    private class_4185 prev, next;

    public LoreBookScreen() {
        super(class_2561.method_43471("item.branonia.awakening_guide"));
    }

    @Override
    protected void method_25426() {
        // Buttons sit at y=200 but rise to stay 26 px above the bottom on short windows.
        int y = Math.min(200, this.field_22790 - 26);
        this.prev = this.method_37063(class_4185.method_46430(class_2561.method_43470("<"), b -> turn(-1))
                .method_46434(this.field_22789 / 2 - 62, y, 40, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 20, y, 40, 20).method_46431());
        this.next = this.method_37063(class_4185.method_46430(class_2561.method_43470(">"), b -> turn(1))
                .method_46434(this.field_22789 / 2 + 22, y, 40, 20).method_46431());
        // Run once after building, so page 0 starts with the back button disabled. page is an
        // instance field, so a rebuild keeps the current page.
        updateButtons();
    }

    private void turn(int dir) {
        // Clamps to 0..5, so extra presses at either end leave the page unchanged.
        page = Math.max(0, Math.min(PAGES.length - 1, page + dir));
        updateButtons();
    }

    private void updateButtons() {
        if (prev != null) prev.field_22763 = page > 0;
        if (next != null) next.field_22763 = page < PAGES.length - 1;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Paging keys are consumed here. All other keys fall through to the superclass handling.
        if (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_PAGE_DOWN) { turn(1); return true; }
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_PAGE_UP) { turn(-1); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override public boolean method_25421() { return false; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        int x = (this.field_22789 - W) / 2, y = 2;
        ctx.method_25302(BOOK, x, y, 0, 0, W, H);
        // Indicador de página, à maneira do livro vanilla
        class_2561 indicator = class_2561.method_43469("book.pageIndicator", page + 1, PAGES.length);
        int iw = this.field_22793.method_27525(indicator);
        // Right-aligns the indicator so its right edge ends at x+W-44, that is x+148.
        ctx.method_51439(this.field_22793, indicator, x - iw + W - 44, y + 16, 0, false);
        // Texto da página (cor do livro escura, sem sombra), recortado à área de escrita
        List<class_5481> lines = this.field_22793.method_1728(
                class_2561.method_43471(PAGES[page]), W - 78);
        // At most 14 lines of 9 px fit the writing area, from y+30 to y+156. Wrapped lines past
        // that are not drawn.
        for (int i = 0, n = Math.min(14, lines.size()); i < n; i++) {
            ctx.method_51430(this.field_22793, lines.get(i), x + 36, y + 30 + i * 9, 0, false);
        }
    }
}
