/** Stand-in for the base of a property's setter reference. */
package unnamed;

public interface SetterBase<R> {
}
