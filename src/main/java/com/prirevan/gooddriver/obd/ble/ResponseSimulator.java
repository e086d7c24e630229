/*
 * Simulated device channel that answers commands with generated data instead of talking to
 * hardware. send waits 40 ms, then stores query's answer on the command. query dispatches by
 * command type. PidCommand answers come from per-code values kept in a SparseIntArray and evolved
 * on each call, unless the NODATA deadline has passed. AtCommand2 gets its sample text, or a
 * randomized frame for ObdCodeFormatter. Other BaseObdCommand types get their sample text, and
 * anything else gets null. close resets the stored values so the next run starts from zero.
 */
package com.prirevan.gooddriver.obd.ble;

import android.os.SystemClock;
import android.util.SparseIntArray;

import com.prirevan.gooddriver.obd.command.AtCommand2;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.command.ObdCommand;
import com.prirevan.gooddriver.obd.command.PidCommand;

public class ResponseSimulator extends DeviceChannel {
    // last simulated value per PID code
    private SparseIntArray values = new SparseIntArray();

    // uptime after which PID queries answer with NODATA; 0 disables it
    private long noDataTime = 0;

    ResponseSimulator(ObdChannel channel) {
        super(channel);
    }

    /**
     * SparseIntArray.get returns 0 for a code never stored, so every sequence starts from 0. Codes
     * with no rule here answer their stored value unchanged, which is 0 unless set elsewhere.
     */
    private String getResultString(PidCommand command) {
        int code = command.getCode();
        int value = this.values.get(code);
        if (code != 3 && code != 7 && code != 257) {
            if (code != 261) {
                if (code != 303) {
                    int base;
                    if (code != 322) {
                        int random;
                        if (code != 326) {
                            // Code 329 climbs by 5 per query; once past 20 it settles at 20 to 29.
                            // Code 256 always answers 0.
                            if (code == 329) {
                                value += 5;
                                if (value > 20) {
                                    value = 20 + (int) (Math.random() * 10.0);
                                }
                            } else if (code == 256) {
                                value = 0;
                            } else {
                                switch (code) {
                                    case 268:
                                        // Climbs by 100 per query: the 24th query gives 2400, and
                                        // from the 25th on the answer is 2400 to 2499.
                                        value += 100;
                                        base = 2400;
                                        if (value > 2400) {
                                            random = (int) (Math.random() * 100.0);
                                            value = random + base;
                                        }
                                        break;
                                    case 269:
                                        value += 2;
                                        if (value > 40) {
                                            value = 40 + (int) (Math.random() * 10.0);
                                        }
                                        break;
                                    case 270:
                                        // Random value from -20 to 19 on each query, regardless of
                                        // the stored value.
                                        value = (int) (Math.random() * 40.0) - 20;
                                        break;
                                    case 271:
                                        // Starts at 30, then rises by 1 per query; after 40 it
                                        // stays random at 30 to 39. Code 326 follows the same
                                        // rule.
                                        if (value == 0) {
                                            value = 30;
                                        } else {
                                            ++value;
                                        }
                                        base = 30;
                                        if (value > 40) {
                                            random = (int) (Math.random() * 10.0);
                                            value = random + base;
                                        }
                                        break;
                                    case 272:
                                        // Code 272 rises by 2 and then stays at 10 to 19 once past
                                        // 10; code 273 settles at 12 to 21 once past 12.
                                        value += 2;
                                        base = 10;
                                        if (value > 10) {
                                            random = (int) (Math.random() * 10.0);
                                            value = random + base;
                                        }
                                        break;
                                    case 273:
                                        value += 2;
                                        base = 12;
                                        if (value > 12) {
                                            random = (int) (Math.random() * 10.0);
                                            value = random + base;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            base = 30;
                            if (value == 0) {
                                value = 30;
                            } else {
                                ++value;
                            }

                            if (value > 40) {
                                random = (int) (Math.random() * 10.0);
                                value = base + random;
                            }
                        }
                    } else {
                        // Code 322 gives 11 to 14; code 303 gives 78 or 79. Neither uses the
                        // stored value.
                        value = (int) (Math.random() * 4.0) + 11;
                    }
                } else {
                    value = (int) (Math.random() * 2.0) + 78;
                }
            } else {
                // Code 261 starts at 25 and climbs by 5; once past 90 it answers 80 to 89.
                if (value == 0) {
                    value = 25;
                } else {
                    value += 5;
                }

                if (value > 90) {
                    value = 80 + (int) (Math.random() * 10.0);
                }
            }
        } else {
            // alternates between a zero and a non-zero answer
            if (value == 0) {
                this.values.put(code, -1);
            } else {
                if (value == -1) {
                    value = 0;
                }

                this.values.put(code, 1);
            }

            // Returns early because this branch has already stored its own marker; the shared
            // store below would overwrite it with the answer.
            return command.formatResponse(value);
        }

        this.values.put(code, value);
        return command.formatResponse(value);
    }

    private static String getResultString(ObdCodeFormatter formatter) {
        int type = formatter.getIndex();
        // Only formatter indexes 0 to 3 get a frame; any other index yields a null answer.
        if (!(type == 0 || type == 1 || type == 2 || type == 3)) {
            return null;
        }
        int rLow = getRandomLow();
        int rHigh = getRandomHigh();
        return formatter.buildFrame(rLow, rHigh);
    }

    private static int getRandomLow() {
        // Math.random() is in [0, 1), so 32.5 plus up to 6, truncated, gives 32 to 38.
        return (int) (32.5D + Math.random() * 6D);
    }

    private static int getRandomHigh() {
        // Truncating 54 plus less than 2 gives 54 or 55.
        return (int) (54D + Math.random() * 2D);
    }

    @Override
    public String query(ObdCommand command) {
        if (command instanceof PidCommand) {
            // A deadline of 0 or less never expires. Otherwise, once uptime passes the deadline,
            // every PID query gets the NODATA reply, while AT and other commands are still
            // answered.
            return (this.noDataTime <= 0 || SystemClock.elapsedRealtime() <= this.noDataTime) ? this.getResultString((PidCommand) command) : "NODATA\r\n>";
        } else if (command instanceof AtCommand2) {
            return !(command instanceof ObdCodeFormatter) ? ((AtCommand2) command).getResultStringSample() : getResultString((ObdCodeFormatter) command);
        } else {
            return command instanceof BaseObdCommand ? ((BaseObdCommand) command).getResultStringSample() : null;
        }
    }

    /**
     * A non-negative delay sets the deadline to now plus the delay; for example, 5000 makes PID
     * queries fail after 5 seconds. A delay of 0 makes them fail almost at once. A negative delay
     * stores 0, which turns the cutoff off.
     */
    public void setTimeoutMillis2(long millis) {
        if (millis >= 0L) {
            millis += SystemClock.elapsedRealtime();
        } else {
            millis = 0L;
        }

        this.noDataTime = millis;
    }

    @Override
    public void send(final ObdCommand command) {
        try {
            // Every answer is delayed by 40 ms. If interrupted, the trace is printed and the
            // command is still answered.
            Thread.sleep(40L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The stored result is null for command types that query does not recognize.
        command.setResultString(this.query(command));
    }

    @Override
    public void close() {
        // Only the per-code values are reset; a NODATA deadline set earlier stays in force.
        this.values.clear();
    }
}
