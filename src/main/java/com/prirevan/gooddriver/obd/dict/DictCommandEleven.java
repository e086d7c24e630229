/*
 * UnsupportedTextCommand adapter that DictDataCommand builds for DDC_COMMAND_TYPE 1 when the
 * linked dictionary type is 4. It takes the whole command string, and its dictionary data, sample
 * reply and DDC_FORMAT ranges all come from the owner.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.UnsupportedTextCommand;

class DictCommandEleven
        extends UnsupportedTextCommand
{
    final DictDataCommand owner;

    DictCommandEleven(DictDataCommand dataCommand, String command)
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
}
