/*
 * Writes each uncaught exception to a timestamped log file in the app's external files directory,
 * then hands it on to the handler that was the default before. Creating an instance installs it as
 * the default handler, so loading the class through the static instance already does so. init must
 * supply the Application before a crash, otherwise no file is written. getPrintStream keeps the
 * log folder bounded by pruning the oldest files first.
 */
package net.fennora.sytaren.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class UncaughtExceptionWriteFile implements Thread.UncaughtExceptionHandler{
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public static final UncaughtExceptionWriteFile instance = new UncaughtExceptionWriteFile();

    public Application application;
    public String processName;

    /**
     * Each new instance captures the current default and replaces it, so a second instance would
     * chain to the first.
     */
    public UncaughtExceptionWriteFile() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static UncaughtExceptionWriteFile getInstance() {
        return instance;
    }

    /**
     * 获取当前进程名
     *
     * @param application Application对象
     * @return 进程名
     */
    public String getCurrentProcessName(Application application) {
        // Static platform call that needs API level 28; the argument is not consulted.
        return Application.getProcessName();
    }

    @SuppressLint("SimpleDateFormat")
    public PrintStream getPrintStream() {
        try {
            Context appContext = application.getApplicationContext();
            File dirtFile = appContext.getExternalFilesDir("log");
            File dirErrorFile = new File(dirtFile, "exception");
            if (!dirErrorFile.exists())
                dirErrorFile.mkdirs();

            // 文件数达到 100 时，按修改时间删除最旧的，只留 50 个
            File[] files = dirErrorFile.listFiles();
            // Pruning starts at 100 files and removes the oldest until 50 are left in the list, so
            // 120 files lose 70. Entries that are not regular files leave the list without being
            // deleted.
            if (files != null && files.length >= 100) {
                Arrays.sort(files, new ComparatorFileTime());
                List<File> list = new ArrayList<>(Arrays.asList(files));
                while (list.size() > 50) {
                    File file = list.get(0);
                    if (file.exists() && file.isFile())
                        file.delete();
                    list.remove(file);
                }
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The millisecond suffix keeps two crashes within the same second from writing to the
            // same file.
            File errorLogFile = new File(dirErrorFile, String.format("err_%s_%s.log", dateFormat.format(new Date()), System.currentTimeMillis()));
            return new PrintStream(errorLogFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void init(Application application) {
        this.application = application;
        this.processName = getCurrentProcessName(application);
    }

    public void init(Application application, String processName) {
        this.application = application;
        this.processName = processName;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        try {
            // The resource may be null; try-with-resources closes it only when present, flushing
            // the log before the default handler runs.
            try (PrintStream printStream = getPrintStream()) {
                if (printStream != null) {
                    // The line labelled VERSION_NAME holds the package name.
                    printStream.printf("VERSION_NAME : %s%n", application.getPackageName());
                    printStream.printf("PROCESS_NAME : %s%n", processName);
                    printStream.printf("PID : %s%n", android.os.Process.myPid());
                    if (t != null) {
                        printStream.printf("Thread Name : %s%n", t.getName());
                        printStream.printf("Thread ID : %s%n", t.getId());
                        printStream.printf("Thread Object : %s%n", t);
                    }
                    e.printStackTrace(printStream);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Delegating last keeps the platform's normal crash handling, which usually ends the
        // process, until after the file is written.
        defaultHandler.uncaughtException(t, e);
    }

    public static class ComparatorFileTime implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            // Returns the sign of the difference instead of casting it to int, which could
            // overflow; files sort oldest first.
            long diff = o1.lastModified() - o2.lastModified();
            if (diff > 0)
                return 1;
            else if (diff == 0)
                return 0;
            else
                return -1;
        }
    }
}
