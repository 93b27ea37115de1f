// Stand-in for the colour-picker library's dialog builder: an AlertDialog holding a ColorPickerView.
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import com.flask.colorpicker.ColorPickerView;

/** l = with, g = initial colour, k = swatch shape, c = density, j/i = positive/negative button, b = build. */
public class pv {
    private final AlertDialog.Builder builder;
    private final ColorPickerView picker;

    private pv(Context context, int themeRes) {
        builder = new AlertDialog.Builder(context, themeRes);
        picker = new ColorPickerView(builder.getContext());
    }

    public static pv l(Context context, int themeRes) {
        return new pv(context, themeRes);
    }

    public pv g(int initialColor) {
        picker.h(initialColor, false);
        return this;
    }

    public pv k(ColorPickerView.c type) {
        picker.setWheelType(type);
        return this;
    }

    public pv c(int density) {
        picker.setDensity(density);
        return this;
    }

    /** The positive button hands the picked colour to {@code listener}. */
    public pv j(String text, ov listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            int color = picker.getSelectedColor();
            listener.a(dialog, color, new Integer[]{color});
        });
        return this;
    }

    public pv i(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public Dialog b() {
        builder.setView(picker);
        return builder.create();
    }
}
