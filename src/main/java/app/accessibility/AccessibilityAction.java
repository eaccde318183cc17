/*
 * Builds wrapped accessibility actions, each holding a platform
 * AccessibilityNodeInfo.AccessibilityAction, an int id, an optional ActionCommand and the class of
 * arguments its command takes. The static block creates one wrapper per known action when the
 * class loads, and eight of these wrappers are kept in the public constants. Every constructor
 * leads to the five-argument one. That constructor builds a platform action from the id and label
 * whenever none is given, so platformAction is never null afterwards. Equality, the hash and getId
 * all come from the platform action, while toString looks up its name from the int id.
 */
package app.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Wraps a platform accessibility action together with its id, an optional command
 * and the class of the arguments its command takes.
 */
public final class AccessibilityAction {
    /**
     * Action that clicks on the node.
     */
    public static final AccessibilityAction ACTION_CLICK;

    /**
     * Action to scroll the node content forward.
     */
    public static final AccessibilityAction ACTION_SCROLL_FORWARD;

    /**
     * Action to scroll the node content backward.
     */
    public static final AccessibilityAction ACTION_SCROLL_BACKWARD;

    /**
     * Action to expand an expandable node.
     */
    public static final AccessibilityAction ACTION_EXPAND;

    /**
     * Action to collapse an expandable node.
     */
    public static final AccessibilityAction ACTION_COLLAPSE;

    /**
     * Action to dismiss a dismissable node.
     */
    public static final AccessibilityAction ACTION_DISMISS;

    /**
     * Action to scroll the node content up.
     */
    public static final AccessibilityAction ACTION_SCROLL_UP;

    /**
     * Action to scroll the node content down.
     */
    public static final AccessibilityAction ACTION_SCROLL_DOWN;

