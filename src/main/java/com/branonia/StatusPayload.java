/*
 * Carries the status fields the client stores in BranoNiaClient.STATUS: permission flags, a lock
 * mask, packed per-part level caps and tick counters for energy, cooldown, limit break and
 * emergency. CODEC pairs write and read, and ID, returned from method_56479, tags the payload type
 * for routing.
 */
package com.branonia;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Status autoritativo do servidor.
 *
 * <p><b>levelCaps</b>: 4 limites de nível (3 bits/parte, 1–5), por ordem de {@link BodyPart}.
 * O cliente usa-os como tecto dos controlos locais.</p>
 */
public record StatusPayload(
        boolean authorized,
        boolean awakened,
        boolean admin,
        int lockedMask,
        int levelCaps,
        int limitTicks, int usedTicks, int cooldownTicks,
        int breakLeftTicks, int breakTotalTicks, boolean breakEnabled,
        boolean emergencyEnabled, int emergencyCooldownTicks
) implements class_8710 {

    /** Tecto de nível da parte (1–5) extraído de {@link #levelCaps}. */
    public int capOf(int part) {
        // Each part owns three bits at offset 3*part, so part 2 reads bits 6–8; with levelCaps =
        // 256 that gives 4, while a raw 0 is raised to 1 and a raw 6 or 7 is lowered to 5.
        return Math.max(1, Math.min(5, (levelCaps >> (3 * part)) & 7));
    }

    /**
     * The "branonia:status" id has to match the id the server registers, or the payload is not
     * routed here.
     */
    public static final class_8710.class_9154<StatusPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("branonia", "status"));

    public static final class_9139<class_2540, StatusPayload> CODEC =
            class_9139.method_56438(StatusPayload::write, StatusPayload::read);

    /**
     * The field order here is the wire format; booleans go through method_52964 and integers
     * through method_10804.
     */
    private void write(class_2540 buf) {
        buf.method_52964(authorized);
        buf.method_52964(awakened);
        buf.method_52964(admin);
        buf.method_10804(lockedMask);
        buf.method_10804(levelCaps);
        buf.method_10804(limitTicks);
        buf.method_10804(usedTicks);
        buf.method_10804(cooldownTicks);
        buf.method_10804(breakLeftTicks);
        buf.method_10804(breakTotalTicks);
        buf.method_52964(breakEnabled);
        buf.method_52964(emergencyEnabled);
        buf.method_10804(emergencyCooldownTicks);
    }

    /**
     * Reads fields in exactly the order write emits them, with the same pairing of boolean and
     * integer calls; reordering either side without the other shifts every later field.
     */
    private static StatusPayload read(class_2540 buf) {
        boolean authorized = buf.readBoolean();
        boolean awakened = buf.readBoolean();
        boolean admin = buf.readBoolean();
        int locked = buf.method_10816();
        int caps = buf.method_10816();
        int limit = buf.method_10816();
        int used = buf.method_10816();
        int cooldown = buf.method_10816();
        int breakLeft = buf.method_10816();
        int breakTotal = buf.method_10816();
        boolean breakEnabled = buf.readBoolean();
        boolean emergencyEnabled = buf.readBoolean();
        int emergencyCd = buf.method_10816();
        return new StatusPayload(authorized, awakened, admin, locked, caps, limit, used, cooldown, breakLeft,
                breakTotal, breakEnabled, emergencyEnabled, emergencyCd);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
