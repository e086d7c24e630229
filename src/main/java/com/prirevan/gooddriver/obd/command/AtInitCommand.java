package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter's set-up commands (reset, echo, line feeds, spaces, headers, timeout).
 */
public abstract class AtInitCommand extends AtCommand2 {
    AtInitCommand(String command) {
        super(command);
    }

    /**
     * The set-up sequence sent after connecting: reset, echo off, line feeds off, spaces off and
     * headers off. The alternate set (slow or hybrid ECUs) also raises the reply timeout.
     */
    public static List<AtInitCommand> createInitCommands(boolean alternate) {
        List<AtInitCommand> commands = new ArrayList<>();
        commands.add(new AtResetCommand());
        commands.add(new EchoOffCommand());
        commands.add(new LinefeedOffCommand());
        commands.add(new SpacesOffCommand());
        commands.add(new HeadersOffCommand());
        if (alternate) {
            commands.add(new StnCommand(96));
        }
        return commands;
    }

    /**
     * @return true for the reset command, after which the adapter reports its version
     */
    public boolean isReset() {
        return false;
    }
}
