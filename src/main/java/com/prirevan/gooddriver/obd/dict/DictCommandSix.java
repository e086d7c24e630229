/*
 * EnumObdCommand adapter for DDC_COMMAND_TYPE 0 on the typed path, built from the parts that
 * MatchParts.split derives using DDC_COMMAND_FORMAT. It differs from DictCommandSeven only in how
 * it is constructed.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.EnumObdCommand;

class DictCommandSix
        extends EnumObdCommand
{
    final DictDataCommand owner;

    DictCommandSix(DictDataCommand dataCommand, String match, String before, String after)
            throws Exception
    {
        super(match, before, after);
        owner = dataCommand;
    }

    /**
     * Same state-name lookup as DictCommandSeven. With DDC_TYPE 10 or 11 and a linked entry whose
     * type isn't 2, every value maps to null.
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
