// Stand-in for the game's PacketEncoder.
package net.minecraft;

public interface class_9142<O, T> {
    void encode(O buf, T value);
}
