/*
 * Checks startup, plugin loading, back handling and each plugin's bridge answers on a real
 * activity built through AppCase.
 */
package uni.UNI44A9708;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;

import com.h5x.plugin.H5XPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends AppCase {

    @Test
    public void startLoadsThePluginsAndOpensThePageWithThemOnTheBridge() {
        List<String> names = new ArrayList<>();
        for (H5XPlugin plugin : ((H5XApplication) activity.getApplication()).plugins)
            names.add(plugin.getName());
        // Plugins come in the order the application loaded them; the toast object goes onto the
        // bridge after them, so the bridge's names equal this list plus toast.
        assertEquals(asList("clipboard", "device", "permissions", "downloader", "fusionad", "imgpick", "zxing"), names);
        names.add("toast");
        assertEquals(names, new ArrayList<>(webView.getJavascriptObjectNames()));
        assertEquals("https://h5.webapp.example/h5", shadowOf(webView).getLastLoadedUrl());
        // Startup requests permissions with request code 200.
        assertEquals(200, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("window.onStart && onStart()", shadowOf(webView).getLastEvaluatedJavascript());

        // A finished page load marks the page ready through the h5xready flag.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://h5.webapp.example/h5");
        assertEquals("h5xready = true;", shadowOf(webView).getLastEvaluatedJavascript());
        activity.reloadButton.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // Stopping the activity tells the page through its optional onStop function.
        controller.stop();
        assertEquals("window.onStop && onStop()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void aPluginEntryWithAnUnknownClassIsSkipped() {
        final AssetManager assets = new AssetManager();
        // A separate asset package replaces the app's own assets, so loadPlugins reads its plugin
        // list from there.
        assets.addAssetPath(new File("target/test-assets.ap_").getAbsolutePath());
        H5XApplication app = new H5XApplication() {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        app.loadPlugins();
        // Only the clipboard plugin is created from that list, and loading does not throw.
        assertEquals(1, app.plugins.size());
        assertEquals("clipboard", app.plugins.get(0).getName());
    }

    @Test
    public void backGoesBackInThePageThenTwoPressesWithinTwoSecondsLeave() {
        shadowOf(webView).setCanGoBack(true);
        // With history available, back goes back in the page and shows no toast, as the toast
        // count of 2 later confirms.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Moving the last press 2.5 seconds back puts the next press outside the two-second
        // window, so that press only shows the toast again.
        activity.lastBackPressTime -= 2500;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press comes right after the previous one, inside the window, so the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastShowsTheText() {
        // A method with no result answers code 0 with null data.
        assertEquals("{\"code\":0,\"data\":null}", call("toast.show", "{\"text\": \"hello\"}"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipboardCopiesTheContent() {
        // The data may be a bare JSON string rather than an object.
        call("clipboard.copyContentToClipboard", "\"copied\"");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceSetsTheStatusBarColor() {
        // The colour travels as its int value and is applied to the window unchanged.
        call("device.setStatusBarColor", "{\"color\": " + Color.RED + "}");
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void downloaderQueuesHttpAndRefusesOtherSchemes() {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        String answer = call("downloader.download", "{\"url\": \"https://h5.webapp.example/a.pdf\", \"title\": \"a/b\", \"suffix\": \"pdf\"}");
        assertEquals(1, shadowOf(manager).getRequestCount());
        // A queued download answers code 0 with integer data.
        assertTrue(answer, answer.matches("\\{\"code\":0,\"data\":\\d+}"));
        // A non-http scheme answers -1 and queues nothing, as the unchanged request count shows.
        assertEquals("{\"code\":0,\"data\":-1}", call("downloader.download", "{\"url\": \"ftp://h5.webapp.example/a.pdf\"}"));
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void theBridgeAnswersAnUnknownNameOrMethodAndBadJson() {
        assertTrue(call("nothing.show", "{}").startsWith("{\"code\":-1"));
        assertTrue(call("toast.nothing", "{}").startsWith("{\"code\":-1"));
        // The raw call skips the wrapper, so malformed JSON reaches the bridge, which still
        // answers with code -1 instead of throwing.
        assertTrue(webView.call("toast.show", "{bad").startsWith("{\"code\":-1"));
    }
}
