// Stand-in for the game's RegistryKey: a key by identifier.
package net.minecraft;

/**
 * Keys are equal by identifier alone here, while the game's keys also carry their registry.
 */
public final class class_5321<T> {
    private final class_2960 value;

    public class_5321(class_2960 value) { this.value = value; }

    public class_2960 method_29177() { return value; }

    @Override public boolean equals(Object o) { return o instanceof class_5321<?> k && k.value.equals(value); }

    @Override public int hashCode() { return value.hashCode(); }

    @Override public String toString() { return value.toString(); }
}
