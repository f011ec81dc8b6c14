// Stand-in for the game's OrderedText: one wrapped line.
package net.minecraft;

public interface class_5481 {
}
