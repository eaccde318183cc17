package app.accessibility;

import commands.CommandArguments;

/**
 * Arguments for the action that sets progress.
 */
public abstract class ProgressArguments extends CommandArguments {

}
