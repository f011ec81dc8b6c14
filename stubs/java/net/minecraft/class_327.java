// Stand-in for the game's TextRenderer: 9 px high, 6 px a character.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9;

    public int method_27525(class_5348 text) { return 6 * text.getString().length(); }

    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            // A word wider than the width stays whole on one line here, while the game breaks such
            // words.
            if (!line.isEmpty() && 6 * longer.length() > width) {
                lines.add(new Line(line));
                line = word;
            } else {
                line = longer;
            }
        }
        if (!line.isEmpty()) lines.add(new Line(line));
        return lines;
    }

    private record Line(String text) implements class_5481 {
        @Override public String toString() { return text; }
    }
}
