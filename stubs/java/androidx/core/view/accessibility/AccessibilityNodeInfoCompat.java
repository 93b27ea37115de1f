/** Stand-in for the accessibility node compat wrapper. */
package androidx.core.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps an AccessibilityNodeInfo. */
public class AccessibilityNodeInfoCompat {
    private final AccessibilityNodeInfo node;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo node) {
        this.node = node;
    }

    /** Performs the action on the node with its arguments; true if the node handled it. */
    public boolean performAction(int action, Bundle arguments) {
        return node.performAction(action, arguments);
    }
}
