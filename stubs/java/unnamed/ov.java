// Stand-in for the colour-picker library's listener of the picker dialog's positive button.
package unnamed;

import android.content.DialogInterface;

public interface ov {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
