// Stand-in for the game's ItemStack: item, count and components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() { return item == null || count <= 0; }

    public boolean method_31574(class_1792 item) { return !method_7960() && this.item == item; }

    public void method_7934(int amount) { count = Math.max(0, count - amount); }

    public int method_7947() { return method_7960() ? 0 : count; }

    /**
     * This gives only values set on this stack, whereas the game also falls back to the item's
     * default components.
     */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }

    public <T> void method_57379(class_9331<? super T> type, T value) { components.put(type, value); }

    @Override public String toString() { return method_7960() ? "empty" : item + " x" + count; }
}
