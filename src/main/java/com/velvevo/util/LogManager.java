/*
 * Keeps one log for the whole program in memory. getInstance creates the single instance once, log
 * appends lines to it, and getText renders the name and then every line, each ending in a newline.
 * Until getInstance runs, log and clearLog do nothing and getText returns an empty string.
 */
package com.velvevo.util;

import java.util.Vector;

/**
 * The program's log: lines kept in memory from the start of the program, shown by LogScreen.
 */
public final class LogManager {

    private static LogManager instance = null;

    private String name;
    private Vector lines = new Vector();

    private LogManager(String name) {
        this.name = name;
    }

    /**
     * Only the first call's name is kept. Later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized LogManager getInstance(String name) {
        if (instance == null) {
            instance = new LogManager(name);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static synchronized void clearLog() {
        if (instance != null) instance.lines.removeAllElements();
    }

    /**
     * Lines logged before getInstance are dropped.
     */
    public static synchronized void log(String line) {
        if (instance != null) instance.lines.addElement(line);
    }

    public static synchronized String getText() {
        StringBuffer buffer = new StringBuffer();
        if (instance != null) {
            buffer.append(instance.name).append('\n');
            for (int i = 0; i < instance.lines.size(); i++) {
                buffer.append(instance.lines.elementAt(i)).append('\n');
            }
        }
        return buffer.toString();
    }
}
