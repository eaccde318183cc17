package app.accessibility;

import commands.CommandArguments;

/**
 * Arguments for the actions that move by a movement granularity.
 */
public abstract class SelectionArguments extends CommandArguments {

}
