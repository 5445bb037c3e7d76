/*
 * Routes log messages to an optional callback, to logcat and to append-only text files, each file
 * held by a LogEntry. init must run before anything is written, because append2File returns false
 * while an entry is still null. Each LogEntry opens its writer lazily in a dated file under a
 * per-process subdirectory, and all writes go through append2File under the entry's lock. When an
 * entry's running size passes its cap, a panic file is cut down to its later half and any other
 * file is renamed with a free numeric suffix. The cleanup methods delete dated files that are
 * older than a given number of days.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class L {
    /**
     * Shared by every writer. Formatting in this class is serialised on the formatter itself.
     */
    public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);

    /**
     * Any outside caller that formats with the public TIME_FORMAT must lock on it in the same way
     * to get the same guarantee.
     */
    private static String formatNow() {
        synchronized (TIME_FORMAT) {
            return TIME_FORMAT.format(new Date());
        }
    }

    /**
     * Lowest level that reaches mLogOutPutCallback, kept apart from logLevel, which gates logcat
     * and the files in log().
     */
    public static int mLogOutPutLevel = Log.ERROR;
    public static LogOutPutCallback mLogOutPutCallback = null;

    /**
     * Threshold for log() and for file writes; cd also reads it, and isDebug is true only when it
     * equals VERBOSE.
     */
    public static int logLevel = Log.ERROR;
    public static boolean sEnableLogcat = false;
    /**
     * When false and a callback is set, log, e and panic return right after the callback and skip
     * logcat and the files; c does not check this flag.
     */
    public static boolean enableOutCallBackViaFile = true;     //在callback存在的情况下,文件内容是否输出, 默认为是


    //写入进程日志, 同时输出到控制台
    public static void c(String tag, String msg) {
        // Writes the message to the process file, to logcat at error level and to the main file.
        c(tag, null, msg, true);
    }

    //写入进程日志, 调试级别时同时输出到控制台
    public static void cd(String tag, String msg) {
        // With logLevel DEBUG (3), 3 >= 3 holds and the message is mirrored; with logLevel ERROR
        // (6) it goes only to the process file.
        c(tag, null, msg, Log.DEBUG >= logLevel);
    }

    //写入进程日志, toconsle为true时同时输出到控制台和普通日志
    public static void c(String tag, Throwable throwable, String msg, boolean toconsle) {

        // If there is neither text nor a throwable, nothing is written anywhere.
        boolean hasMsg = msg != null && msg.length() > 0;
        if (!hasMsg && throwable == null) {
            return;
        }
        // MAX_VALUE maps to "P", so every process-log record is tagged P whatever its real
        // severity.
        String levelName = getStringLevel(Integer.MAX_VALUE);
        Thread thread = Thread.currentThread();


        // Only a PanicLogOutputCallBack hears about c calls, and it gets the bare text without any
        // check against mLogOutPutLevel.
        if (hasMsg && mLogOutPutCallback instanceof PanicLogOutputCallBack) {
            ((PanicLogOutputCallBack) mLogOutPutCallback).simpleLog(tag, msg);
        }
        // needStack is true here, so the process file is flushed on every call.
        append2File(mProcessLogEntry, tag, levelName, thread, throwable, msg, true);
        if (toconsle) {
            if (hasMsg) {
                Log.e(tag, msg);
            }
            // The main file is flushed only when a throwable is attached.
            append2File(mLogEntry, tag, levelName, thread, throwable, msg, throwable != null);
        }
    }


    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    /**
     * Alias for w, with the same level gates.
     */
    public static void p(String tag, String msg) {
        w(tag, msg);
    }

    /**
     * Logs the message at warn level, writes it to the process file, then logs the caller's stack
     * as a second warn record that is subject to logLevel.
     */
    public static void ps(String tag, String msg) {
        w(tag, msg);

        // Frame 0 is ps itself, so the loop starts at 1 to begin the trace at the caller.
        StackTraceElement[] stackTrace = new Error().getStackTrace();
        StringBuilder stackTraceMsg = new StringBuilder();
        for (int i = 1; i < stackTrace.length; i++) {
            stackTraceMsg.append(stackTrace[i].toString());
            stackTraceMsg.append("\n");
        }
        c(tag, null, msg, false);
        w(tag, stackTraceMsg.toString());
    }

    public static void e(String tag, String msg) {
        e(tag, Thread.currentThread(), null, msg, false);
    }

    /**
     * ifThread is passed as needStack, which forces a flush of the main file even when there is no
     * throwable.
     */
    public static void e(String tag, String msg, boolean ifThread) {
        e(tag, Thread.currentThread(), null, msg, ifThread);
    }

    public static void e(String tag, Throwable throwable) {
        e(tag, Thread.currentThread(), throwable, null, false);
    }

    public static void e(String tag, Throwable throwable, String errorString) {
        e(tag, Thread.currentThread(), throwable, errorString, false);
    }

    /**
     * Splits long text into chunks through tolong before logging each one as an error.
     */
    public static void e_tolong(String tag, String msg) {
        tolong(Log.ERROR, tag, msg);
    }

    public static void d_tolong(String tag, String msg) {
        tolong(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, Thread thread, Throwable throwable) {
        e(tag, thread, throwable, null, false);
    }

    //允许传递一个空的throwable对象
    public static void e(String tag, Thread thid, Throwable throwable, String msg, boolean needStack) {
        // Returns only when both are missing; either one alone is enough to log.
        if (throwable == null && (msg == null || msg.length() == 0)) {
            return;
        }
        if (mLogOutPutCallback != null && Log.ERROR >= mLogOutPutLevel) {
            // The text is the message and the stack trace joined by a newline;
            // Log.getStackTraceString gives an empty string for a null throwable.
            mLogOutPutCallback.println(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(throwable));
        }
        // With a callback set and file output turned off, the method stops here: no logcat, no
        // main file and no process file.
        if (mLogOutPutCallback != null && !enableOutCallBackViaFile) {
            return;
        }
        {
            if (msg != null && msg.length() > 0) {          //输出到Logcat
                Log.e(tag, msg);
            }
            if (throwable != null) {
                // Goes to System.err, which Android sends to logcat.
                throwable.printStackTrace();
            }
        }
        // The main file is flushed when there is a throwable or when the caller asked for a stack.
        append2File(tag, getStringLevel(Log.ERROR), thid, throwable, msg, (throwable != null || needStack));
        // toconsle is false, so c adds only a process-file record, and every error appears in both
        // the main and the process files.
        c(tag, throwable, msg, false);
    }

    /**
     * Works like e but writes a "P" record to the main, panic and process files; it skips c, so
     * simpleLog is never called.
     */
    public static void panic(String tag, Throwable throwable, String msg) {
        if (throwable == null && (msg == null || msg.length() == 0)) {
            return;
        }
        if (mLogOutPutCallback != null && Log.ERROR >= mLogOutPutLevel) {
            mLogOutPutCallback.println(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(throwable));
        }
        if (mLogOutPutCallback != null && !enableOutCallBackViaFile) {
            return;
        }
        {
            if (msg != null && msg.length() > 0) {          //输出到Logcat
                Log.e(tag, msg);
            }
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
        // Message-only panics are not flushed right away, because needStack is tied to the
        // throwable.
        append2PanicFile(tag, getStringLevel(Integer.MAX_VALUE), Thread.currentThread(), throwable, msg, (throwable != null));
    }


    /**
     * Example: with logLevel ERROR and sEnableLogcat true, d() reaches logcat, but 3 < 6 keeps it
     * out of the file.
     */
    public static void log(int level, String tag, String msg) {
        if (sEnableLogcat || level >= logLevel) {
            if (msg != null && !msg.isEmpty()) {
                if (mLogOutPutCallback != null && level >= mLogOutPutLevel) {
                    // The callback gets the record only if the level also reaches mLogOutPutLevel.
                    mLogOutPutCallback.println(level, tag, msg);
                }
                if (mLogOutPutCallback != null && !enableOutCallBackViaFile) {
                    return;
                }
                Log.println(level, tag, msg); // 输出到Logcat
                if (level >= logLevel) {
                    // needStack is false, so this text stays in the writer's buffer until a later
                    // flush or close.
                    append2File(tag, getStringLevel(level), Thread.currentThread(), null, msg, false);
                }
            }
        }
    }


    /**
     * Maps android.util.Log priorities to one letter, uses "P" for MAX_VALUE and falls back to the
     * decimal number, so 10 becomes "10".
     */
    public static String getStringLevel(int levelInt) {
        String levelString;
        switch (levelInt) {

            case Log.DEBUG:
                levelString = "D";
                break;

            case Log.INFO:
                levelString = "I";
                break;

            case Log.WARN:
                levelString = "W";
                break;

            case Log.ERROR:
                levelString = "E";
                break;

            case Log.ASSERT:
                levelString = "A";
                break;

            case Log.VERBOSE:
                levelString = "V";
                break;

            case Integer.MAX_VALUE:
                levelString = "P";
                break;

            default:
                levelString = Integer.toString(levelInt);
                break;
        }
        return levelString;
    }


    public static void append2File(String tag, String levelName, Thread thid, Throwable throwable,
                                   String msg, boolean needStack) {
        append2File(mLogEntry, tag, levelName, thid, throwable, msg, needStack);
    }

    /**
     * Writes the same record to the main, panic and process files, in that order.
     */
    public static void append2PanicFile(String tag, String levelName, Thread thid, Throwable throwable,
                                        String msg, boolean needStack) {
        append2File(mLogEntry, tag, levelName, thid, throwable, msg, needStack);
        append2File(mPanicLogEntry, tag, levelName, thid, throwable, msg, needStack);
        append2File(mProcessLogEntry, tag, levelName, thid, throwable, msg, needStack);
    }

    /**
     * Returns true only when this write triggered a rotation; it returns false for no content, a
     * null entry, no writer, an IO error or a normal write. The entry lock keeps concurrent
     * records from interleaving and keeps the byte count consistent during a rotation.
     */
    public static boolean append2File(LogEntry entry, String tag, String levelName, Thread thid, Throwable throwable,
                                      String msg, boolean needStack) {
        if ((msg != null && msg.length() != 0) || (throwable != null)) {
            if (entry == null) {
                return false;
            }
            synchronized (entry.mLock) {
                // Null when the process is excluded or the file could not be opened.
                OutputStreamWriter writer = entry.getLogFile();
                if (writer == null) {
                    return false;
                }

                // car passes a null thread, so the header then uses the current thread.
                if (thid == null) {
                    thid = Thread.currentThread();
                }

                //这里把UI线程和Main线程的id设置成为进程ID
                long tid = thid.getId();
                if (tid == 1 || tid == 2) {
                    tid = android.os.Process.myPid();
                }

                try {
                    if (null != msg && msg.length() > 0) {
                        // Car entries get the raw text with no header and no added newline, so
                        // callers must supply their own line breaks.
                        if (entry.isCarLog) {
                            writer.write(msg);
                        } else {
                            // Header layout: the timestamp in brackets, the thread id
                            // right-aligned in 6 columns, then level/tag(thread name), two spaces,
                            // the message and a newline.
                            msg = String.format(Locale.ENGLISH, "[%s]:%6d %s/%s(%s)  %s\n",
                                    formatNow(), tid, levelName, tag, thid.getName(), msg);
                            writer.write(msg);
                        }
                        // Counts characters, not encoded bytes, so the size caps are measured in
                        // characters.
                        entry.mWritedBytes += msg.length();
                    }

                    if (throwable != null) {
                        StringWriter stackTraceWriter = new StringWriter();
                        // The whole stack trace becomes one record with the same header prefix.
                        throwable.printStackTrace(new PrintWriter(stackTraceWriter));
                        msg = String.format(Locale.ENGLISH, "[%s]:%6d %s/%s(%s)  %s\n",
                                formatNow(), tid, levelName, tag, thid.getName(),
                                stackTraceWriter.toString());
                        writer.write(msg);
                        entry.mWritedBytes += msg.length();
                    }

                    if (needStack) {
                        writer.flush();
                    }
                    // The cap is 10 MiB for the process log and 20 MiB for the others; a panic
                    // entry falls into the 20 MiB case.
                    final int MAX_SIZE = entry.isProcessLog ? 10 * 1024 * 1024 : 20 * 1024 * 1024;

                /*对panic做特殊处理*/
                    if (entry.mLogFile != null && entry.mWritedBytes > MAX_SIZE) {
                        if (entry.mIsPanicLog) {
                            // The writer is closed first so the file can be renamed and getLogFile
                            // will open a new writer.
                            entry.destroy();
                            String path = entry.mLogFile.getAbsolutePath();
                            try {
                                File file = new File(path + ".tmp");
                                if (file.exists()) {
                                    file.delete();
                                }
                                // The File object still holds the old path, which no longer exists
                                // after the rename, so getLogFile builds and opens a fresh file.
                                entry.mLogFile.renameTo(file);
                                // For the 20 MiB panic cap this drops about the first 10 Mi
                                // characters; the line that brings skip to zero or below is also
                                // dropped, since skip is checked before the line is subtracted.
                                long skip = MAX_SIZE / 2;
                                BufferedReader reader = new BufferedReader(new FileReader(file));
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    if (skip > 0) {
                                        skip -= line.length() + 1;
                                        continue;
                                    }
                                    entry.getLogFile().write(line);
                                    entry.getLogFile().write("\n");
                                    // getLogFile has already set the count from the new file's
                                    // length, and each copied line adds its length plus one for
                                    // the newline.
                                    entry.mWritedBytes += line.length() + 1;
                                }
                                reader.close();
                                file.delete();
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                            return true;
                        } else {
                            // Non-panic files are moved to the first free suffix: if
                            // log_<date>.log.1 exists, the file becomes .log.2, and the next write
                            // starts a new file.
                            entry.destroy();
                            String path = entry.mLogFile.getAbsolutePath();

                            int index = 1;
                            File file;
                            try {
                                while (true) {
                                    file = new File(path + "." + index);
                                    if (!file.exists()) {
                                        break;
                                    }
                                    index++;
                                }
                                entry.mLogFile.renameTo(file);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                            return true;
                        }
                    }
                    return false;
                } catch (IOException e) {
                    // On a write failure the writer is closed so the next call reopens the file,
                    // and the method returns false.
                    e.printStackTrace();
                    entry.destroy();
                }
            }
        }
        return false;
    }


    /**
     * Matches names that start with the base and end in .log or .log.N (rotated copies). The name
     * is lowercased before the compare, so the base must be lowercase. The date is read from the
     * 10 characters after the base in yyyy_MM_dd form, and a name that fails to parse is kept.
     */
    public static void deleteOldLogFiles(File logDir, final String fileBaseName, final int fileSaveDays) {
        String[] filesToDelete = logDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File logDir, String name) {
                name = name.toLowerCase();
                return name.startsWith(fileBaseName) && name.matches(".*\\.log(\\.\\d+)?$");
            }
        });
        if (filesToDelete != null && filesToDelete.length > 0) {
            DateFormat df = new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH);
            Date today = new Date();
            for (String fileToDelete : filesToDelete) {
                String dateString = fileToDelete.substring(fileBaseName.length(), fileBaseName.length() + 10);
                try {
                    Date fileDate = df.parse(dateString);
                    long days = getDifferenceDays(fileDate, today);
                    // Whole days are counted from midnight of the file's date, so with 7 days kept
                    // a file is deleted only after 8 full days have passed.
                    if (days > fileSaveDays) {
                        new File(logDir, fileToDelete).delete();
                    }
                } catch (ParseException e) {
                }
            }
        }
    }

    /**
     * Truncates toward zero, so 47 hours gives 1, and the result is negative when date1 is later
     * than date2.
     */
    public static long getDifferenceDays(Date date1, Date date2) {
        long diff = date2.getTime() - date1.getTime();
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }


    public static void tolong(int type, String tag, String msg) {
        // Example: the tag "Net" gives 1998 characters per piece, so a 5000-character message is
        // sent as 1998, 1998 and 1004. Types other than ERROR and DEBUG write nothing.
        int max_str_length = 2001 - tag.length();
        //超过单条长度上限时分段输出
        while (msg.length() > max_str_length) {
            if (type == Log.ERROR) {
                e(tag, Thread.currentThread(), null, msg.substring(0, max_str_length), false);
            }
            if (type == Log.DEBUG) {
                log(Log.DEBUG, tag, msg.substring(0, max_str_length));
            }
            msg = msg.substring(max_str_length);
        }
        //剩余部分
        if (type == Log.ERROR) {
            e(tag, Thread.currentThread(), null, msg, false);
        }
        if (type == Log.DEBUG) {
            log(Log.DEBUG, tag, msg);
        }
    }

    //普通日志
    public static LogEntry mLogEntry;
    //崩溃信息日志
    public static LogEntry mPanicLogEntry;
    //进程日志
    public static LogEntry mProcessLogEntry;
    //汽车日志
    public static LogEntry mCarLogEntry;

    /**
     * One log file target, holding its own lock, its lazily opened writer and its running size.
     */
    public static class LogEntry {

        public final boolean mIsPanicLog;
        public final Context mAppContext;
        public final boolean isProcessLog;
        public final boolean isCarLog;
        /**
         * Guards the writer, the file and the size count; append2File holds it for the whole write
         * and any rotation.
         */
        public final Object mLock = new Object();

        public OutputStreamWriter mOutputStreamWriter;
        public File mLogFile;
        /**
         * Characters written so far, seeded from the existing file length whenever a writer is
         * opened.
         */
        public long mWritedBytes;

        /**
         * Once set, getLogFile returns null for good, because nothing in this class clears the
         * flag.
         */
        public boolean sLogFileNotFound = false;

        public LogEntry(Context context, boolean isPanicLog) {
            this(context, isPanicLog, false);
        }

        public LogEntry(Context context, boolean isPanicLog, boolean isProcessLog) {
            mAppContext = context;
            this.mIsPanicLog = isPanicLog;
            this.isProcessLog = isProcessLog;
            this.isCarLog = false;
        }

        public LogEntry(Context context, boolean mIsPanicLog, boolean mIsProcessLog, boolean isCarLog) {
            mAppContext = context;
            this.mIsPanicLog = mIsPanicLog;
            this.isProcessLog = mIsProcessLog;
            this.isCarLog = isCarLog;
        }

        /**
         * If the file was deleted outside this class, the stale writer is closed so that a new
         * file gets created.
         */
        public final OutputStreamWriter getLogFile() {
            if (mLogFile != null && !mLogFile.exists()) {
                destroy();
            }
            if (mOutputStreamWriter != null) {
                return mOutputStreamWriter;
            }
            if (sLogFileNotFound) {
                return null;
            }

            // The process name is stripped of the package name and of colons, so
            // "<package>:remote" becomes "remote" and the main process becomes "".
            String mProcessName = Application.getProcessName();
            if (mProcessName != null && mProcessName.length() > 0) {
                String packageName = mAppContext.getPackageName();
                mProcessName = mProcessName.replace(packageName, "");
                mProcessName = mProcessName.replace(":", "");
            }

            // These processes get no log file at all, and the sticky flag stops them from checking
            // again.
            if ("ble".equalsIgnoreCase(mProcessName)
                    || "channel".equalsIgnoreCase(mProcessName)
                    || "filedownloader".equalsIgnoreCase(mProcessName)
                    || "server".equalsIgnoreCase(mProcessName)
                    || mProcessName.startsWith("vms")
                    || mProcessName.startsWith("native")
            ) {
                sLogFileNotFound = true;
                return null;
            }

            // The date is fixed when the file opens, so a long-lived writer keeps using that day's
            // file until it is closed by rotation, by destroy or because the file was deleted.
            DateFormat df = new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH);
            Date dateNow = new Date();
            String fileDateString = df.format(dateNow);

            String logDir = getLogDir().getAbsolutePath() + "/";
            if (mProcessName.length() > 0) {
                logDir += mProcessName + "/";
            }
            // Panic takes precedence over process, and process over car, in choosing the
            // subdirectory.
            if (mIsPanicLog) {
                logDir += "panic/";
            } else if (isProcessLog) {
                logDir += "app/";
            } else if (isCarLog) {
                logDir += "car/";
            }



            if (isCarLog) {
                mLogFile = new File(logDir, "car_" + fileDateString + ".log");
            } else {
                mLogFile = new File(logDir, "log_" + fileDateString + ".log");
            }

            // A mkdirs failure is only reported; the open is still attempted, and a resulting
            // FileNotFoundException sets the sticky flag.
            if (!mLogFile.getParentFile().exists() && !mLogFile.getParentFile().mkdirs()) {
                if (mLogOutPutCallback != null) {
                    if (Log.ERROR >= mLogOutPutLevel) {
                        mLogOutPutCallback.println(Log.ERROR, "LOG", "mkdirs fail! " + mLogFile.getParentFile());
                    }
                } else {
                    Log.e("LOG", "mkdirs fail! " + mLogFile.getParentFile());
                }
            }
            try {
                // Opens in append mode, so earlier content stays and the size count starts from
                // it.
                FileOutputStream fileOutputStream = new FileOutputStream(mLogFile, true);
                mOutputStreamWriter = new OutputStreamWriter(fileOutputStream);
                mWritedBytes = mLogFile.length();
                return mOutputStreamWriter;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                sLogFileNotFound = true;
                return null;
            }
        }

        /**
         * If close throws, the writer reference is kept.
         */
        public void destroy() {
            if (mOutputStreamWriter != null) {
                try {
                    mOutputStreamWriter.close();
                    mOutputStreamWriter = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Only closes the writers; the entries stay, and each one reopens on its next write.
     */
    public static void destroy() {
        if (mLogEntry != null) {
            mLogEntry.destroy();
        }
        if (mPanicLogEntry != null) {
            mPanicLogEntry.destroy();
        }
        if (mCarLogEntry != null) {
            mCarLogEntry.destroy();
        }
        if (mProcessLogEntry != null) {
            mProcessLogEntry.destroy();
        }

    }

    /**
     * Stores the application context, so the entries do not keep the passed-in component alive;
     * repeated calls keep any existing entries.
     */
    public static void init(@NonNull Context appContext) {
        appContext = appContext.getApplicationContext();
        if (mLogEntry == null) mLogEntry = new LogEntry(appContext, false);
        if (mPanicLogEntry == null) mPanicLogEntry = new LogEntry(appContext, true);
        if (mProcessLogEntry == null) mProcessLogEntry = new LogEntry(appContext, false, true);
        if (mCarLogEntry == null) mCarLogEntry = new LogEntry(appContext, false, false, true);
    }

    /**
     * Works on the panic directory directly under the log root, the one the main process uses; the
     * panic writer is then closed so the next panic starts a new file.
     */
    public static void deletePanicLog() {
        File logDir = new File(getLogDir(), "panic");
        if (!logDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            logDir.mkdir();
        }
        File[] files = logDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("log_")) {
                    file.delete();
                }
            }
        }
        if (mPanicLogEntry != null) {
            mPanicLogEntry.destroy();
        }

    }

    //读取的有上限
    public static String readPanicLog() {
        // Reads the tail of panic.log, up to the builder's 1 MiB capacity.
        File logDir = new File(getLogDir(), "panic");
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        File file = new File(logDir, "panic.log");
        StringBuilder sb = new StringBuilder(1024 * 1024);
        String msg;
        if (file.exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                try {
                    long skip = 0;
                    if (file.length() > sb.capacity()) {
                        // Example: for a 3 MiB file, about the first 2 MiB is skipped line by
                        // line, each line counted as its length plus one.
                        skip = file.length() - sb.capacity();
                    }
                    while ((msg = bufferedReader.readLine()) != null) {

                        if (skip > 0) {
                            skip -= msg.length() + 1;
                            continue;
                        }


                        // Reading stops before a line that would push the text past the capacity.
                        if (sb.length() + msg.length() > sb.capacity()) {
                            break;
                        }
                        sb.append(msg).append("\n");

                        /*读取的有上限*/
                        if (sb.length() > 5227520) {
                            break;
                        }
                    }
                } finally {
                    bufferedReader.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    public static void setEnableOutCallBackViaFile(boolean enableOutCallBackViaFile) {
        L.enableOutCallBackViaFile = enableOutCallBackViaFile;
    }


    /**
     * Sets the level and the callback together; the debug line after it can already reach the new
     * callback if the level gates allow it.
     */
    public static void setLogOutPutCallback(int level, LogOutPutCallback callback) {
        mLogOutPutLevel = level;
        mLogOutPutCallback = callback;
        d("L", "setLogOutPutCallback: level=" + level + " " + callback);
    }

    //删除超过7天的日志
    public static void deleteOldSimpleFiles() {
        // Covers the root and each immediate subdirectory only, one level deep.
        File logDir = getLogDir();
        deleteOldLogFiles(logDir, "log_", 7);
        if (logDir.isDirectory()) {
            String[] filesToDelete = logDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File logDir, String name) {
                    return new File(logDir, name).isDirectory();
                }
            });
            if (filesToDelete != null) {
                for (String fileToDelete : filesToDelete) {
                    File subLogDir = new File(logDir, fileToDelete);
                    deleteOldLogFiles(subLogDir, "log_", 7);
                }
            }
        }
    }


    //删除过期的日志文件, app目录除外
    public static void deleteOldFiles() {
        File logDir = getLogDir();
        deleteOldLogFiles(logDir, "log_", 3);
        if (logDir.isDirectory()) {
            String[] filesToDelete = logDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File logDir, String name) {
                    return new File(logDir, name).isDirectory();
                }
            });
            if (filesToDelete != null) {
                for (String fileToDelete : filesToDelete) {
                    // Any subdirectory whose name contains "app" anywhere is skipped; in the
                    // others, log_ files are kept 3 days and car_ files 7 days.
                    if (fileToDelete != null && !fileToDelete.contains("app")) {
                        File subLogDir = new File(logDir, fileToDelete);
                        deleteOldLogFiles(subLogDir, "log_", 3);
                        deleteOldLogFiles(subLogDir, "car_", 7);
                    }
                }
            }
        }
    }

    public static File getLogDir() {
        // The root location comes from FileStorageManager.
        return FileStorageManager.getLogDir();
    }


    public static boolean isDebug() {
        return logLevel == Log.VERBOSE;
    }

    public static void enableLogcat(boolean enable) {
        sEnableLogcat = enable;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void car(String tag, String msg) {
        // Writes the raw text to the car file, flushed on each call, and bypasses the level checks
        // and the callback.
        append2File(mCarLogEntry, tag, getStringLevel(Log.DEBUG), null, null, msg, true);
    }


    /**
     * Builds the path of the main process's app-log file for that date. It returns null for a null
     * date or when the app directory is missing, and it does not check that the file itself
     * exists.
     */
    public static String getSimpleLogFile(Date mDate) {
        String filePath = null;
        if (mDate == null) return null;
        File localDir = new File(getLogDir(), "app");
        if (localDir.exists()) {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH);
            String mDateString = mSimpleDateFormat.format(mDate);
            String mLogDirPath = getLogDir().getAbsolutePath() + "/";
            mLogDirPath = mLogDirPath + "app/";
            filePath = mLogDirPath + "log_" + mDateString + ".log";
        }
        return filePath;
    }


}
