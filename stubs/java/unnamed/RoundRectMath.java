/** Stand-in for the card view's shadow-padding maths. */
package unnamed;

public final class RoundRectMath {
    /** How far a 45-degree point of a rounded corner lies inside the corner of its square. */
    private static final double CORNER_FACTOR = 1 - Math.cos(Math.toRadians(45));

    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return (float) (maxShadowSize + (addPaddingForCorners ? CORNER_FACTOR * cornerRadius : 0));
    }

    /** The shadow falls further below than to the sides, so vertical padding is 1.5 times the shadow. */
    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return (float) (maxShadowSize * 1.5f + (addPaddingForCorners ? CORNER_FACTOR * cornerRadius : 0));
    }
}
