/*
 * Sends "LEARN" alone or with an index appended. The index is checked by
 * ObdCodeFormatter.checkIndex only after the command text is built.
 */
package com.prirevan.gooddriver.obd.command;

public class LearnCommand extends NamedCommand
{
    public LearnCommand()
    {
        super("LEARN");
    }

    public LearnCommand(int index)
    {
        super("LEARN" + index);
        ObdCodeFormatter.checkIndex(index);
    }
}
