// Stand-in for Fabric API's ScreenEvents.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Fabric API also has BEFORE_INIT; not here.
 */
public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = Event.create(ls -> (client, screen, width, height) ->
            ls.forEach(l -> l.afterInit(client, screen, width, height)));

    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }
}
