package app.accessibility;

import commands.CommandArguments;

/**
 * Arguments for the action that sets the selection.
 */
public abstract class SetSelectionArguments extends CommandArguments {

}
