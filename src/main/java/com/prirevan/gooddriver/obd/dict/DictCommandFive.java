/*
 * TextObdCommand adapter built from the whole command string for DDC_COMMAND_TYPE 1 on the simple
 * path (DDC_TYPE 0 or 1, or linked dictionary type 1). It forwards ranges, expression and data
 * type from the owning DictDataCommand.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.TextObdCommand;

class DictCommandFive
        extends TextObdCommand
{
    final DictDataCommand owner;

    DictCommandFive(DictDataCommand dataCommand, String command)
    {
        super(command);
        owner = dataCommand;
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
    protected IntPair[] getRanges()
    {
        return owner.getRanges();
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

    /**
     * The unit of the linked dictionary entry, or null when there is no entry or the entry has no
     * unit.
     */
    @Override
    protected String getTextSuffix()
    {
        return owner.dictCommand == null ? null : owner.dictCommand.getUnit();
    }
}
