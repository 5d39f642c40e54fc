package com.lorriria.driverlibrary.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Logs to android.util.Log and keeps the last MAX_LINES lines for the debug console
 * (MainView's console button).
 */
public class ConsoleLogUtil {
    private static final String TAG = "ConsoleLog";
    /**
     * When the list is full, each new line evicts the oldest one, so the 201st line drops the
     * first.
     */
    private static final int MAX_LINES = 200;
    private static final LinkedList<String> LINES = new LinkedList<>();

    public static void logI(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.i.
        Log.i(TAG, String.valueOf(msg));
        add("I " + msg);
    }

    public static void logI(String msg, String tag, int code) {
        Log.i(tag, code + " " + msg);
        add("I [" + tag + ":" + code + "] " + msg);
    }

    public static void logE(String msg, String tag, int code) {
        Log.e(tag, code + " " + msg);
        add("E [" + tag + ":" + code + "] " + msg);
    }

    /** A copy of the kept lines, oldest first. */
    public static synchronized List<String> getLines() {
        return new ArrayList<>(LINES);
    }

    private static synchronized void add(String line) {
        LINES.add(line);
        if (LINES.size() > MAX_LINES) {
            LINES.removeFirst();
        }
    }
}
