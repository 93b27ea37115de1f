/** Stand-in for the Kotlin runtime's Unit: the one value of a function that returns nothing. */
package unnamed;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
