/*
 * Robolectric tests for the accessibility wrappers and back handling. The first test checks that
 * the AccessibilityAction constants wrap the platform actions, that toString picks the label or
 * the action's name, and that equality and hashCode follow the wrapped platform action. The second
 * builds an AccessibilityNodeProviderAdapter over an inline NodeProvider and checks that every
 * adapter call returns what the provider answers, unwrapped to the raw node. The third registers a
 * callback through BackCallbacks next to a default-priority one and checks which one the
 * dispatcher's top callback reaches.
 */
package app.accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.BackInvokedCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import provider.NodeProvider;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {

    @Test
    public void actionsWrapPlatformActions() {
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, AccessibilityAction.ACTION_CLICK.getId());
        assertSame(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, AccessibilityAction.ACTION_SCROLL_UP.platformAction);
        assertEquals("AccessibilityActionCompat: ACTION_CLICK", AccessibilityAction.ACTION_CLICK.toString());
        // With a label, toString shows the label. With a null label it shows ACTION_UNKNOWN, since
        // 0x7f0a0001 is not among the standard ids.
        assertEquals("AccessibilityActionCompat: Archive", new AccessibilityAction("Archive", 0x7f0a0001).toString());
        assertEquals("AccessibilityActionCompat: ACTION_UNKNOWN", new AccessibilityAction(null, 0x7f0a0001).toString());

        // This action has a different id (7) and label ("Up") but wraps the same platform action.
        // It must still equal ACTION_SCROLL_UP and hash the same, so neither equals nor hashCode
        // may depend on the id or label.
        AccessibilityAction other = new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, 7, "Up", null, null);
        assertEquals(AccessibilityAction.ACTION_SCROLL_UP, other);
        assertEquals(AccessibilityAction.ACTION_SCROLL_UP.hashCode(), other.hashCode());
        assertNotEquals(AccessibilityAction.ACTION_SCROLL_UP, AccessibilityAction.ACTION_SCROLL_DOWN);
    }

    @Test
    public void adapterAnswersFromCallersProvider() {
        AccessibilityNodeInfo node = new AccessibilityNodeInfo();
        // The provider answers only for id 1 and input focus and returns null otherwise. The null
        // assertions below therefore check that the adapter passes null through instead of
        // failing.
        AccessibilityNodeProviderAdapter adapter = new AccessibilityNodeProviderAdapter(new NodeProvider() {
            public NodeInfo createNodeInfo(int id) {
                return id == 1 ? new NodeInfo(node) : null;
            }

            public boolean performNodeAction(int id, int action, Bundle arguments) {
                // An empty Bundle reads go as false, which is how the last performAction assertion
                // gets false for the same id and action.
                return id == 1 && action == AccessibilityNodeInfo.ACTION_CLICK && arguments.getBoolean("go");
            }

            public NodeInfo findFocusedNode(int focus) {
                return focus == AccessibilityNodeInfo.FOCUS_INPUT ? new NodeInfo(node) : null;
            }
        });
        Bundle go = new Bundle();
        go.putBoolean("go", true);

        // assertSame rather than assertEquals: the adapter must return the very node that NodeInfo
        // wraps.
        assertSame(node, adapter.createAccessibilityNodeInfo(1));
        assertNull(adapter.createAccessibilityNodeInfo(2));
        assertSame(node, adapter.findFocus(AccessibilityNodeInfo.FOCUS_INPUT));
        assertNull(adapter.findFocus(AccessibilityNodeInfo.FOCUS_ACCESSIBILITY));
        assertTrue(adapter.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, go));
        assertFalse(adapter.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, new Bundle()));
    }

    @Test
    public void backCallbackAtOverlayIsReachedFirst() {
        // Set before the activity is built, so the activity starts with the
        // OnBackInvokedDispatcher path in effect.
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // BackCallbacks registers first and the default-priority callback second. At equal
        // priority the later registration would be on top, so the expected result needs
        // BackCallbacks to use a higher priority.
        BackCallbacks.registerBackCallback(activity.getOnBackInvokedDispatcher(), new BackInvokedCallback(() -> calls.add("overlay")));
        activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, () -> calls.add("default"));

        // Only the top callback is invoked, as one back event would do, so the list records which
        // callback won and shows the default one never ran.
        activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback().onBackInvoked();

        assertEquals(List.of("overlay"), calls);
    }
}
