// Stand-in for the game's Identifier: a namespace and a path.
package net.minecraft;

public final class class_2960 {
    private final String namespace, path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * Any characters are accepted here, while the game throws on an invalid namespace or path.
     */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /** "ns:path", or "minecraft:path" without a namespace. */
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        // ":path" keeps an empty namespace here, while the game gives minecraft.
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    public String method_12836() { return namespace; }

    public String method_12832() { return path; }

    @Override public String toString() { return namespace + ":" + path; }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override public int hashCode() { return toString().hashCode(); }
}
