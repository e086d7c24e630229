/*
 * RawDataCommand adapter built when DDC_TYPE is 100 and DDC_COMMAND_TYPE is 0. It takes the match,
 * before and after parts that MatchParts.split derives with DDC_COMMAND_FORMAT, and other data is
 * read from the owning DictDataCommand.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.RawDataCommand;

class DictCommandTwelve extends RawDataCommand
{
    final DictDataCommand owner;

    DictCommandTwelve(DictDataCommand dataCommand, String match, String before, String after)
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
