/** Stand-in for a property-reference marker: the property can be set. */
package unnamed;

public interface SetterCapable {
}
