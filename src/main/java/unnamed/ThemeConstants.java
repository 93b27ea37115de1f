/*
 * Holds a four-element int array, ICON_IDS, and four constants 0 to 3 that name its positions. The
 * array reference is final, but its elements can still be written.
 */
package unnamed;

public final class
ThemeConstants
{

    public
    ThemeConstants()
    {
        super();
    }

    //  Indices into ICON_IDS:
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    public static final int INDEX_THIRD = 2;
    public static final int INDEX_FOURTH = 3;

    public static final int[] ICON_IDS = new int[] {
        2130903126, 2130903127,
        2130903128, 2130903129
    };

}
