/*
 * Before each test the launcher activity is built and set up, and the activities and replies from
 * startup are discarded; a cursor over the bridge's log then lets each test read only its own
 * replies.
 */
package uni.UNI44A9708;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import wendu.dsbridge.DWebView;

/**
 * Starts the app as Android does (application and launcher activity from the manifest) and calls
 * the bridge as the page does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    ActivityController<H5XActivity> controller;
    H5XActivity activity;
    DWebView webView;
    private int seen;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(H5XActivity.class).setup();
        activity = controller.get();
        webView = activity.webView;
        shadowOf(activity).clearNextStartedActivities();
        replies();
    }

    /** Calls "name.method" with the JSON data, the page's replies going to window.reply. */
    String call(String method, String data) {
        // The data is wrapped with the callback name reply, which every reply to the page then
        // invokes; the returned string is the bridge's direct answer.
        String answer = webView.call(method, "{\"callback\": \"reply\", \"data\": " + data + "}");
        idle();
        return answer;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts that the bridge sent to the page since the last look. */
    List<String> replies() {
        List<String> scripts = new ArrayList<>();
        // Replies are read from the log under the bridge's name, so tests see them only because
        // the bridge logs each script it evaluates.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DWebView.BRIDGE_NAME);
        for (ShadowLog.LogItem log : logs.subList(seen, logs.size()))
            scripts.add(log.msg);
        // Moving the cursor to the end means each reply is returned once only.
        seen = logs.size();
        return scripts;
    }
}
