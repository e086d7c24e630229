package com.prirevan.gooddriver.log;

import com.prirevan.gooddriver.tool.LogHelper;

/**
 * Both methods pass the message to LogHelper.write unchanged, with no prefix.
 */
public class LogWrapper {
    public static void writeLog( String msg ){
        LogHelper.write( msg );
    }

    public static void writeMessage(String msg) {
        LogHelper.write( msg );
    }
}
