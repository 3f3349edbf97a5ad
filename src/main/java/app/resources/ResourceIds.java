/*
 * Holds one public static array of thirteen integer attribute ids in a fixed order.
 */
package app.resources;

public final class ResourceIds {

    public static final int[] attributeIds = {
            16843071,
            16843072,
            2130968739,
            2130968740,
            2130968741,
            2130968743,
            2130968744,
            2130968745,
            2130968952,
            2130968953,
            2130968955,
            2130968956,
            2130968958,
    };
}
