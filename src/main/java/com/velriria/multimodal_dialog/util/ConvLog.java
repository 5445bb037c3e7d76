/*
 * Filters Android log calls by a global numeric threshold. Each method logs only when
 * currentLogLevel is at or below its own level, so the default INFO level drops verbose and debug
 * output. The one-argument variants take their tag from the call stack.
 */
package com.velriria.multimodal_dialog.util;

import android.util.Log;

public abstract class ConvLog {
    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    /**
     * Raising this above 5 silences even errors, while 1 lets every level through.
     */
    public static int currentLogLevel = INFO;
    public static boolean saveAudio = false;

    public static int getLogLevel() {
        return currentLogLevel;
    }

    public static boolean isSaveAudio(){
        return saveAudio;
    }

    public static void v(String tag, String response){
        if (currentLogLevel <= VERBOSE) {
            Log.v(tag,response);
        }
    }

    public static void d(String tag, String response){
        if (currentLogLevel <= DEBUG) {
            Log.d(tag,response);
        }
    }

    public static void i(String tag, String response){
        if (currentLogLevel <= INFO) {
            Log.i(tag,response);
        }
    }

    public static void w(String tag, String response){
        if (currentLogLevel <= WARN) {
            Log.w(tag,response);
        }
    }

    public static void e(String tag, String response){
        if (currentLogLevel <= ERROR) {
            Log.e(tag,response);
        }
    }

    /**
     * Uses the class name of the fifth stack frame as the tag, so the result depends on how many
     * frames lie between this method and its caller. A stack of four or fewer frames falls back to
     * a fixed tag.
     */
    public static String getTag() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length > 4) {
            return stackTrace[4].getClassName();
        } else {
            return "LogUtils";
        }
    }

    public static void i(String response){
        i(getTag(),response);
    }

    public static void w(String response){
        w(getTag(),response);
    }
}
