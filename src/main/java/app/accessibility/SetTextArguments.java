package app.accessibility;

import commands.CommandArguments;

/**
 * Arguments for the action that sets text.
 */
public abstract class SetTextArguments extends CommandArguments {

}
