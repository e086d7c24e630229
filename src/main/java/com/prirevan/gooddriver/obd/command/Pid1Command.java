/*
 * Sends "PID1" with pidStr appended directly, with no separator. getResultStringSample returns the
 * expected OK reply.
 */
package com.prirevan.gooddriver.obd.command;

// 返回结果示例:
// OK\r\r>
public class Pid1Command extends AtCommandBase {
    public Pid1Command(String pidStr) {
        super("PID1" + pidStr);
    }

    /**
     * 获得结果字符串样例
     */
    public String getResultStringSample() {
        return "OK\r\r>";
    }
}
