// Stand-in for the styled-dialog library: a dialog with a tinted icon, title, message and buttons.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import unnamed.ContextColors;
import unnamed.DialogClickListener;

/** Icon, title, message and buttons, stacked vertically in a layout built in code. */
public class PrettyDialog extends Dialog {
    private final LinearLayout root;
    private final ImageView icon;
    private final TextView title, message;
    private final int gap;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(gap * 2, gap * 2, gap * 2, gap * 2);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        root.addView(icon);
        title = addText(20);
        message = addText(16);
        setContentView(root);
    }

    private TextView addText(float size) {
        TextView t = new TextView(getContext());
        t.setTextSize(size);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, gap, 0, gap);
        t.setVisibility(View.GONE);
        root.addView(t);
        return t;
    }

    private PrettyDialog setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public PrettyDialog setTitle(String text) {
        return setText(title, text);
    }

    public PrettyDialog setMessage(String text) {
        return setText(message, text);
    }

    public PrettyDialog setIcon(Integer drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    public PrettyDialog setIconTint(Integer colorRes) {
        icon.setColorFilter(ContextColors.getColor(getContext(), colorRes));
        return this;
    }

    public PrettyDialog setIconCallback(DialogClickListener callback) {
        icon.setOnClickListener(callback == null ? null : v -> callback.onClick());
        return this;
    }

    /** Adds a button under the previous ones; a click calls {@code callback}. */
    public PrettyDialog addButton(String text, Integer textColorRes, Integer bgColorRes, DialogClickListener callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(ContextColors.getColor(getContext(), textColorRes));
        button.setBackgroundColor(ContextColors.getColor(getContext(), bgColorRes));
        button.setOnClickListener(callback == null ? null : v -> callback.onClick());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = gap;
        root.addView(button, lp);
        return this;
    }
}
