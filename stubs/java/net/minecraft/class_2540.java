// Stand-in for the game's PacketByteBuf: a growable buffer with the game's wire forms.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private byte[] data = new byte[64];
    private int writeIndex, readIndex;

    private void put(int b) {
        if (writeIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writeIndex++] = (byte) b;
    }

    private int get() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return data[readIndex++] & 0xFF;
    }

    public class_2540 method_52964(boolean value) {
        put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return get() != 0; }

    public class_2540 method_53002(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) put(value >>> shift);
        return this;
    }

    public int readInt() { return get() << 24 | get() << 16 | get() << 8 | get(); }

    public class_2540 method_10791(long value) {
        while ((value & ~0x7FL) != 0) {
            put((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        put((int) value);
        return this;
    }

    public long method_10792() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            int b = get();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10804(int value) { return method_10791(value & 0xFFFFFFFFL); }

    public int method_10816() {
        long value = method_10792();
        // Any encoding of up to ten bytes passes if the value fits 32 bits, while the game rejects
        // a VarInt longer than five bytes.
        if (value >>> 32 != 0) throw new IllegalStateException("VarInt too big");
        return (int) value;
    }

    public class_2540 method_10797(UUID id) {
        writeLong(id.getMostSignificantBits());
        writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() { return new UUID(readLong(), readLong()); }

    private void writeLong(long value) {
        method_53002((int) (value >>> 32));
        method_53002((int) value);
    }

    private long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

    public class_2540 method_10788(String value, int maxLength) {
        // Only the character count is checked here, while the game also rejects UTF-8 bytes beyond
        // three times maxLength.
        if (value.length() > maxLength)
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        for (byte b : bytes) put(b);
        return this;
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length > maxLength * 3 || length > writeIndex - readIndex)
            throw new IllegalStateException("Bad string length " + length);
        String value = new String(data, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (value.length() > maxLength)
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        return value;
    }
}
