// Stand-in for the game's PlayerManager: online players in join order and operators by name.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_3324 {
    public final List<class_3222> players = new ArrayList<>();
    public final Set<String> ops = new HashSet<>();

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public boolean method_14569(GameProfile profile) { return ops.contains(profile.getName()); }
}
