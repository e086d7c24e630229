/*
 * TextCommand adapter built from the whole command string when DDC_TYPE is -20 and
 * DDC_COMMAND_TYPE is 1. Its dictionary code, name, sample reply and DDC_FORMAT ranges are read
 * from the owning DictDataCommand.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.TextCommand;

class DictCommandThree extends TextCommand
{
    final DictDataCommand owner;

    DictCommandThree(DictDataCommand dataCommand, String command)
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
