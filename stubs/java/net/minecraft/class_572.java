// Stand-in for the game's BipedEntityModel: its pieces; a render pass is printed with the visible ones.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;
import standin.Game;

public class class_572<T extends class_1309> extends class_583<T> {
    protected final List<class_630> pieces = new ArrayList<>();
    public final class_630 field_3398 = piece("head"), field_3394 = piece("hat"), field_3391 = piece("body"),
            field_3401 = piece("right_arm"), field_27433 = piece("left_arm"),
            field_3392 = piece("right_leg"), field_3397 = piece("left_leg");

    protected class_630 piece(String name) {
        class_630 part = new class_630(name);
        pieces.add(part);
        return part;
    }

    /**
     * Only prints the visible pieces and the pass's values, where the game's model draws their
     * geometry into the buffer.
     */
    @Override public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        List<class_630> visible = pieces.stream().filter(p -> p.field_3665).toList();
        Game.print(String.format("pass %s %s light=%d overlay=%d color=#%08X scale=%.2f", vertices, visible, light,
                overlay, color, matrices.peek().getScale(new Vector3f()).x));
    }
}
