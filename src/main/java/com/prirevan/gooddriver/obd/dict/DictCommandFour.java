/*
 * TextObdCommand adapter for DDC_COMMAND_TYPE 0 on the same simple path as DictCommandFive. It is
 * built from the match, before and after parts that MatchParts.split derives using
 * DDC_COMMAND_FORMAT, and every value it returns comes from the owning DictDataCommand.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.TextObdCommand;

class DictCommandFour extends TextObdCommand
{
    final DictDataCommand owner;

    DictCommandFour(DictDataCommand dataCommand, String match, String before, String after)
            throws Exception
    {
        super(match, before, after);
        owner = dataCommand;
    }

    @Override
    protected String getDictCode()
    {
        return this.owner.dictCode;
    }

    @Override
    protected String getDictName()
    {
        return this.owner.getDictName();
    }

    @Override
    protected String getSampleResult()
    {
        return this.owner.getSampleOrNoData();
    }

    @Override
    public String getDataCode()
    {
        return this.owner.code;
    }

    @Override
    protected IntPair[] getRanges()
    {
        return this.owner.getRanges();
    }

    @Override
    protected String getExpression()
    {
        return this.owner.expression;
    }

    /**
     * The owner's DDC_TYPE: 0 or 1, or any other value that was routed here through a linked
     * dictionary type of 1.
     */
    @Override
    protected int getDataType()
    {
        return this.owner.type;
    }

    @Override
    protected String getTextSuffix()
    {
        return this.owner.dictCommand == null ? null : this.owner.dictCommand.getUnit();
    }
}
