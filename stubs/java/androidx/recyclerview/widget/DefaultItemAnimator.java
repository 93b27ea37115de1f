// Stand-in for the RecyclerView library's default item animator.
package androidx.recyclerview.widget;

/**
 * Animates nothing here, unlike AndroidX, where this animator fades and moves items that are
 * added, removed or changed.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
