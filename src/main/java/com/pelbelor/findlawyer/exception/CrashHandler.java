/*
 * Crash logger kept as a single, eagerly created instance. init installs it as the default
 * uncaught-exception handler and remembers the previous one. When a thread dies, uncaughtException
 * writes the time and stack trace to a new file named after the time. It then hands the exception
 * on to the remembered handler.
 */
package com.pelbelor.findlawyer.exception;

import android.content.Context;

import com.pelbelor.findlawyer.utils.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 软件崩溃监听：未捕获的异常连同时间写入 PATH_BASE/crash/ 下的日志文件，再交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // 已经注册过时不再取自己为原处理器，否则会自己调用自己
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        // PATH_BASE is joined directly with the folder name, so it must end with a separator for
        // the folder to land inside it.
        File dir = new File(Constants.PATH_BASE + "crash");
        dir.mkdirs();
        try {
            PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            pw.println(time);
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
