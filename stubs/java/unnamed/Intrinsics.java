/** Stand-in for the Kotlin runtime's parameter checks. */
package unnamed;

public final class Intrinsics {
    /** Throws NullPointerException naming the method and the parameter when value is null. */
    public static void c(Object value, String paramName) {
        if (value == null) {
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            throw new NullPointerException("Parameter specified as non-null is null: method "
                    + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + paramName);
        }
    }
}
