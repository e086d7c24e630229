/*
 * EnumObdCommand adapter built from the whole command string for DDC_COMMAND_TYPE 1 on the typed
 * path (DDC_TYPE 10 or 11, or linked dictionary type 2).
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.EnumObdCommand;

class DictCommandSeven
        extends EnumObdCommand
{
    final DictDataCommand owner;

    DictCommandSeven(DictDataCommand dataCommand, String command)
    {
        super(command);
        owner = dataCommand;
    }

    /**
     * Names a decoded value by searching the linked dictionary's states. Returns null when there
     * is no dictionary entry, its type isn't 2, or no state has this value.
     */
    @Override
    protected String mapCode(int value)
    {
        return owner.dictCommand == null ? null : owner.dictCommand.getStateName(value);
    }

    @Override
    protected String getDictCode()
    {
        return owner.dictCode;
    }

    @Override
    protected String getDictName()
    {
        return owner.getDictName();
    }

    @Override
    protected String getSampleResult()
    {
        return owner.getSampleOrNoData();
    }

    @Override
    public String getDataCode()
    {
        return owner.code;
    }

    @Override
    protected String getExpression()
    {
        return owner.expression;
    }

    @Override
    protected int getDataType()
    {
        return owner.type;
    }

    @Override
    protected IntPair[] getRanges()
    {
        return owner.getRanges();
    }
}
