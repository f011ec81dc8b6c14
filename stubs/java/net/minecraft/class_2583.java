// Stand-in for the game's Style: a colour and formattings.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, Set.of());

    private final Integer color;
    private final Set<class_124> formattings;

    private class_2583(Integer color, Set<class_124> formattings) {
        this.color = color;
        this.formattings = formattings;
    }

    public class_2583 method_36139(int color) { return new class_2583(color, formattings); }

    /**
     * This only adds to the set, while the game's style sets the colour when given a colour
     * formatting.
     */
    class_2583 withFormatting(class_124 formatting) {
        Set<class_124> next = new HashSet<>(formattings);
        next.add(formatting);
        return new class_2583(color, next);
    }

}
