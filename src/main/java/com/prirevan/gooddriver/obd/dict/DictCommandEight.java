/*
 * AbstractDtcCommand adapter that DictDataCommand builds from split match parts, for
 * DDC_COMMAND_TYPE 0 on the built path (DDC_TYPE 20 to 28, or a linked dictionary type of 3).
 * Every override reads the owning DictDataCommand.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;

class DictCommandEight extends AbstractDtcCommand
{
    final DictDataCommand owner;

    DictCommandEight(DictDataCommand dataCommand, String match, String before, String after)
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
    protected int getMode()
    {
        return owner.type;
    }

    /**
     * True only when the owner's DDC_ISPAST value is exactly 1.
     */
    @Override
    protected boolean requiresMultiFrame()
    {
        return owner.isPastFlagSet();
    }
}
