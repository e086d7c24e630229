/*
 * Sends the "ACC 2" command and uses the reply handling it inherits from AccCommandBase.
 */
package com.prirevan.gooddriver.obd.command;

// ACC 2
public class AccCommand2 extends AccCommandBase {

    public AccCommand2() {
        super("ACC 2");
    }
}
