/*
 * UnsupportedTextCommand adapter built when the linked dictionary type is 4 and DDC_COMMAND_TYPE
 * is 0. It takes the match, before and after parts split out with DDC_COMMAND_FORMAT, and all
 * other data comes from the owning DictDataCommand.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.UnsupportedTextCommand;

class DictCommandTen
        extends UnsupportedTextCommand
{
    final DictDataCommand owner;

    DictCommandTen(DictDataCommand dataCommand, String match, String before, String after)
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
