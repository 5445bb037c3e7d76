package org.slf4j.impl;

import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.log.MarkerMessageBuilder;
import net.fennora.sytaren.utils.L;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.helpers.MessageFormatter;

/**
 * Adapts the SLF4J Logger API onto L, tagging every line with the logger name. Error output is
 * never gated; debug, info, trace and warn appear only while both debug switches checked in
 * isDebugEnabled are on.
 */
public class CBLogger implements Logger {
    /**
     * Looked up once per logger instance, at construction.
     */
    private final DebugManager debugManager = DebugManager.get();
    private final String mName;

    /**
     * The marker overloads gate on the plain level checks, not on the isXxxEnabled(Marker)
     * methods, so they log whenever the unmarked level is on.
     */
    public void debug(Marker marker, String msg) {
        if (isDebugEnabled()) {
            // A null marker leaves the message unchanged; otherwise MarkerMessageBuilder combines
            // marker and message with ":" as the separator.
            String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
            L.d(mName, format);
        }
    }

    /**
     * Error is not gated, which matches isErrorEnabled always returning true.
     */
    public void error(Marker marker, String msg) {
        String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
        L.e(mName, format);
    }

    public void info(Marker marker, String msg) {
        if (isInfoEnabled()) {
            String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
            L.i(mName, format);
        }
    }

    /**
     * Trace has no level of its own in L, so it is written at info level through L.i.
     */
    public void trace(Marker marker, String msg) {
        if (isTraceEnabled()) {
            String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
            L.i(mName, format);
        }
    }

    public void warn(Marker marker, String msg) {
        if (isWarnEnabled()) {
            String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
            L.w(mName, format);
        }
    }

    /**
     * The single argument is wrapped in a one-element array so that every overload formats through
     * the same MessageFormatter.arrayFormat call.
     */
    public void debug(Marker marker, String s, Object o) {
        if (isDebugEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.d(mName, format);
        }
    }

    public void error(Marker marker, String s, Object o) {
        String s1 = MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage();
        String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
        L.e(mName, format);
    }

    public void info(Marker marker, String s, Object o) {
        if (isInfoEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.i(mName, format);
        }
    }

    public void trace(Marker marker, String s, Object o) {
        if (isTraceEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.i(mName, format);
        }
    }

    public void warn(Marker marker, String s, Object o) {
        if (isWarnEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.w(mName, format);
        }
    }

    public void debug(Marker marker, String s, Object o, Object o1) {
        if (isDebugEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.d(mName, format);
        }
    }

    public void error(Marker marker, String s, Object o, Object o1) {
        String s1 = MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage();
        String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
        L.e(mName, format);
    }

    public void info(Marker marker, String s, Object o, Object o1) {
        if (isInfoEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.i(mName, format);
        }
    }

    public void trace(Marker marker, String s, Object o, Object o1) {
        if (isTraceEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.i(mName, format);
        }
    }

    public void warn(Marker marker, String s, Object o, Object o1) {
        if (isWarnEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.w(mName, format);
        }
    }

    /**
     * Every overload that takes a Throwable writes through L.e, whatever SLF4J level it was called
     * at. Only the level check differs between them.
     */
    public void debug(Marker marker, String msg, Throwable thrown) {
        if (isDebugEnabled()) {
            String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
            L.e(mName, thrown, format);
        }
    }

    public void error(Marker marker, String msg, Throwable thrown) {
        String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
        L.e(mName, thrown, format);
    }

    public void info(Marker marker, String msg, Throwable thrown) {
        if (isInfoEnabled()) {
            String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
            L.e(mName, thrown, format);
        }
    }

    public void trace(Marker marker, String msg, Throwable thrown) {
        if (isTraceEnabled()) {
            String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
            L.e(mName, thrown, format);
        }
    }

    public void warn(Marker marker, String msg, Throwable thrown) {
        if (isWarnEnabled()) {
            String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
            L.e(mName, thrown, format);
        }
    }

