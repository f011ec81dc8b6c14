// Stand-in for Fabric Loader: the config folder is <run dir>/config (run dir: property standin.run, else ./run).
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface FabricLoader {
    Path getConfigDir();

    static FabricLoader getInstance() {
        return () -> {
            Path dir = Path.of(System.getProperty("standin.run", "run"), "config");
            try {
                return Files.createDirectories(dir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }
}
