/** Stand-in for the Kotlin runtime's one-argument function type. */
package unnamed;

public interface Function1<P, R> {
    R invoke(P p);
}
