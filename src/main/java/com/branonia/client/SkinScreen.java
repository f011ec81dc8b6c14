/*
 * Lets the player pick a custom skin, the mode in which it applies and the folder it is loaded
 * from. All of these are stored in ClientConfig and handed to SkinManager. Every change is saved
 * at once through ClientConfig.save with the local body state. Most actions then call method_41843
 * to rebuild the widgets, so labels built from the config show the new values. PNG files dropped
 * on the window are copied into the skins folder, the last one becomes the selected skin, and the
 * count is shown as a status line.
 */
package com.branonia.client;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Skins: um botao para ciclar entre as skins, um para escolher o modo em que se ativam,
 * abrir a pasta, escolher outra pasta e recarregar. Para adicionar skins arrasta os PNG
 * para a janela do jogo ou copia-os para a pasta de skins.
 */
public class SkinScreen extends class_437 {
    private final class_437 parent;
    private class_342 folderField;
    /**
     * Keeps the drop result across widget rebuilds, since the build step never resets it.
     */
    private class_2561 status = class_2561.method_43473();

    public SkinScreen(class_437 parent) {
        super(class_2561.method_43471("screen.branonia.skin_title"));
        this.parent = parent;
    }

    private static class_2561 skinText() {
        class_2561 name = ClientConfig.skin.isEmpty()
                ? class_2561.method_43471("skin.branonia.none") : class_2561.method_43470(ClientConfig.skin);
        return class_2561.method_43469("screen.branonia.skin", name);
    }

    private static class_2561 modeText() {
        return class_2561.method_43469("screen.branonia.skinmode",
                class_2561.method_43471("skinmode.branonia." + ClientConfig.skinMode));
    }

    private static void save() {
        ClientConfig.save(BranoNiaClient.LOCAL);
    }

    /** Topo do bloco, centrado verticalmente. */
    private int top() {
        // Places the block so its title sits 24 above it; on a screen 240 high, 120 minus 90 is
        // 30, so the floor of 44 applies.
        return Math.max(44, this.field_22790 / 2 - 90);
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int y = top();
        this.method_37063(class_4185.method_46430(skinText(), b -> {
                    ClientConfig.skin = SkinManager.next(ClientConfig.skin);
                    // Choosing a skin while the mode is 0 moves the mode to 1, since
                    // SkinManager.activeFor returns null in mode 0; cycling back to the empty name
                    // leaves the mode alone.
                    if (!ClientConfig.skin.isEmpty() && ClientConfig.skinMode == 0) ClientConfig.skinMode = 1;
                    save();
                    this.method_41843();
                })
                .method_46434(cx - 120, y, 240, 20).method_46431());

        this.method_37063(class_4185.method_46430(modeText(), b -> {
                    // Cycles 0, 1, 2 and back to 0, then relabels this button in place rather than
                    // rebuilding.
                    ClientConfig.skinMode = (ClientConfig.skinMode + 1) % 3;
                    save();
                    b.method_25355(modeText());
                })
                .method_46434(cx - 120, y + 24, 240, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.open_folder"),
                        b -> SkinManager.openFolder())
                .method_46434(cx - 120, y + 48, 118, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.skin_reload"), b -> {
                    SkinManager.reload();
                    this.method_41843();
                })
                .method_46434(cx + 2, y + 48, 118, 20).method_46431());

        // Pasta de skins editavel.
        folderField = new class_342(this.field_22793, cx - 120, y + 88, 188, 20, class_2561.method_43473());
        folderField.method_1880(260);
        // Shows the folder actually in use, which falls back to the default when the configured
        // one cannot be created.
        folderField.method_1852(SkinManager.skinsDir().toString());
        this.method_37063(folderField);
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.apply"), b -> {
                    // Pasta por defeito -> guarda vazio (usa a padrao); senao guarda o caminho.
                    String folder = folderField.method_1882().trim();
                    Path def = SkinManager.defaultDir();
                    // The default path is stored as an empty string so the config keeps following
                    // SkinManager.defaultDir; the match is exact text after trimming.
                    ClientConfig.skinsFolder = folder.equals(def.toString()) ? "" : folder;
                    save();
                    // Reload comes after save so skinsDir reads the new folder setting.
                    SkinManager.reload();
                    this.method_41843();
                })
                .method_46434(cx + 72, y + 88, 48, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.branonia.back"), b -> method_25419())
                .method_46434(cx - 60, y + 116, 120, 20).method_46431());
    }

    /** Ficheiros largados na janela: copia os PNG para a pasta (e usa-os). */
    @Override
    public void method_29638(List<Path> paths) {
        List<String> added = SkinManager.importFiles(paths);
        if (!added.isEmpty()) {
            // importFiles returns names without the .png ending, in the order the paths were
            // given.
            ClientConfig.skin = added.get(added.size() - 1); // passa a usar a última adicionada
            if (ClientConfig.skinMode == 0) ClientConfig.skinMode = 1;
            save();
        }
        // Reloads even when nothing was added, and the status then reports 0.
        SkinManager.reload();
        status = class_2561.method_43469("screen.branonia.skin_added", added.size());
        this.method_41843();
    }

    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partial) {
        super.method_25394(ctx, mouseX, mouseY, partial);
        int cx = this.field_22789 / 2;
        int y = top();
        ctx.method_27534(this.field_22793, this.field_22785, cx, y - 24, 0xFFFFFF);
        ctx.method_27535(this.field_22793, class_2561.method_43471("screen.branonia.skin_folder"), cx - 120, y + 76, 0xCCCCCC);

        ctx.method_27534(this.field_22793, class_2561.method_43471("screen.branonia.skin_hint0"), cx, y + 144, 0xFFD84A);
        ctx.method_27534(this.field_22793, class_2561.method_43471("screen.branonia.skin_hint1"), cx, y + 158, 0xAAAAAA);
        ctx.method_27534(this.field_22793, class_2561.method_43471("screen.branonia.skin_hint2"), cx, y + 170, 0xAAAAAA);
        ctx.method_27534(this.field_22793, status, cx, y + 184, 0x55FF55);
    }
}
