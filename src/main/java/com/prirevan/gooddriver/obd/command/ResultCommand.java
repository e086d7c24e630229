/*
 * Parses a reply into a long result and keeps a validity flag that is based on values added
 * through addValue. Between replies, addValue adds each value to a running sum and then calls the
 * onValueAdded hook. analyzeAT turns that sum into the validity flag and resets the sum. It then
 * sets the result to -2 for an error reply, to the parsed number for a reply ending in &, and to
 * -1 otherwise.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 带结果返回的命令（-2 错误，-1 无结果）
 */
public abstract class ResultCommand extends TextCommand2 {

    ResultCommand(String hex) {
        super(hex);
    }

    private long result = -1;

    public final long getResult() {
        return result;
    }

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);
        valid = data == 0;  //只有经过addValue还是原来的值(0)才算有效
        // The sum is cleared so that the next reply is judged only on values added after this
        // point.
        data = 0;

        // The error check comes before number parsing, so an error reply always yields -2 even if
        // it ends in &.
        if (AtCommand2.isError(result)) {
            this.result = -2;
            return;
        }
        this.result = -1;
        // The number must be immediately followed by a trailing &, e.g. "42&" gives 42; a null
        // reply, a missing &, or unparseable text leaves -1.
        if (result != null && result.endsWith("&")) {
            try {
                this.result = Long.parseLong(result.substring(0, result.length() - 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 已添加的数值之和
     */
    private long data = 0;

    protected void onValueAdded(int value) {
    }

    public final void addValue(int value) {
        data += value;
        onValueAdded(value);
    }

    private boolean valid = true;

    public final boolean isValid() {
        return valid;
    }

    /**
     * 重试机制
     */
    private int retryCount = 0;

    /**
     * Each call counts one attempt: the first two calls return true and every later call returns
     * false, because the counter is never reset.
     */
    public final boolean shouldRetry() {
        retryCount++;
        return retryCount <= 2;
    }
}
