/*
 * Checks the ad banner of the start screen against the local server that StandInServerRule starts
 * for each test and points the app at. A JSON answer swaps the default mipmap for the downloaded
 * image, and a tap then opens the advertiser's page. An answer that is not JSON leaves the default
 * drawable in place.
 */
package ru.vellavan.hitspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The ad banner of the start screen. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    /**
     * The rule sets hitspeed.backend before each test and restores its earlier value after it, so
     * an override made inside a test does not reach the next one.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theAdImageReplacesTheDefaultAndATapOpensItsPage() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView ad = activity.findViewById(R.id.image_view_ads);
        // the default image shows until the downloaded one replaces it
        Wait.until("the ad image", 10000, () -> shadowOf(ad.getDrawable()).getCreatedFromResId() != R.mipmap.adsopasity);
        // Drops any screen the activity already started, such as the settings screen it opens when
        // no name is saved, so the next started intent is the one from the tap.
        shadowOf(activity).clearNextStartedActivities();
        ad.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "/advertiser", opened.getDataString());
    }

    @Test
    public void anAnswerThatIsNotJsonLeavesTheDefaultImage() {
        // the advertiser's page answers there: plain text
        System.setProperty("hitspeed.backend", server.url() + "/advertiser");
        // Built after the override, so the screen asks the advertiser's page instead of the
        // backend.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView ad = activity.findViewById(R.id.image_view_ads);
        Drawable defaultImage = ad.getDrawable();
        Wait.until("the answer", 10000, () -> ShadowLog.getLogsForTag(HelperClass.LOGS_ID).stream()
                .anyMatch(log -> log.msg.contains("skip showing adv. image")));
        // The view keeps the very same Drawable object, not just the same picture: the failed
        // answer never touched it.
        assertSame(defaultImage, ad.getDrawable());
        assertEquals(R.mipmap.adsopasity, shadowOf(defaultImage).getCreatedFromResId());
    }
}
