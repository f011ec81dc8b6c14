// Stand-in for the game's Util: opening a folder is printed (no desktop here).
package net.minecraft;

import java.io.File;

import standin.Game;

public final class class_156 {
    public static class_158 method_668() { return class_158.field_1133; }

    public enum class_158 {
        field_1133;

        public void method_672(File file) { Game.print("open folder " + file); }
    }
}
