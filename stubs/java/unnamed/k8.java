/** Stand-in for the accessibility node compat wrapper. */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps an AccessibilityNodeInfo. */
public class k8 {
    private final AccessibilityNodeInfo node;

    public k8(AccessibilityNodeInfo node) {
        this.node = node;
    }

    /** Performs the action on the node with its arguments; true if the node handled it. */
    public boolean G(int action, Bundle arguments) {
        return node.performAction(action, arguments);
    }
}
