// Stand-in for the game's ValueFirstEncoder.
package net.minecraft;

public interface class_9143<O, T> {
    void encode(T value, O buf);
}
