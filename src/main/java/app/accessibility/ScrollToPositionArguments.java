package app.accessibility;

import commands.CommandArguments;

/**
 * Arguments for the action that scrolls to a collection position.
 */
public abstract class ScrollToPositionArguments extends CommandArguments {

}
