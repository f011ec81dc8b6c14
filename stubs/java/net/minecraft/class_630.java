// Stand-in for the game's ModelPart: a named piece that is visible or not.
package net.minecraft;

public class class_630 {
    public boolean field_3665 = true;
    private final String name;

    public class_630(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
