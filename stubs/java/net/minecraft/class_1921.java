// Stand-in for the game's RenderLayer: a name and its texture.
package net.minecraft;

public abstract class class_1921 {
    private final String name;
    private final class_2960 texture;

    protected class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23580(class_2960 texture) {
        return new class_1921("entity_translucent", texture) { };
    }

    @Override public String toString() { return name + "(" + texture + ")"; }
}
