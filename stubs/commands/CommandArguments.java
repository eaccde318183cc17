// Stand-in for the androidx accessibility view command arguments: the base of the action argument classes.
package commands;

public abstract class CommandArguments {
}
