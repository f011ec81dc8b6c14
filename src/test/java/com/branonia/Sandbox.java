package com.branonia;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * A fresh stand-in game in its own class loader and run folder, driven by console lines: the mod's
 * static state and files are never shared between two sandboxes unless they share the folder.
 */
final class Sandbox {
    private static final URL[] CLASSPATH = Stream.of("standin.Game", "com.google.gson.Gson", "org.slf4j.Logger",
            "org.slf4j.simple.SimpleLogger", "org.joml.Matrix4f").map(Sandbox::location).toArray(URL[]::new);

    final Path dir;
    /** What the start printed. */
    final List<String> started;
    private final ClassLoader loader;
    private final Object game;
    private final List<String> out;

    Sandbox() throws Exception { this(Files.createTempDirectory("branonia")); }

    /** Starts a game in dir, with the server config given as JSON (null: none yet, or the one there). */
    Sandbox(Path dir, String serverConfig) throws Exception {
        this(config(dir, serverConfig));
    }

    @SuppressWarnings("unchecked")
    Sandbox(Path dir) throws Exception {
        this.dir = dir;
        System.setProperty("standin.run", dir.toString());
        loader = new URLClassLoader(CLASSPATH, ClassLoader.getPlatformClassLoader());
        Class<?> gameClass = loader.loadClass("standin.Game");
        out = (List<String>) gameClass.getField("OUT").get(null);
        game = gameClass.getConstructor().newInstance();
        started = List.copyOf(out);
    }

    static Sandbox withConfig(String serverConfig) throws Exception {
        return new Sandbox(Files.createTempDirectory("branonia"), serverConfig);
    }

    static Path config(Path dir, String serverConfig) throws Exception {
        if (serverConfig != null)
            Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("branonia-server.json"), serverConfig);
        return dir;
    }

    /** Runs console lines and returns what they printed. */
    List<String> run(String... lines) throws Exception {
        int from = out.size();
        for (String line : lines) game.getClass().getMethod("run", String.class).invoke(game, line);
        return List.copyOf(out.subList(from, out.size()));
    }

    void stop() throws Exception { game.getClass().getMethod("stop").invoke(game); }

    /** A static field of a class inside the sandbox. */
    Object get(String className, String field) throws Exception {
        return loader.loadClass(className).getField(field).get(null);
    }

    /** Some line holds every part. */
    static void has(List<String> out, String... parts) {
        if (out.stream().noneMatch(l -> Arrays.stream(parts).allMatch(l::contains)))
            fail("no line with " + Arrays.toString(parts) + " in:\n" + String.join("\n", out));
    }

    /** No line holds the part. */
    static void lacks(List<String> out, String part) {
        assertTrue(out.stream().noneMatch(l -> l.contains(part)), () -> part + " in:\n" + String.join("\n", out));
    }

    private static URL location(String className) {
        try {
            return Class.forName(className).getProtectionDomain().getCodeSource().getLocation();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
