/*
 * Writes a user, sessions and results straight into the app's database through SQLiteConnector,
 * and reads values back for the tests. session() gets the date's PureDates uuid from
 * SqliteHelperClass and the hit type's uuid from TypeOfHits. It then inserts one Sessions row and
 * one Results row per time. one() reads a single value from the database, and rows() reads the
 * texts of a table on screen.
 */
package ru.vellavan.hitspeed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** A user, and sessions and results saved as WorkService does, with readers of the tables, for the tests. */
final class TrainingData {
    final SQLiteDatabase db = new SQLiteConnector(RuntimeEnvironment.getApplication(), "HIT_TRAINER_DB_LOCAL", 1).getWritableDatabase();

    /**
     * Every session written by session() points at this user's uuid.
     */
    TrainingData() {
        ContentValues user = new ContentValues();
        user.put("_uuid", "user-uuid");
        user.put("_user_name", "Anna");
        db.insert("UserNames", null, user);
    }

    String hitUuid(String hitName) {
        return one("SELECT _uuid FROM TypeOfHits WHERE _hit_name=?", hitName);
    }

    /**
     * Binds args to the ? placeholders and returns the first column of the first row, or null when
     * no row comes back.
     */
    String one(String sql, String... args) {
        try (Cursor cursor = db.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** A session of the given date and time ("yyyy.MM.dd HH:mm:ss") with one result for each time; 6000 is too late. */
    void session(String uuid, String dateTime, String hitName, int handId, int... times) {
        // The first ten characters are the date; the helper returns that date's uuid, creating the
        // entry when it is missing.
        String pureDate = new SqliteHelperClass(RuntimeEnvironment.getApplication(), "HIT_TRAINER_DB_LOCAL", 1)
                .getUuidOfExistingOrCreatedDate(dateTime.substring(0, 10));
        ContentValues session = new ContentValues();
        session.put("_uuid", uuid);
        session.put("_date", dateTime);
        session.put("_user_uuid", "user-uuid");
        session.put("_sensitivity", 500);
        // The counter is the number of results, which matches the round count the results screen
        // prints.
        session.put("_counter", times.length);
        session.put("_pure_date_uuid", pureDate);
        session.put("_type_of_hit_uuid", hitUuid(hitName));
        session.put("_hand_id", handId);
        // Hand 0 is stored as right and any other id as left.
        session.put("_hand", handId == 0 ? "right" : "left");
        db.insert("Sessions", null, session);
        for (int i = 0; i < times.length; i++) {
            ContentValues result = new ContentValues();
            result.put("_uuid", uuid + "-result-" + (i + 1));
            result.put("_session_uuid", uuid);
            // Keeps the date, hours and minutes and puts the result's index into the seconds: for
            // a session at 09:00:00, the second result gets 09:00:01.
            result.put("_date", dateTime.substring(0, 17) + String.format("%02d", i));
            result.put("_message", times[i] == 6000 ? "too_late" : "Hit");
            result.put("_time", times[i]);
            db.insert("Results", null, result);
        }
    }

    /** The texts of a table, one string a row, its cells joined by " | ". */
    static List<String> rows(TableLayout table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            List<String> cells = new ArrayList<>();
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View cell = row.getChildAt(j);
                // Cells that are not TextViews, such as the icon in the hit types table, are
                // skipped.
                if (cell instanceof TextView) {
                    cells.add(((TextView) cell).getText().toString());
                }
            }
            rows.add(String.join(" | ", cells));
        }
        return rows;
    }
}
