/*
 * Process-wide crash handler. getInstance keeps one instance and records the default handler in
 * place at the call as the previous handler, unless that default is already this instance. On a
 * crash it posts the stack trace, then passes the exception on.
 */
package com.telbero.android.lib.controller;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler that posts the stack trace to the crash report URL, then hands the
 * exception to the handler that was the default before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static CrashReporter instance;

    private Thread.UncaughtExceptionHandler previousHandler;
    private String reportUrl;

    public static synchronized CrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CrashReporter();
        }
        // Without this check, a later getInstance after installation would make the instance its
        // own previous handler and recurse on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != instance) {
            instance.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        try {
            // Waits at most 5000 ms for the post before handing on.
            ErrorLogger.post(reportUrl, stackTrace.toString()).join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
