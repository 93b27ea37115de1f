/** Stand-in for a property-reference marker: the property gives a value. */
package unnamed;

public interface ValueProvider {
}
