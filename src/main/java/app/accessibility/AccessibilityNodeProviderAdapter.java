/*
 * Exposes a NodeProvider to the platform as an AccessibilityNodeProvider. Node creation, action
 * execution and focus lookup are forwarded to the helper, and each returned NodeInfo is unwrapped
 * to its platform node info.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

import provider.NodeProvider;

public class AccessibilityNodeProviderAdapter extends AccessibilityNodeProvider {
    public final NodeProvider helper;

    public AccessibilityNodeProviderAdapter(NodeProvider helper) {
        this.helper = helper;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // Throws NullPointerException if helper is null; otherwise the text search yields null.
        helper.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfo compat = helper.createNodeInfo(virtualViewId);
        // A null NodeInfo from the helper becomes a null platform node, and findFocus below does
        // the same.
        return compat == null ? null : compat.info;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return helper.performNodeAction(virtualViewId, action, arguments);
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        NodeInfo compat = helper.findFocusedNode(focus);
        return compat == null ? null : compat.info;
    }
}
