// Stand-in for the game's StatusEffect: named by its id.
package net.minecraft;

public class class_1291 {
    private final class_2960 id;

    public class_1291(class_2960 id) { this.id = id; }

    public class_2561 method_5560() {
        return class_2561.method_43471("effect." + id.method_12836() + "." + id.method_12832());
    }
}
