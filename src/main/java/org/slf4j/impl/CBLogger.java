/*
 * Adapts the SLF4J Logger interface onto the app's L logging helper, with the logger's name passed
 * as the tag on every call. Debug, info, trace and warn calls first ask the matching isXEnabled().
 * All four of those need both L.isDebug() and the DebugManager's isEnableMdnsLog() to be true, so
 * one switch governs all four levels, while error calls are never gated. Pattern overloads expand
 * '{}' placeholders through SLF4J's MessageFormatter, marker overloads add the marker through
 * MarkerMessageBuilder, and every overload taking a Throwable writes through L.e whatever its
 * level.
 */
package org.slf4j.impl;

import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.log.MarkerMessageBuilder;
import net.fennora.sytaren.utils.L;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.helpers.MessageFormatter;

/**
 * Holds no mutable state after construction, and each gated call reads the two enabling flags
 * through method calls, so a change to them applies from the next log call on.
 */
public class CBLogger implements Logger {
    /**
     * Fetched once when the logger is built and then queried by the four gated isXEnabled()
     * checks.
     */
    private final DebugManager debugManager = DebugManager.get();
    /**
     * Tag handed to L for every message and returned by getName(), stored exactly as given to the
     * constructor.
     */
    private final String mName;

    /**
     * Marker overloads test the plain isDebugEnabled(), not isDebugEnabled(marker), which always
     * returns false, so a marker never suppresses a message that would print without one.
     */
    public void debug(Marker marker, String msg) {
        if (isDebugEnabled()) {
            // A null marker leaves the message unchanged. Otherwise MarkerMessageBuilder builds
            // the output from the marker, a fresh StringBuilder, the ':' separator and the
            // message, the same way in every marker overload.
            String format = marker == null ? msg : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", msg);
            L.d(mName, format);
        }
    }

    /**
     * Error overloads skip any enabled check, so they reach L.e even when both debug switches are
     * off.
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
     * Trace has no level of its own in L and prints through L.i, so trace and info output look
     * alike and differ only in which gate method they consult, and both gates give the same
     * answer.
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

    public void debug(Marker marker, String pattern, Object arg) {
        if (isDebugEnabled()) {
            // Formatting happens only after the gate passes, so a disabled level costs just the
            // flag check. arrayFormat fills each '{}' in order, e.g. pattern 'port {}' with arg
            // 5353 yields 'port 5353', and the marker text, if any, is applied to that result.
            String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.d(mName, format);
        }
    }

    public void error(Marker marker, String pattern, Object arg) {
        String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage();
        String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
        L.e(mName, format);
    }

    public void info(Marker marker, String pattern, Object arg) {
        if (isInfoEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.i(mName, format);
        }
    }

    public void trace(Marker marker, String pattern, Object arg) {
        if (isTraceEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.i(mName, format);
        }
    }

    public void warn(Marker marker, String pattern, Object arg) {
        if (isWarnEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.w(mName, format);
        }
    }

    /**
     * The two values are wrapped in an array, so 'from {} to {}' with 'a' and 'b' gives 'from a to
     * b'. Placeholders beyond the supplied values stay as '{}' in the text.
     */
    public void debug(Marker marker, String pattern, Object arg1, Object arg2) {
        if (isDebugEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.d(mName, format);
        }
    }

    public void error(Marker marker, String pattern, Object arg1, Object arg2) {
        String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage();
        String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
        L.e(mName, format);
    }

    public void info(Marker marker, String pattern, Object arg1, Object arg2) {
        if (isInfoEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.i(mName, format);
        }
    }

    public void trace(Marker marker, String pattern, Object arg1, Object arg2) {
        if (isTraceEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.i(mName, format);
        }
    }

    public void warn(Marker marker, String pattern, Object arg1, Object arg2) {
        if (isWarnEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.w(mName, format);
        }
    }

