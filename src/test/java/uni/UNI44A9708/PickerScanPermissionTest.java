/*
 * Drives the app's image picker, QR scanner and permission plugins, and the WebView file chooser,
 * under Robolectric, answering each launched activity or permission prompt by hand and checking
 * what reaches the page. Each plugin call must be followed by its matching answer, since answer
 * takes the oldest activity started for a result. A finished reply is the script the bridge's
 * onResult builds: reply with status 0 and the value, or -1 and a reason such as cancel or
 * onDenied, then delete window.reply.
 */
package uni.UNI44A9708;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.ValueCallback;

import com.dralarix.h5x.zxing.activity.PortraitCaptureActivity;
import com.google.zxing.client.android.Intents;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PickerScanPermissionTest extends AppCase {

    /**
     * chosen[0] is overwritten by every chooser answer; the tests expect an array with the picked
     * URI first, or null after a cancel.
     */
    private final Uri[][] chosen = new Uri[1][];

    /** Starts the expected activity for result and answers it. */
    private void answer(Class<?> started, int requestCode, int resultCode, Intent data) {
        // Checking both the target class and the request code ties each answer to the launch that
        // the preceding call made.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(started.getName(), request.intent.getComponent().getClassName());
        assertEquals(requestCode, request.requestCode);
        // The result goes back through the activity's onActivityResult with the launch's own
        // request code, as Android would deliver it.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    /**
     * Builds the intent the picker activity would return for a single item that carries only a
     * path, which may be a file path or a content URI.
     */
    private static Intent picked(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
    }

    /** The picker ignores a call within 800 ms of the one before. */
    private void pick() throws InterruptedException {
        // 801 ms is just past the 800 ms window, so back-to-back picks in one test are not
        // dropped.
        Thread.sleep(801);
        call("imgpick.pick", "{}");
    }

    private void choose(int resultCode, Intent data) throws InterruptedException {
        // The chooser also launches the picker, as checked below, so it waits out the same window.
        Thread.sleep(801);
        // Opens the chooser as the WebView would, with no FileChooserParams; the callback throws
        // on a second answer, so a plugin that answers one chooser twice fails the test.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            private boolean answered;

            @Override
            public void onReceiveValue(Uri[] value) {
                // as the WebView does, a second answer to one chooser fails
                if (answered)
                    throw new IllegalStateException("Duplicate file chooser result");
                answered = true;
                chosen[0] = value;
            }
        }, null);
        // The chooser's picker launch is expected under request code 21611, apart from the 188
        // that imgpick.pick uses.
        answer(PictureSelectorActivity.class, 21611, resultCode, data);
        // a later result that no plugin claims leaves the answered chooser alone
        activity.onActivityResult(99, resultCode, null);
    }

    @Test
    public void theFileChooserHandsThePickedImageOrNullToThePage() throws InterruptedException {
        choose(Activity.RESULT_OK, picked("/sdcard/DCIM/a.jpg"));
        assertEquals(Uri.parse("file:///sdcard/DCIM/a.jpg"), chosen[0][0]);
        choose(Activity.RESULT_OK, picked("content://media/external/images/media/7"));
        // A content URI is passed through unchanged.
        assertEquals(Uri.parse("content://media/external/images/media/7"), chosen[0][0]);
        choose(Activity.RESULT_CANCELED, null);
        // A cancel must answer the chooser with null, replacing the previous array.
        assertNull(chosen[0]);
    }

    @Test
    public void imagePickAnswersThePathOrCancel() throws InterruptedException {
        pick();
        answer(PictureSelectorActivity.class, 188, Activity.RESULT_OK, picked("/sdcard/DCIM/a.jpg"));
        // Android's org.json escapes every slash, so the path appears as \/sdcard\/DCIM\/a.jpg
        // inside the reply.
        assertEquals("reply({\"data\":\"\\/sdcard\\/DCIM\\/a.jpg\",\"status\":0}); delete window.reply", replies().get(0));
        pick();
        answer(PictureSelectorActivity.class, 188, Activity.RESULT_CANCELED, null);
        assertEquals("reply({\"data\":\"cancel\",\"status\":-1}); delete window.reply", replies().get(0));
    }

    @Test
    public void scanAnswersTheTextOrCancel() {
        call("zxing.initiateScan", "{}");
        // The scanned text comes from the Intents.Scan.RESULT extra; the scanner is expected under
        // request code 1.
        answer(PortraitCaptureActivity.class, 1, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "scanned"));
        assertEquals("reply({\"data\":\"scanned\",\"status\":0}); delete window.reply", replies().get(0));
        call("zxing.initiateScan", "{}");
        answer(PortraitCaptureActivity.class, 1, Activity.RESULT_CANCELED, null);
        assertEquals("reply({\"data\":\"cancel\",\"status\":-1}); delete window.reply", replies().get(0));
    }

    @Test
    public void permissionsAnswersThePageAndSendsToSettingsOncePermanentlyDenied() {
        call("permissions.request", "{}");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, asked.requestedPermissions.length);
        // Robolectric reports no rationale by default, so the permission stub stores the three
        // denied ones as denied forever and calls both onGranted (not all) and onDenied, yet the
        // page must get exactly one reply, onDenied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList("reply({\"data\":\"onDenied\",\"status\":-1}); delete window.reply"), replies());
        // Drops launches from the first round so the Settings check below sees only what the next
        // request starts.
        shadowOf(activity).clearNextStartedActivities();

        // The three are still missing, have no rationale and are stored as denied forever, so
        // isPermanentlyDenied holds and the plugin is expected to toast and open Settings instead
        // of prompting.
        call("permissions.request", "{}");
        assertEquals("请打开相关权限", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:uni.UNI44A9708", settings.getDataString());

        // With everything granted the stub answers onGranted at once: no new prompt (the last
        // request is still the first one), no Settings launch, and a reply with status 0.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        call("permissions.request", "{}");
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("reply({\"data\":\"onGranted\",\"status\":0}); delete window.reply", replies().get(0));
    }
}
