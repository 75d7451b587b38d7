/*
 * Singleton logger. log writes every message to logcat. Once a report URL is set, it also posts
 * messages at or above the level threshold, which defaults to ERROR. post sends text over HTTP on
 * a new thread, and CrashReporter joins that thread.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Logs errors and posts those at or above the set level to the error report URL.
 */
public class ErrorLogger {

    private static ErrorLogger instance;

    private String reportUrl;
    /**
     * Compared with android.util.Log levels, ordered VERBOSE up to ASSERT.
     */
    private int logLevel = Log.ERROR;

    public static synchronized ErrorLogger getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorLogger();
        }
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void log(int level, String tag, String message) {
        Log.println(level, tag, message);
        // With the default ERROR, a WARN message is only written to logcat, while ERROR and ASSERT
        // messages are also posted.
        if (level >= logLevel && reportUrl != null) {
            post(reportUrl, tag + ": " + message);
        }
    }

    /**
     * Posts the text to the URL on a thread of its own. A failed post is logged.
     */
    static Thread post(final String url, final String text) {
        // Each post runs on its own new thread, so the caller never blocks on the network; the
        // thread is returned so a caller can join it.
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(text.getBytes("UTF-8"));
                }
                // getResponseCode waits for the server's answer, so the log line comes only after
                // the request has completed.
                Log.i("ErrorLogger", "report posted to " + url + ": " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                // Failures are only logged; the caller is not told.
                Log.w("ErrorLogger", "report not posted to " + url, e);
            }
        });
        thread.start();
        return thread;
    }
}
