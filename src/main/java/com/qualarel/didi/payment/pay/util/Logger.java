/*
 * Thin wrappers over android.util.Log that print only while PayConfig.printLog is true;
 * setBasicInfo can change that flag at runtime.
 */
package com.qualarel.didi.payment.pay.util;

import android.util.Log;

public class Logger {
    public static void info(String tag, String msg) {
        if (PayConfig.printLog) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (PayConfig.printLog) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (PayConfig.printLog) {
            Log.e(tag, msg);
        }
    }

    public static void log(String msg) {
        debug(callerTag(), msg);
    }

    /**
     * Builds a tag from the stack frame at index 4, formatted as SimpleClass.method():line, e.g.
     * Foo.bar():12.
     */
    private static String callerTag() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements.length < 3) {
            return "Logger";
        } else {
            String clazz = elements[4].getClassName();
            return clazz.substring(clazz.lastIndexOf(".") + 1) + "." + elements[4].getMethodName() + "():"
                    + elements[4].getLineNumber();
        }
    }
}
