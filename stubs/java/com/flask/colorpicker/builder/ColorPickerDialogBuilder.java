// Stand-in for the colour-picker library's dialog builder: an AlertDialog holding a ColorPickerView.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView picker;

    private ColorPickerDialogBuilder(Context context, int themeRes) {
        builder = new AlertDialog.Builder(context, themeRes);
        picker = new ColorPickerView(builder.getContext());
    }

    public static ColorPickerDialogBuilder with(Context context, int themeRes) {
        return new ColorPickerDialogBuilder(context, themeRes);
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        picker.setColor(initialColor, false);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        picker.setWheelType(type);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        picker.setDensity(density);
        return this;
    }

    /** The positive button hands the picked colour to {@code listener}. */
    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> {
            int color = picker.getSelectedColor();
            listener.onClick(dialog, color, new Integer[]{color});
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Only the picker view goes into the dialog, while the library's builder also adds its
     * lightness and alpha sliders by default.
     */
    public Dialog build() {
        builder.setView(picker);
        return builder.create();
    }
}
