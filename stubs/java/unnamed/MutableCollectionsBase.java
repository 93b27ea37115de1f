/** Stand-in for the base of the Kotlin runtime's collection extension functions. */
package unnamed;

public class MutableCollectionsBase {
}
