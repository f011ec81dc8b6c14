// Stand-in for the game's ClickableWidget: bounds, message and the active flag.
package net.minecraft;

/**
 * This stub has no visible flag, so drawing never skips a hidden widget as the game does.
 */
public abstract class class_339 implements class_364, class_4068 {
    public boolean field_22763 = true;
    protected final int x, y, width, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() { return message; }

    public void method_25355(class_2561 message) { this.message = message; }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2,
                field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
