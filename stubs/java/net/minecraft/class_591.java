// Stand-in for the game's PlayerEntityModel: the biped pieces plus sleeves, pants and jacket.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3484 = piece("left_sleeve"), field_3486 = piece("right_sleeve"),
            field_3482 = piece("left_pants"), field_3479 = piece("right_pants"), field_3483 = piece("jacket");
}
