// Stand-in for the game's TypedActionResult: success or pass.
package net.minecraft;

public class class_1271<T> {
    private final class_1269 result;

    private class_1271(class_1269 result) {
        this.result = result;
    }

    /**
     * The value is dropped, and so is the pass variant's below, whereas the game's result keeps
     * it.
     */
    public static <T> class_1271<T> method_22427(T value) { return new class_1271<>(class_1269.field_5812); }

    public static <T> class_1271<T> method_22430(T value) { return new class_1271<>(class_1269.field_5811); }

    public class_1269 method_5467() { return result; }
}
