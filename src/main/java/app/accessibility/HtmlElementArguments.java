package app.accessibility;

import commands.CommandArguments;

/**
 * Arguments for the actions that move to the next or previous HTML element.
 */
public abstract class HtmlElementArguments extends CommandArguments {

}
