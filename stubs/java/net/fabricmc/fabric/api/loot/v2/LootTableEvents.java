// Stand-in for Fabric API's LootTableEvents.
package net.fabricmc.fabric.api.loot.v2;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5321;
import net.minecraft.class_52;

/**
 * Fabric API also has REPLACE; not here.
 */
public final class LootTableEvents {
    public static final Event<Modify> MODIFY = Event.create(ls -> (key, builder, source) ->
            ls.forEach(l -> l.modifyLootTable(key, builder, source)));

    public interface Modify {
        void modifyLootTable(class_5321<class_52> key, class_52.class_53 tableBuilder, LootTableSource source);
    }
}