    static {
        // These actions use the (label, id) constructor with a null label. Each one gets a newly
        // built platform action that carries the legacy int constant as its id, with no command
        // and no argument class.
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_FOCUS);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CLEAR_FOCUS);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_SELECT);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CLEAR_SELECTION);
        ACTION_CLICK = new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CLICK);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_LONG_CLICK);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        // Actions that take arguments record the argument class as commandType. Their platform
        // action is still built from the id alone, with no label.
        new AccessibilityAction(AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY,
                SelectionArguments.class);
        new AccessibilityAction(AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY,
                SelectionArguments.class);
        new AccessibilityAction(AccessibilityNodeInfo.ACTION_NEXT_HTML_ELEMENT,
                HtmlElementArguments.class);
        new AccessibilityAction(AccessibilityNodeInfo.ACTION_PREVIOUS_HTML_ELEMENT,
                HtmlElementArguments.class);
        ACTION_SCROLL_FORWARD = new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        ACTION_SCROLL_BACKWARD = new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_COPY);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_PASTE);
        new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_CUT);
        new AccessibilityAction(AccessibilityNodeInfo.ACTION_SET_SELECTION, SetSelectionArguments.class);
        ACTION_EXPAND = new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_EXPAND);
        ACTION_COLLAPSE = new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_COLLAPSE);
        ACTION_DISMISS = new AccessibilityAction(null, AccessibilityNodeInfo.ACTION_DISMISS);
        new AccessibilityAction(AccessibilityNodeInfo.ACTION_SET_TEXT, SetTextArguments.class);
        // Read once and used below to choose, for actions added in later SDK levels, between the
        // predefined platform action and null.
        int sdk = Build.VERSION.SDK_INT;
        // From here on, predefined platform action objects are wrapped as they are, and the
        // android.R.id value is stored as actionId for toString.
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,
                android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,
                android.R.id.accessibilityActionScrollToPosition, null, null,
                ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,
                android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,
                android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN,
                android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,
                android.R.id.accessibilityActionScrollRight, null, null, null);
        // Below SDK 29 the ternary yields null, so the constructor builds a new platform action
        // from accessibilityActionPageUp with no label. On SDK 29 and up, the predefined PAGE_UP
        // object is wrapped instead.
        new AccessibilityAction(
                sdk >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null,
                android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityAction(
                sdk >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null,
                android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityAction(
                sdk >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null,
                android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityAction(
                sdk >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null,
                android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK,
                android.R.id.accessibilityActionContextClick, null, null, null);
        // Gated the same way at SDK 24. The ProgressArguments class is recorded whichever branch
        // is taken.
        new AccessibilityAction(
                sdk >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null,
                android.R.id.accessibilityActionSetProgress, null, null, ProgressArguments.class);
        new AccessibilityAction(
                sdk >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null,
                android.R.id.accessibilityActionMoveWindow, null, null,
                MoveWindowArguments.class);
        new AccessibilityAction(
                sdk >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null,
                android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityAction(
                sdk >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null,
                android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityAction(
                sdk >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null,
                android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityAction(
                sdk >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null,
                android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityAction(
                sdk >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null,
                android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityAction(
                sdk >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null,
                android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityAction(
                sdk >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null,
                android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityAction(
                sdk >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null,
                android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        // Api34Actions.scrollInDirection() runs only when sdk is 34 or more, because a conditional
        // expression evaluates just the branch it selects.
        new AccessibilityAction(
                sdk >= 34 ? Api34Actions.scrollInDirection() : null,
                android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * getId and toString cast this to the platform action type, so any other object passed to the
     * five-argument constructor makes them throw ClassCastException.
     */
    public final Object platformAction;
    /**
     * Stored separately from the platform action's own id. toString looks up its name from this
     * field, while getId does not read it.
     */
    public final int actionId;
    /**
     * Argument class for the action's command, or null when the action takes no arguments. For
     * example, the movement-granularity actions record SelectionArguments.
     */
    public final Class commandType;
    /**
     * Optional command. Every action built in the static block leaves it null.
     */
    public final ActionCommand converter;

    /**
     * Creates a new AccessibilityAction with a label for presentation to the end user.
     *
     * @param actionId the ID of this action
     * @param label    the label for this action
     */
    public AccessibilityAction(String label, int actionId) {
        // Passes a null platform action, so the five-argument constructor builds one from actionId
        // and label. The converter and commandType stay null.
        this(null, actionId, label, null, null);
    }

    /**
     * Creates a new AccessibilityAction whose command takes arguments of the given class.
     *
     * @param actionId the ID of this action
     * @param cls      the command argument class to be used with this action
     */
    public AccessibilityAction(int actionId, Class cls) {
        // No label is given, so the built platform action carries only the id, and cls becomes
        // commandType.
        this(null, actionId, null, null, cls);
    }

    /**
     * Wraps the given platform action, or creates one from the ID and label when it is null.
     *
     * @param platformAction    the platform AccessibilityAction to wrap
     * @param actionId          the ID of this action
     * @param label             the label for this action
     * @param converter         the command for this action
     * @param commandArgumentClass the argument class for this action command if any
     */
    public AccessibilityAction(Object platformAction, int actionId, String label, ActionCommand converter, Class commandArgumentClass) {
        this.actionId = actionId;
        this.converter = converter;
        // A null platform action is replaced here, which lets getId, equals and hashCode
        // dereference the field without a check.
        if (platformAction == null) {
            this.platformAction = new AccessibilityNodeInfo.AccessibilityAction(actionId, label);
        } else {
            this.platformAction = platformAction;
        }
        this.commandType = commandArgumentClass;
    }

    /**
     * Returns the ID of this action.
     *
     * @return The ID of the action.
     */
    public final int getId() {
        // Reads the id from the platform action, not from the actionId field. For wrappers built
        // from an id the two match; for a wrapped predefined action it is whatever that object
        // reports.
        return ((AccessibilityNodeInfo.AccessibilityAction) platformAction).getId();
    }

    /**
     * Two wrappers are equal when their platform actions are equal. actionId, converter and
     * commandType play no part, so wrappers that differ only in their command compare equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof AccessibilityAction)) {
            return false;
        }
        Object otherAction = ((AccessibilityAction) other).platformAction;
        if (platformAction == null) {
            if (otherAction != null) {
                return false;
            }
        } else if (!platformAction.equals(otherAction)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the platform action alone, which matches equals, so equal wrappers produce equal hash
     * codes.
     */
    @Override
    public final int hashCode() {
        return (platformAction != null) ? platformAction.hashCode() : 0;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AccessibilityActionCompat: ");
        String actionSymbolicName = NodeInfo.actionToString(actionId);
        // When the id has no symbolic name, a non-null label is shown instead. For example, an id
        // named ACTION_UNKNOWN with the label "Archive" prints "AccessibilityActionCompat:
        // Archive", and without a label it prints "AccessibilityActionCompat: ACTION_UNKNOWN".
        if (actionSymbolicName.equals("ACTION_UNKNOWN")
                && ((AccessibilityNodeInfo.AccessibilityAction) platformAction).getLabel() != null) {
            actionSymbolicName = ((AccessibilityNodeInfo.AccessibilityAction) platformAction).getLabel().toString();
        }
        builder.append(actionSymbolicName);
        return builder.toString();
    }
}
