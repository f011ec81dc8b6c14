// Stand-in for the game's LivingEntityRenderer: a model and its feature renderers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> implements class_3883<T, M> {
    public final List<class_3887<T, M>> features = new ArrayList<>();
    protected final M model;

    protected class_922(M model) { this.model = model; }

    @Override public M method_4038() { return model; }
}
