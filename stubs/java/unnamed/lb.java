// Stand-in for the RecyclerView library's default item animator (obfuscated name).
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class lb extends RecyclerView.ItemAnimator {
}
