// Stand-in for Fabric API's PayloadTypeRegistry: each id's codec, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public interface PayloadTypeRegistry<B extends class_2540> {
    static PayloadTypeRegistry<class_9129> playC2S() { return Impl.C2S; }

    static PayloadTypeRegistry<class_9129> playS2C() { return Impl.S2C; }

    <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec);

    /** Whether the id has a codec in this direction. */
    boolean has(class_8710.class_9154<?> id);

    /** The payload as the other side gets it: written with its codec, then read back. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static class_8710 transfer(PayloadTypeRegistry<class_9129> direction, class_8710 payload) {
        class_9139 codec = ((Impl<class_9129>) direction).codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload " + payload.method_56479().comp_2242());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return (class_8710) codec.decode(buf);
    }

    final class Impl<B extends class_2540> implements PayloadTypeRegistry<B> {
        private static final Impl<class_9129> C2S = new Impl<>(), S2C = new Impl<>();
        private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();

        @Override public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id,
                class_9139<? super B, T> codec) {
            // A second codec for the same id silently replaces the first here, whereas Fabric
            // throws on a duplicate registration.
            codecs.put(id, codec);
            return new class_8710.class_9155<>(id, codec);
        }

        @Override public boolean has(class_8710.class_9154<?> id) { return codecs.containsKey(id); }
    }
}
