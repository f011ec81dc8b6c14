// Stand-in for Fabric API's Screens: a live view of a screen's buttons; adding one adds it to the screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.AbstractList;
import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_437;

public final class Screens {
    public static List<class_339> getButtons(class_437 screen) {
        return new AbstractList<>() {
            private List<class_339> buttons() {
                return screen.children.stream().filter(c -> c instanceof class_339).map(c -> (class_339) c).toList();
            }

            @Override public class_339 get(int index) { return buttons().get(index); }

            @Override public int size() { return buttons().size(); }

            @Override public void add(int index, class_339 button) { screen.children.add(button); }
        };
    }
}