    /**
     * The varargs array is handed to the formatter as received.
     */
    public void debug(Marker marker, String s, Object... objects) {
        if (isDebugEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, objects).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.d(mName, format);
        }
    }

    public void error(Marker marker, String s, Object... objects) {
        String s1 = MessageFormatter.arrayFormat(s, objects).getMessage();
        String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
        L.e(mName, format);
    }

    public void info(Marker marker, String s, Object... objects) {
        if (isInfoEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, objects).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.i(mName, format);
        }
    }

    public void trace(Marker marker, String s, Object... objects) {
        if (isTraceEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, objects).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.i(mName, format);
        }
    }

    public void warn(Marker marker, String s, Object... objects) {
        if (isWarnEnabled()) {
            String s1 = MessageFormatter.arrayFormat(s, objects).getMessage();
            String format = marker == null ? s1 : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", s1);
            L.w(mName, format);
        }
    }

    /**
     * The name is stored as given and used as the tag on every line this logger writes.
     */
    public CBLogger(String mName) {
        this.mName = mName;
    }

    public void debug(String s) {
        if (isDebugEnabled()) {
            L.d(mName, s);
        }
    }

    public void debug(String s, Object o) {
        if (isDebugEnabled()) {
            L.d(mName, MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage());
        }
    }

    public void debug(String s, Object o, Object o1) {
        if (isDebugEnabled()) {
            L.d(mName, MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage());
        }
    }

    public void debug(String s, Throwable t) {
        if (isDebugEnabled()) {
            L.e(mName, t, s);
        }
    }

    public void debug(String s, Object... objects) {
        if (isDebugEnabled()) {
            L.d(mName, MessageFormatter.arrayFormat(s, objects).getMessage());
        }
    }

    public void error(String s) {
        L.e(mName, s);
    }

    public void error(String s, Object o) {
        L.e(mName, MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage());
    }

    public void error(String s, Object o, Object o1) {
        L.e(mName, MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage());
    }

    public void error(String s, Throwable t) {
        L.e(mName, t, s);
    }

    public void error(String s, Object... objects) {
        L.e(mName, MessageFormatter.arrayFormat(s, objects).getMessage());
    }

    public String getName() {
        return mName;
    }

    public void info(String s) {
        if (isInfoEnabled()) {
            L.i(mName, s);
        }
    }

    public void info(String s, Object o) {
        if (isInfoEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage());
        }
    }

    public void info(String s, Object o, Object o1) {
        if (isInfoEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage());
        }
    }

    public void info(String s, Throwable t) {
        if (isInfoEnabled()) {
            L.e(mName, t, s);
        }
    }

    public void info(String s, Object... objects) {
        if (isInfoEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(s, objects).getMessage());
        }
    }

    /**
     * Debug, info, trace and warn all share this condition. Turning off either L.isDebug() or the
     * DebugManager mDNS-log switch silences all four levels together.
     */
    public boolean isDebugEnabled() {
        return L.isDebug() && debugManager.isEnableMdnsLog();
    }

    /**
     * The marker-aware checks report false for every level except error. The marker logging
     * methods above do not consult them.
     */
    public boolean isDebugEnabled(Marker marker) {
        return false;
    }

    /**
     * Error logging is unconditional, with or without a marker.
     */
    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isErrorEnabled(Marker marker) {
        return true;
    }

    public boolean isInfoEnabled() {
        return L.isDebug() && debugManager.isEnableMdnsLog();
    }

    public boolean isInfoEnabled(Marker marker) {
        return false;
    }

    public boolean isTraceEnabled() {
        return L.isDebug() && debugManager.isEnableMdnsLog();
    }

    public boolean isTraceEnabled(Marker marker) {
        return false;
    }

    public boolean isWarnEnabled() {
        return L.isDebug() && debugManager.isEnableMdnsLog();
    }

    public boolean isWarnEnabled(Marker marker) {
        return false;
    }

    /**
     * Same mapping as the marker overloads: trace output goes out at info level.
     */
    public void trace(String s) {
        if (isTraceEnabled()) {
            L.i(mName, s);
        }
    }

    public void trace(String s, Object o) {
        if (isTraceEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage());
        }
    }

    public void trace(String s, Object o, Object o1) {
        if (isTraceEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage());
        }
    }

    public void trace(String s, Throwable t) {
        if (isTraceEnabled()) {
            L.e(mName, t, s);
        }
    }

    public void trace(String s, Object... objects) {
        if (isTraceEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(s, objects).getMessage());
        }
    }

    public void warn(String s) {
        if (isWarnEnabled()) {
            L.w(mName, s);
        }
    }

    public void warn(String s, Object o) {
        if (isWarnEnabled()) {
            L.w(mName, MessageFormatter.arrayFormat(s, new Object[]{o}).getMessage());
        }
    }

    public void warn(String s, Object o, Object o1) {
        if (isWarnEnabled()) {
            L.w(mName, MessageFormatter.arrayFormat(s, new Object[]{o, o1}).getMessage());
        }
    }

    public void warn(String s, Throwable t) {
        if (isWarnEnabled()) {
            L.e(mName, t, s);
        }
    }

    public void warn(String s, Object... objects) {
        if (isWarnEnabled()) {
            L.w(mName, MessageFormatter.arrayFormat(s, objects).getMessage());
        }
    }
}
