/*
 * TextCommand adapter built when DDC_TYPE is -20 and DDC_COMMAND_TYPE is 0, from the parts that
 * MatchParts.split derives with DDC_COMMAND_FORMAT. The constructor's exception propagates to
 * DictDataCommand, which logs it and yields no command.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.TextCommand;

class DictCommandTwo
        extends TextCommand
{
    final DictDataCommand owner;

    DictCommandTwo(DictDataCommand dataCommand, String match, String before, String after)
            throws Exception
    {
        super(match, before, after);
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
}
