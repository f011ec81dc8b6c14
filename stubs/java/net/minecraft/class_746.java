// Stand-in for the game's ClientPlayerEntity: this machine's player.
package net.minecraft;

public class class_746 extends class_742 {
    public class_746(String name) { super(name); }
}
