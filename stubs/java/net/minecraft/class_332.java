// Stand-in for the game's DrawContext: records what is drawn for the host to print.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();
    private final int width, height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() { return width; }

    public int method_51443() { return height; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /**
     * u and v are ignored here, while the game draws the texture region they pick.
     */
    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        drawn.add("texture " + texture + " at " + x + "," + y + " " + width + "x" + height);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        text(text.getString(), centerX - renderer.method_27525(text) / 2, y, color);
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return text(text.getString(), x, y, color);
    }

    /**
     * The shadow flag is ignored here and in the next method, while the game draws a shadow when
     * it is true.
     */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return text(text.getString(), x, y, color);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return text(text.toString(), x, y, color);
    }

    private int text(String text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d #%06X", text, x, y, color & 0xFFFFFF));
        return x + 6 * text.length();
    }
}
