/*
 * Tests crash and error reports against a local HTTP server that puts each request's method and
 * body in a queue. The server binds a free loopback port before each test. After each test the
 * server stops and the default crash handler is cleared.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer server;
    private String reportUrl;

    @Before
    public void startReportServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build reportUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reports.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/applog";
    }

    @After
    public void stopReportServer() {
        server.stop(0);
        // Removes the handler that the screen installed, so the next test starts without it.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void releaseStartReportsCrashAndHandsItOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        // Set before the screen starts, so CrashReporter records it as the previous handler and
        // hands the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        Robolectric.buildActivity(SGActivitySmartphone.class).setup();
        // The cast fails unless starting the screen installed CrashReporter as the default
        // handler.
        CrashReporter crashReporter = (CrashReporter) Thread.getDefaultUncaughtExceptionHandler();
        crashReporter.setReportUrl(reportUrl);

        final RuntimeException crash = new IllegalStateException("broken cart");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        // join returns only after the uncaught-exception handler has run, and that handler waits
        // up to 5000 ms for its post.
        thread.join();

        String report = reports.poll(5, TimeUnit.SECONDS);
        // The body is printStackTrace output, which begins with the class and message, then a line
        // with a tab and "at ".
        assertTrue(report, report.startsWith("POST java.lang.IllegalStateException: broken cart\n\tat "));
        assertEquals(Collections.singletonList(crash), handedOn);
    }

    @Test
    public void webViewErrorIsReportedAndLowerLevelsAreNot() throws Exception {
        SGActivitySmartphone screen = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
        ErrorLogger.getInstance(screen).setReportUrl(reportUrl);
        WebView webView = screen.getMainWebView();
        // WARN is below the default ERROR threshold, so only the WebView error is posted; the 500
        // ms poll checks that nothing else arrives.
        ErrorLogger.getInstance(screen).log(Log.WARN, "test", "slow page");
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup failed", "https://app-platform.example/");

        String report = reports.poll(5, TimeUnit.SECONDS);
        assertTrue(report, report.startsWith("POST ") && report.contains("host lookup failed"));
        assertNull(reports.poll(500, TimeUnit.MILLISECONDS));
    }
}
