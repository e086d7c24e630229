/*
 * AbstractDtcCommand adapter built from the whole command string for DDC_COMMAND_TYPE 1 on the
 * built path (DDC_TYPE 20 to 28, or linked dictionary type 3).
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;

class DictCommandNine extends AbstractDtcCommand
{
    final DictDataCommand owner;

    DictCommandNine(DictDataCommand dataCommand, String command)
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

    /**
     * The mode is the owner's DDC_TYPE, not a separate field.
     */
    @Override
    protected int getMode()
    {
        return owner.type;
    }

    @Override
    protected boolean requiresMultiFrame()
    {
        return owner.isPastFlagSet();
    }
}
