/*
 * One entry of a clear result: a command string, its result string and a float value. The strings
 * start null and the value starts at 0, and the setters take any input unchecked.
 */
package com.prirevan.gooddriver.model.bean;

public class USER_CLEAR_ITEM extends Bean
{
    private String COMMAND = null;
    private String RESULT = null;
    private float VALUE = 0;

    public String getCOMMAND()
    {
        return COMMAND;
    }

    public String getRESULT()
    {
        return RESULT;
    }

    public float getVALUE()
    {
        return VALUE;
    }

    public void setCOMMAND(String cOMMAND)
    {
        COMMAND = cOMMAND;
    }

    public void setRESULT(String rESULT)
    {
        RESULT = rESULT;
    }

    public void setVALUE(float vALUE)
    {
        VALUE = vALUE;
    }
}
