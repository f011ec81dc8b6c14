// Stand-in for the game's server: players, ticks, the world folder and the advancements.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;

import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

/**
 * method_19466 always answers false here, where the game reports whether the profile owns the
 * server.
 */
public abstract class MinecraftServer {
    public int ticks;
    private final Path worldDir;
    private final class_3324 playerManager = new class_3324();
    private final class_2989 advancementLoader = new class_2989();
    private final class_3218 overworld = new class_3218();

    protected MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    public class_3324 method_3760() { return playerManager; }

    public int method_3780() { return ticks; }

    public class_2989 method_3851() { return advancementLoader; }

    public class_3218 method_30002() { return overworld; }

    public Path method_27050(class_5218 path) { return worldDir.resolve(path.relativePath); }

    public boolean method_19466(GameProfile profile) { return false; }
}
