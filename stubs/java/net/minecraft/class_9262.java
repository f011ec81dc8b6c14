// Stand-in for the game's RawFilteredPair.
package net.minecraft;

import java.util.Optional;

public record class_9262<T>(T comp_2369, Optional<T> comp_2370) {
}
