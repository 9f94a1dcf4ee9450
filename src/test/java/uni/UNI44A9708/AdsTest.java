/*
 * Drives the fusionad bridge as the page would and checks, through the replies the bridge logs,
 * the event sequence of each kind of ad, the banner's effect on the activity content, the entry
 * page activity and init's early stop.
 */
package uni.UNI44A9708;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.dralarix.h5x.fusionad.AdContainerActivity;
import com.pelvavik.fusionsdk.FusionAdSDK;
import com.pelvavik.fusionsdk.IFusionAdSDKListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppCase {

    /**
     * Every call names reply as its callback, so all answers, events and final ones alike, differ
     * only in the event name.
     */
    private static String event(String name) {
        return "reply({\"event\":\"" + name + "\"})";
    }

    private static String last(String name) {
        return event(name) + "; delete window.reply";
    }

    @Test
    public void anAdReportsItsEventsToThePageAndAnEmptyCodeIdAnError() {
        call("fusionad.loadRewardVideoAd", "{\"codeId\": \"reward\"}");
        // The reward video loads and shows in one call; the click, the reward and the close follow
        // only the click on the dialog's first content view.
        assertEquals(asList(event("onAdLoad"), event("onAdShow")), replies());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Idling lets posted work, such as removing the holder after the close, run before the
        // replies are read.
        idle();
        assertEquals(asList(event("onAdClick"), event("onReward"), last("onAdClose")), replies());

        call("fusionad.loadInterstitialAd", "{\"codeId\": \"\"}");
        List<String> error = replies();
        // An empty code id ends the interstitial with a single final error reply.
        assertEquals(1, error.size());
        assertTrue(error.get(0), error.get(0).contains("\"event\":\"onError\"") && error.get(0).contains("empty code id"));
    }

    @Test
    public void aBannerLoadsThenShowsAtTheBottomAndIsDestroyed() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        call("fusionad.loadBannerAd", "{\"codeId\": \"banner\"}");
        assertEquals(asList(event("onAdLoad")), replies());
        // Loading places the banner only in its detached holder, so the content keeps its child
        // count.
        assertEquals(views, content.getChildCount());

        call("fusionad.showBannerAd", "{}");
        // The SDK's onAdShow reaches the load's callback as an event, and then show answers with
        // its own final onShow.
        assertEquals(asList(event("onAdShow"), last("onShow")), replies());
        assertEquals(views + 1, content.getChildCount());

        call("fusionad.destroyBannerAd", "{}");
        // Destroy removes the holder, which makes the SDK close the banner before destroy replies.
        assertEquals(asList(last("onAdClose"), last("onDestroy")), replies());
        assertEquals(views, content.getChildCount());
        call("fusionad.showBannerAd", "{}");
        // The helper has dropped the banner, so show has nothing to work on.
        assertTrue(replies().get(0).contains("no ad loaded"));
    }

    @Test
    public void theEntryPageOpensInItsActivityReportsItsEventsAndCloses() {
        call("fusionad.loadEntryPage", "{\"codeId\": \"entry\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdContainerActivity.class.getName(), started.getComponent().getClassName());
        AdContainerActivity page = Robolectric.buildActivity(AdContainerActivity.class, started).setup().get();
        List<String> events = replies();
        // Setting up the page activity produces the load events and the page entry on the same
        // reply callback.
        assertEquals(asList(event("onLoadStart"), event("onLoadFinish")), events.subList(0, 2));
        assertTrue(events.get(2), events.get(2).startsWith("reply({\"event\":\"onPageEnter\",\"entryItem\":"));
        page.closeButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void initStopsBeforeThePluginWithoutAnAppIdAndInitialisesItWithOne() {
        final List<String> answers = new ArrayList<>();
        IFusionAdSDKListener listener = new IFusionAdSDKListener() {
            @Override
            public void onInitSuccess() {
                answers.add("success");
            }

            @Override
            public void onError(int type, int code, String message) {
                answers.add(message);
            }
        };
        Application app = activity.getApplication();
        FusionAdSDK.init(app, "", "user", listener);
        assertEquals(asList("empty app id"), answers);
        FusionAdSDK.init(app, "app", "user", listener);
        assertEquals(asList("empty app id", "success"), answers);
    }
}
