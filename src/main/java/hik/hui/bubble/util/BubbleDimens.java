/*
 * Mutable static default sizes for bubble drawing; changing one affects every instance that reads
 * it afterwards.
 */
package hik.hui.bubble.util;

public class BubbleDimens {
    public static int cornerRadius = 16;
    public static int gap = 4;
    public static int padding = 16;
    public static int strokeWidth = 1;
    public static int arrowWidth = 2;
    public static int arrowHeight = 1;
    public static int shadowWidth = 2;
}
