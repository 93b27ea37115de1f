package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span that performs an action on its node, passing its span id.
 */
public final class AccessibleClickableSpan extends ClickableSpan
{

    public AccessibleClickableSpan(int spanId, k8 AccessibilityNodeInfoCompat, int actionCode) {
        this.spanId = spanId;
        this.AccessibilityNodeInfoCompat = AccessibilityNodeInfoCompat;
        this.actionCode = actionCode;
    }

    /**
     * The span id goes in the bundle under a fixed key, so the node receiving actionCode can tell
     * which span was clicked.
     */
    public void onClick(View view) {
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        AccessibilityNodeInfoCompat.G(actionCode, arguments);
    }

    public final int spanId;
    public final k8 AccessibilityNodeInfoCompat;
    public final int actionCode;
}
