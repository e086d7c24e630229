/*
 * Sends "SCAN". When a positive delay has been set, it sleeps that many milliseconds after an OK
 * reply before returning.
 */
package com.prirevan.gooddriver.obd.command;

public class ScanCommand extends ErrorCounterCommand
{
    private long delay = 0;

    public ScanCommand()
    {
        super("SCAN");
    }

    public ScanCommand setDelay(long delay)
    {
        this.delay = delay;
        return this;
    }

    @Override
    protected void analyzeAT(String value)
    {
        super.analyzeAT(value);
        if (delay > 0 && AtCommand2.isOK(value))
        {
            try
            {
                Thread.sleep(delay);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                // Restores the interrupt flag so callers still see the interruption after the
                // sleep is cut short.
                Thread.currentThread().interrupt();
            }
        }
    }
}
