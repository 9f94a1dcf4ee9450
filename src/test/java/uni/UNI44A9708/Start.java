/*
 * Runs the app's activity under Robolectric from a plain main and turns lines of standard input
 * into bridge calls. main hands the single test to JUnitCore so the Robolectric runner sets up
 * Android, prints each failure's trace and exits with 1 on failure. Replies are the log entries
 * the bridge writes under its own tag for every script it evaluates; only those added by the
 * current call are printed, with any new toast.
 */
package uni.UNI44A9708;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.DWebView;

/**
 * Starts the app under Robolectric as Android would, then passes each line "name.method <json>" of
 * standard input through the bridge's page-facing entry as the page would, printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        DWebView webView = Robolectric.buildActivity(H5XActivity.class).setup().get().webView;
        System.out.println("page: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("bridge: " + webView.getJavascriptObjectNames());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // A limit of two keeps spaces inside the JSON argument; a blank line gives one empty
            // part and is skipped.
            String[] call = line.trim().split("\\s+", 2);
            if (call[0].isEmpty())
                continue;
            List<ShadowLog.LogItem> replies = ShadowLog.getLogsForTag(DWebView.BRIDGE_NAME);
            // The log and the toast count keep growing across lines, so their sizes before the
            // call mark where this call's output starts.
            int seen = replies.size();
            int toasts = ShadowToast.shownToastCount();
            // With no argument, data is the JSON literal null, which the bridge passes on as a
            // null argument.
            String data = call.length > 1 ? call[1] : "null";
            System.out.println("returned: " + webView.call(call[0], "{\"callback\": \"reply\", \"data\": " + data + "}"));
            // Runs tasks queued on the main looper, such as scripts the bridge posted from other
            // threads, before the logs are read.
            shadowOf(Looper.getMainLooper()).idle();
            replies = ShadowLog.getLogsForTag(DWebView.BRIDGE_NAME);
            for (ShadowLog.LogItem reply : replies.subList(seen, replies.size()))
                System.out.println("to the page: " + reply.msg);
            if (ShadowToast.shownToastCount() > toasts)
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
