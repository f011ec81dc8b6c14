// Stand-in for the game's PlayerAdvancementTracker: granted criteria, each once.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

import standin.Game;

public class class_2985 {
    private final class_3222 owner;
    private final Set<String> granted = new HashSet<>();

    public class_2985(class_3222 owner) { this.owner = owner; }

    public boolean method_12878(class_8779 advancement, String criterion) {
        // Any criterion name counts here, while the game grants only criteria the advancement
        // defines.
        if (!granted.add(advancement.comp_1919() + "/" + criterion)) return false;
        Game.print(owner.name + " advancement " + advancement.comp_1919() + " (" + criterion + ")");
        return true;
    }
}
