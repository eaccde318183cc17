package app.accessibility;

/**
 * The command an AccessibilityAction runs; none of the actions built here carries one.
 */
public interface ActionCommand {
}
