/*
 * Sends one text command over the connection. It writes the command with CRLF and takes the bytes
 * up to and including the next '\n' as the command's result. A watchdog closes the connection if
 * the exchange stalls for its 4000 ms default, which makes the blocking write or read fail. After
 * such a timeout the handler waits about a second and tries to reconnect, and reports the failure
 * either way.
 */
package com.prirevan.gooddriver.device.box.wifi.connect;

import com.prirevan.gooddriver.log.LogWrapper;
import com.prirevan.gooddriver.obd.command.SimpleTextCommand;

import java.io.IOException;

public class SocketCommandHandler
        extends CommandHandler {
    private Connection connection;
    /**
     * Set from another thread by cancel (via Connection.shutdown). It is checked before the pause,
     * during it, and before reconnecting.
     */
    private volatile boolean cancelled = false;

    SocketCommandHandler(Connection connection) {
        this.connection = connection;
    }

    private class CloseOnTimeout
            extends Watchdog {
        @Override
        protected void onTimeout() {
            logCommand("删除指令超时，关闭socket");
            connection.close();
        }
    }

    /**
     * Sleeps 100 ms per tick and stops early once cancelled; 10 ticks is about one second. An
     * interrupt also ends the wait early.
     */
    private void waitTicks(int ticks) {
        try {
            while (ticks-- > 0) {
                Thread.sleep(100);
                if (cancelled) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void logCommand(String message) {
        LogWrapper.writeLog("ChannelCommand " + message);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }


    @Override
    public void send(SimpleTextCommand command) throws ChannelException {
        logCommand("开始发送：" + command.getCommand());
        IOException toThrow = null;
        // Started before the write, so the write and the reply read share one 4000 ms budget.
        CloseOnTimeout guard = new CloseOnTimeout();
        guard.start();
        try {
            byte[] bytes = (command.getCommand() + "\r\n").getBytes();
            connection.write(bytes, 0, bytes.length);
            bytes = connection.readUntil('\n');
            command.setResultString(new String(bytes));
        } catch (IOException e) {
            e.printStackTrace();
            toThrow = e;
            // Only a watchdog-caused failure gets a reconnect. If the reconnect succeeds, the
            // connection is ready for later commands, but this command still fails with the error.
            if (!cancelled && guard.isTimedOut()) {
                waitTicks(10);
                if (!cancelled) {
                    toThrow = null;
                    if (connection.connect()) {
                        logCommand("删除指令超时，重连成功");
                        toThrow = e;
                    } else {
                        logCommand("删除指令超时，重连失败");
                        toThrow = e;
                    }
                }
            }
            if (toThrow != null) {
                throw new ChannelException(toThrow);
            }
        } finally {
            // Cancelled on every path, so a late-firing watchdog cannot close a connection that
            // already finished this exchange. After a timeout it is a no-op.
            guard.cancel();
        }
        logCommand("返回结果：" + command.getResultString());
    }
}
