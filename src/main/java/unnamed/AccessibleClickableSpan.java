/*
 * Turns a tap on a text span into an accessibility action on a stored node. Each click builds a
 * new Bundle holding the span id under a fixed key and asks the node to perform the stored action
 * code with it.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * A clickable span that performs an action on its node, passing its span id.
 */
public final class AccessibleClickableSpan extends ClickableSpan
{

    public AccessibleClickableSpan(int spanId, AccessibilityNodeInfoCompat nodeInfo, int actionCode) {
        this.spanId = spanId;
        this.nodeInfo = nodeInfo;
        this.actionCode = actionCode;
    }

    public void onClick(View view) {
        Bundle arguments = new Bundle();
        // The receiver of the action reads the span id back by this exact key.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        nodeInfo.performAction(actionCode, arguments);
    }

    public final int spanId;
    public final AccessibilityNodeInfoCompat nodeInfo;
    public final int actionCode;
}
