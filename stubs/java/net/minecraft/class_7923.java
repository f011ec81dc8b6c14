// Stand-in for the game's Registries: the block and item registries, in memory.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new Simple<>();
    public static final class_7922<class_1792> field_41178 = new Simple<>();

    private static final class Simple<T> implements class_7922<T> {
        private final Map<class_2960, T> byId = new HashMap<>();
        private final Map<T, class_2960> ids = new HashMap<>();

        /**
         * An id or value that was never added gives null here, where the game's defaulted
         * registries return their default entry or id instead.
         */
        @Override public class_2960 method_10221(T value) { return ids.get(value); }

        @Override public T method_10223(class_2960 id) { return byId.get(id); }

        @Override public void add(class_2960 id, T value) {
            byId.put(id, value);
            ids.put(value, id);
        }
    }
}
