package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Actions that exist only from API 34; callers check the sdk level first.
 */
public final class Api34Actions {
    private Api34Actions() {
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirection() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
