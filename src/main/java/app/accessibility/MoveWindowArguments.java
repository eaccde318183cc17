package app.accessibility;

import commands.CommandArguments;

/**
 * Arguments for the action that moves a window.
 */
public abstract class MoveWindowArguments extends CommandArguments {

}
