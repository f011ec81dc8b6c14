// Stand-in for the game's World: side and time.
package net.minecraft;

public abstract class class_1937 {
    public final boolean field_9236;
    public long time;

    protected class_1937(boolean isClient) { this.field_9236 = isClient; }

    public long method_8510() { return time; }
}
