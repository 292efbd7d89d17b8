/*
 * Drives one whole training run through MainActivity and WorkService under Robolectric, with
 * ShadowMicrophone setting what each recording hears, then checks the Sessions and Results rows,
 * the results dialog and the help dialog. The test plays the system's part itself: it registers
 * the service's binder for bindService and passes the intent MainActivity started to
 * onStartCommand by hand. Wait.until then runs the main looper until the start button is enabled
 * again. A second test checks that an empty permission result shows the microphone toast once and
 * a granted result adds none.
 */
package ru.vellavan.hitspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.ShadowMicrophone;

/** A training run through MainActivity and WorkService, timed by the microphone stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
public class TrainingTest {

    @Test
    public void twoRoundsAHitAndATooLateWhileTheUserLeavesAndComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TrainingData data = new TrainingData();
        SQLiteDatabase db = data.db;
        // round 1: a hit 300 ms after the recording starts; round 2: silence
        ShadowMicrophone.hear(300, -1);

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = screen.get();
        Spinner quantity = activity.findViewById(R.id.spinner_quantity);
        Spinner hand = activity.findViewById(R.id.spinner_hand);
        Spinner hitType = activity.findViewById(R.id.spinner_hit_type);
        assertEquals(49, quantity.getCount());
        assertEquals("left", hand.getSelectedItem());
        assertEquals("NORM", ((Spinner) activity.findViewById(R.id.spinner_sensitivity)).getSelectedItem());
        assertEquals(6, hitType.getCount());
        // Index 0 of the 49 quantities is what this test expects to give the two rounds checked as
        // _counter 2 below.
        quantity.setSelection(0);
        hitType.setSelection(1);
        assertEquals("Cross", hitType.getSelectedItem());
        // the system's part: the service's binder goes to the connection that MainActivity binds,
        // and the service starts with the intent that MainActivity starts it with
        ServiceController<WorkService> service = Robolectric.buildService(WorkService.class);
        // The binder comes from the service before create() is called; create() runs only when the
        // started intent is delivered below.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WorkService.class), service.get().onBind(null));
        activity.findViewById(R.id.btn_start_training_now).performClick();
        assertFalse(activity.findViewById(R.id.btn_start_training_now).isEnabled());
        Intent started = shadowOf(activity).getNextStartedService();
        // Flags 0 and start id 1 stand for a first, plain start request.
        assertEquals(Service.START_NOT_STICKY, service.create().get().onStartCommand(started, 0, 1));
        // Runs a full pause-stop-restart-resume cycle while the rounds go on, which is the leaving
        // and coming back in the test's name.
        screen.pause().stop().restart().resume();

        // The 40000 ms limit is real time; each pass advances the looper's clock by 20 ms and
        // sleeps 20 ms, so the app's own threads run too.
        Wait.until("the end of the run", 40000, () -> activity.findViewById(R.id.btn_start_training_now).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_show_results_in_main_act).isEnabled());

        String session;
        try (Cursor sessions = db.rawQuery("SELECT _uuid, _counter, _hand, _hand_id, _type_of_hit_uuid, _user_uuid FROM Sessions", null)) {
            assertEquals(1, sessions.getCount());
            sessions.moveToFirst();
            session = sessions.getString(0);
            assertEquals(2, sessions.getInt(1));
            assertEquals("left", sessions.getString(2));
            assertEquals(1, sessions.getInt(3));
            assertEquals(data.hitUuid("Cross"), sessions.getString(4));
            assertEquals("user-uuid", sessions.getString(5));
        }
        int hitTime;
        try (Cursor results = db.rawQuery("SELECT _message, _time FROM Results WHERE _session_uuid=? ORDER BY _id", new String[]{session})) {
            assertEquals(2, results.getCount());
            results.moveToFirst();
            assertEquals("Hit", results.getString(0));
            hitTime = results.getInt(1);
            // The lower bound is the 300 ms delay before ShadowMicrophone turns loud; the upper
            // bound leaves slack for polling on the real clock.
            assertTrue("hit time " + hitTime, hitTime >= 300 && hitTime < 1500);
            results.moveToNext();
            assertEquals("too_late", results.getString(0));
            // The silent round is stored as too_late with 6000, which the dialog shows as 6 s.
            assertEquals(6000, results.getInt(1));
        }
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("myDialog");
        String message = ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Hit time: " + hitTime + " ms"));
        assertTrue(message, message.contains("Too late: 6 s"));
        dialog.dismiss();

        activity.findViewById(R.id.btn_help_main_act).performClick();
        StartActivityTest.assertDialog(activity, "Help", activity.getString(R.string.text_long_help_main_act));

        // run() is called directly, so the lookup happens on the test thread; "Cross", at spinner
        // index 1, is expected to have id 2.
        WorkService.FindHitTypeIdByName find = service.get().new FindHitTypeIdByName("Cross");
        find.run();
        assertEquals(2, find.getIdOfHitType());
    }

    @Test
    public void anInterruptedPermissionRequestCountsAsDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empty arrays with request code 101 are an interrupted request, which must be treated as
        // denied and raise the toast.
        activity.onRequestPermissionsResult(101, new String[0], new int[0]);
        assertEquals("This app needs to record audio through the microphone....", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The count stays at 1, so the granted result showed no further toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
