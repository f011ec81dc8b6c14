// Stand-in for the game's LootPool: its builder keeps rolls, entries and conditions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_55 {
    public static class_56 method_347() { return new class_56(); }

    public static class class_56 {
        /**
         * Rolls stay null until method_352 is called, while the game's builder starts at a
         * constant one roll.
         */
        private class_5658 rolls;
        private final List<class_79.class_80<?>> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_351(class_79.class_80<?> entry) {
            entries.add(entry);
            return this;
        }

        public class_56 method_356(class_5341.class_210 condition) {
            conditions.add(condition.build());
            return this;
        }

        @Override public String toString() { return "pool rolls=" + rolls + " entries=" + entries + " when=" + conditions; }
    }
}
