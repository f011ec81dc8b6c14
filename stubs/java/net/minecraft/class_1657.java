// Stand-in for the game's PlayerEntity: profile, inventory, abilities, hunger and messages.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.Game;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();
    private final class_1702 hunger = new class_1702();

    protected class_1657(String name) {
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.profile = new GameProfile(uuid, name);
    }

    public GameProfile method_7334() { return profile; }

    public class_1661 method_31548() { return inventory; }

    public class_1656 method_31549() { return abilities; }

    public class_1702 method_7344() { return hunger; }

    public boolean method_7337() { return abilities.field_7477; }

    /**
     * The hand is ignored, and slot 0 is returned rather than the selected hotbar slot.
     */
    @Override public class_1799 method_5998(class_1268 hand) { return inventory.stacks.get(0); }

    public void method_7353(class_2561 message, boolean overlay) {
        Game.print("[" + name + (overlay ? " action bar] " : "] ") + message.getString());
    }
}
