// Stand-in for the game's PlayerInventory: a list of stacks, slot 0 the main hand.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
    public final List<class_1799> stacks = new ArrayList<>(List.of(class_1799.field_8037));

    public int method_18861(class_1792 item) {
        int n = 0;
        for (class_1799 s : stacks) if (s.method_31574(item)) n += s.method_7947();
        return n;
    }

    public void method_7398(class_1799 stack) {
        if (stacks.get(0).method_7960()) stacks.set(0, stack);
        else stacks.add(stack);
    }
}
