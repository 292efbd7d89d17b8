/*
 * Checks the start screen. Without a saved name it starts the settings screen once each time it
 * comes back to the front. With a name in MyPref it greets by that name, and its buttons open the
 * training, results, hit types and settings screens. Its two static helpers, which the hit types
 * test also uses, check which activity a click starts and the title and message of the dialog
 * shown under the tag myDialog.
 */
package ru.vellavan.hitspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void withoutSavedNameSettingsOpenOnceEachTimeTheScreenShows() {
        ActivityController<StartActivity> screen = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = screen.get();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the intent, so null here shows the settings screen was
        // started exactly once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Stopping and restarting brings the screen back, and it opens settings again.
        screen.pause().stop().restart().resume();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void greetsTheSavedNameAndOpensEachScreen() {
        // commit() writes the preferences before the activity is built, so the screen finds the
        // name on its first start.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("phone_user_name", "Anna").putBoolean("is_user_name_set", true).commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("Hello, Anna", ((TextView) activity.findViewById(R.id.text_view_user_name)).getText().toString());
        // With a saved name the screen starts nothing on its own.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        assertOpens(activity, R.id.btn_start_training, MainActivity.class);
        assertOpens(activity, R.id.btn_show_results, ResultsActivity.class);
        assertOpens(activity, R.id.btn_hits_management, AddHitActivity.class);
        assertOpens(activity, R.id.btn_edit_settings_id, SettingsActivity.class);

        activity.findViewById(R.id.btn_help_reset_daily).performClick();
        assertDialog(activity, "Help", activity.getString(R.string.text_long_help_start_act_reset));
    }

    static void assertOpens(Activity activity, int buttonId, Class<? extends Activity> screen) {
        activity.findViewById(buttonId).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The ResultDialogFragment that the screen shows, with its title and message. */
    static void assertDialog(androidx.fragment.app.FragmentActivity activity, String title, String message) {
        // Running the main looper's pending tasks lets the dialog fragment's transaction commit,
        // so findFragmentByTag can return it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("myDialog");
        // The title is read from the AppCompat alertTitle view and the message from the platform
        // message view.
        assertEquals(title, ((TextView) dialog.getDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
