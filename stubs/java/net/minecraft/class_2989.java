// Stand-in for the game's ServerAdvancementLoader: one entry per data/NS/advancement/PATH.json on the classpath.
package net.minecraft;

public class class_2989 {
    public class_8779 method_12896(class_2960 id) {
        String file = "data/" + id.method_12836() + "/advancement/" + id.method_12832() + ".json";
        return class_2989.class.getClassLoader().getResource(file) == null ? null : new class_8779(id, new class_161());
    }
}