    /**
     * Even at debug level a throwable goes through L.e, so stack traces appear at error severity
     * once the gate passes. The message here is not pattern-formatted.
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
     * The varargs array goes straight to arrayFormat. With no arguments the pattern comes out
     * unchanged, e.g. 'ready {}' stays 'ready {}'.
     */
    public void debug(Marker marker, String pattern, Object... arguments) {
        if (isDebugEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, arguments).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.d(mName, format);
        }
    }

    /**
     * Formats unconditionally, so an error call pays the formatting cost every time.
     */
    public void error(Marker marker, String pattern, Object... arguments) {
        String formatted = MessageFormatter.arrayFormat(pattern, arguments).getMessage();
        String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
        L.e(mName, format);
    }

    public void info(Marker marker, String pattern, Object... arguments) {
        if (isInfoEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, arguments).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.i(mName, format);
        }
    }

    public void trace(Marker marker, String pattern, Object... arguments) {
        if (isTraceEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, arguments).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.i(mName, format);
        }
    }

    public void warn(Marker marker, String pattern, Object... arguments) {
        if (isWarnEnabled()) {
            String formatted = MessageFormatter.arrayFormat(pattern, arguments).getMessage();
            String format = marker == null ? formatted : MarkerMessageBuilder.buildMessage(marker, new StringBuilder(), ":", formatted);
            L.w(mName, format);
        }
    }

    /**
     * The only constructor. The name is kept verbatim as the tag, and debugManager is already set
     * by its field initializer.
     */
    public CBLogger(String mName) {
        this.mName = mName;
    }

    /**
     * Plain-message overloads mirror the marker ones without the marker step. The text goes to L
     * unformatted, so a literal '{}' in msg prints as is.
     */
    public void debug(String msg) {
        if (isDebugEnabled()) {
            L.d(mName, msg);
        }
    }

    public void debug(String pattern, Object arg) {
        if (isDebugEnabled()) {
            L.d(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage());
        }
    }

    public void debug(String pattern, Object arg1, Object arg2) {
        if (isDebugEnabled()) {
            L.d(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage());
        }
    }

    /**
     * Like its marker counterpart, this passes the throwable ahead of the message to L.e once the
     * debug gate passes.
     */
    public void debug(String msg, Throwable t) {
        if (isDebugEnabled()) {
            L.e(mName, t, msg);
        }
    }

    public void debug(String pattern, Object... arguments) {
        if (isDebugEnabled()) {
            L.d(mName, MessageFormatter.arrayFormat(pattern, arguments).getMessage());
        }
    }

    /**
     * Always logs. isErrorEnabled() likewise always returns true, so callers that check first see
     * the same behaviour.
     */
    public void error(String msg) {
        L.e(mName, msg);
    }

    public void error(String pattern, Object arg) {
        L.e(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage());
    }

    public void error(String pattern, Object arg1, Object arg2) {
        L.e(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage());
    }

    public void error(String msg, Throwable t) {
        L.e(mName, t, msg);
    }

    public void error(String pattern, Object... arguments) {
        L.e(mName, MessageFormatter.arrayFormat(pattern, arguments).getMessage());
    }

    /**
     * Returns the tag given to the constructor.
     */
    public String getName() {
        return mName;
    }

    public void info(String msg) {
        if (isInfoEnabled()) {
            L.i(mName, msg);
        }
    }

    public void info(String pattern, Object arg) {
        if (isInfoEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage());
        }
    }

    public void info(String pattern, Object arg1, Object arg2) {
        if (isInfoEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage());
        }
    }

    public void info(String msg, Throwable t) {
        if (isInfoEnabled()) {
            L.e(mName, t, msg);
        }
    }

    public void info(String pattern, Object... arguments) {
        if (isInfoEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(pattern, arguments).getMessage());
        }
    }

    /**
     * Both conditions must hold, and && short-circuits, so the DebugManager flag is read only when
     * L.isDebug() is true. isInfoEnabled, isTraceEnabled and isWarnEnabled repeat this exact
     * expression, so the four levels switch together.
     */
    public boolean isDebugEnabled() {
        return L.isDebug() && debugManager.isEnableMdnsLog();
    }

    /**
     * Always false, whatever the marker or the global flags. The marker logging overloads never
     * call this, so a caller that pre-checks with a marker skips messages those overloads would
     * print.
     */
    public boolean isDebugEnabled(Marker marker) {
        return false;
    }

    /**
     * Constant true, so error logging cannot be turned off through this logger.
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

    /**
     * Same expression as isDebugEnabled(), so trace is on exactly when debug is on.
     */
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
     * Trace output is written at info severity through L.i.
     */
    public void trace(String msg) {
        if (isTraceEnabled()) {
            L.i(mName, msg);
        }
    }

    public void trace(String pattern, Object arg) {
        if (isTraceEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage());
        }
    }

    public void trace(String pattern, Object arg1, Object arg2) {
        if (isTraceEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage());
        }
    }

    /**
     * Throwable overloads of every level, trace included, write at error severity.
     */
    public void trace(String msg, Throwable t) {
        if (isTraceEnabled()) {
            L.e(mName, t, msg);
        }
    }

    public void trace(String pattern, Object... arguments) {
        if (isTraceEnabled()) {
            L.i(mName, MessageFormatter.arrayFormat(pattern, arguments).getMessage());
        }
    }

    public void warn(String msg) {
        if (isWarnEnabled()) {
            L.w(mName, msg);
        }
    }

    public void warn(String pattern, Object arg) {
        if (isWarnEnabled()) {
            L.w(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg}).getMessage());
        }
    }

    public void warn(String pattern, Object arg1, Object arg2) {
        if (isWarnEnabled()) {
            L.w(mName, MessageFormatter.arrayFormat(pattern, new Object[]{arg1, arg2}).getMessage());
        }
    }

    /**
     * As with the other levels, the throwable moves the message to L.e while the warn gate still
     * decides whether it is logged at all.
     */
    public void warn(String msg, Throwable t) {
        if (isWarnEnabled()) {
            L.e(mName, t, msg);
        }
    }

    /**
     * Final warn overload, with varargs formatting through L.w behind the same gate as the rest.
     */
    public void warn(String pattern, Object... arguments) {
        if (isWarnEnabled()) {
            L.w(mName, MessageFormatter.arrayFormat(pattern, arguments).getMessage());
        }
    }
}
