/*
 * Covers the settings screen. On the first visit, both the name field and row 1 of UserNames hold
 * SettingsActivity.EMPTY_USER_NAME. Saving writes the typed name to that row and to the MyPref
 * preferences, and a start screen built afterwards greets by that name. The synchronize button
 * uploads the TypeOfHits rows; the test reads them back from the rule's server, keyed by the
 * device's ANDROID_ID, and compares them with the table in _id order.
 */
package ru.vellavan.hitspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user name and the upload of the hit types. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void firstVisitThenSaveThenStartGreetsByName() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        EditText name = settings.get().findViewById(R.id.edit_text_user_name);
        assertEquals(SettingsActivity.EMPTY_USER_NAME, name.getText().toString());
        // The row already exists before any save and holds the placeholder name.
        assertEquals(SettingsActivity.EMPTY_USER_NAME, userNameInRow1());

        name.setText("Boris");
        settings.get().findViewById(R.id.btn_save_user_name).performClick();
        assertEquals("Boris", userNameInRow1());
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals("Boris", preferences.getString("phone_user_name", null));
        // The flag is stored next to the name; StartActivityTest sets both keys to stand for a
        // saved name.
        assertTrue(preferences.getBoolean("is_user_name_set", false));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        settings.get().findViewById(R.id.button_back).performClick();
        // Back finishes the settings screen rather than starting another one.
        assertTrue(settings.get().isFinishing());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("Hello, Boris", ((TextView) start.findViewById(R.id.text_view_user_name)).getText().toString());
        // a second visit shows the saved name
        name = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.edit_text_user_name);
        assertEquals("Boris", name.getText().toString());
    }

    /**
     * A JUnit rule field applies to every test in the class, so the first test also runs with
     * hitspeed.backend pointed at this server.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void syncUploadsEveryHitTypeToTheBackend() throws Exception {
        // Fixes the device id that the upload is keyed by, so the query below can find it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-42");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.button_synchronize).performClick();

        URL stored = new URL(server.url() + "/hit-types?android_id=phone-42");
        // A one-element array lets the lambda pass the parsed answer out of the wait.
        JSONArray[] hits = {new JSONArray()};
        Wait.until("the upload", 10000, () -> {
            try (InputStream in = stored.openStream()) {
                hits[0] = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // A failed read or parse becomes an AssertionError instead of being swallowed.
                throw new AssertionError(e);
            }
            // An empty array means the upload has not arrived yet, so the wait keeps polling.
            return hits[0].length() > 0;
        });
        SQLiteDatabase db = new SQLiteConnector(settings, "HIT_TRAINER_DB_LOCAL", 1).getReadableDatabase();
        try (Cursor rows = db.rawQuery("SELECT _uuid, _hit_name, _is_editable FROM TypeOfHits ORDER BY _id", null)) {
            // The six built-in types must match the uploaded items one for one, in _id order, by
            // uuid, name and editable flag.
            assertEquals(6, rows.getCount());
            assertEquals(rows.getCount(), hits[0].length());
            for (int i = 0; rows.moveToNext(); i++) {
                assertEquals(rows.getString(0), hits[0].getJSONObject(i).getString("_uuid"));
                assertEquals(rows.getString(1), hits[0].getJSONObject(i).getString("_hit_name"));
                assertEquals(rows.getInt(2), hits[0].getJSONObject(i).getInt("_is_editable"));
            }
        }
    }

    /**
     * Opens its own connector to the same database and reads the name in row 1 of UserNames;
     * returns null when that row is missing.
     */
    private static String userNameInRow1() {
        SQLiteDatabase db = new SQLiteConnector(RuntimeEnvironment.getApplication(), "HIT_TRAINER_DB_LOCAL", 1).getReadableDatabase();
        try (Cursor row = db.rawQuery("SELECT _user_name FROM UserNames WHERE _id=1", null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }
}
