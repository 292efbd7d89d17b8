/*
 * Checks the results screen. It lists the dates that have sessions in a spinner and prints the
 * sessions of the chosen date into a table. Each session gets a header with its time, round count,
 * hit type and hand, then a column header, then one row for each result, where a 6000 ms result
 * reads Skip. Deleting through the long-press menu removes the Results row at once. The
 * DeletedResults record and the redrawn table come later, so the test waits for those.
 */
package ru.vellavan.hitspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Results by date and deleting a result. */
@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

    @Test
    public void withoutSessionsShowIsDisabled() {
        // No TrainingData is built here, so there is no session and no date to show.
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.btn_show_result_for_date).isEnabled());
    }

    @Test
    public void showPrintsTheSessionsOfADateOnceAndClearEmptiesTheTable() {
        TrainingData data = new TrainingData();
        // Two sessions on one date and one on the next; the first session is left-handed (hand 1)
        // and has a 350 ms hit and a 6000 ms result.
        data.session("s1", "2026.12.10 09:00:00", "Jab", 1, 350, 6000);
        data.session("s2", "2026.12.10 18:30:00", "Cross", 0, 420);
        data.session("s3", "2026.12.11 10:00:00", "Jab", 0, 500);
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        Spinner dates = activity.findViewById(R.id.spinner_results);
        // The spinner holds distinct dates in ascending order, so position 0 is the date with two
        // sessions.
        assertEquals(2, dates.getCount());
        assertEquals("2026.12.10", dates.getItemAtPosition(0));
        assertEquals("2026.12.11", dates.getItemAtPosition(1));

        activity.findViewById(R.id.btn_show_result_for_date).performClick();
        TableLayout table = activity.findViewById(R.id.table_layout_results);
        List<String> expected = Arrays.asList(
                "2026.12.10 09:00:00; rounds: 2\nHit type: Jab;    Left hand",
                "№№ | Result | Time",
                " 1 | Hit | 350ms",
                " 2 | Skip | 6000ms",
                "2026.12.10 18:30:00; rounds: 1\nHit type: Cross;    Right hand",
                "№№ | Result | Time",
                " 1 | Hit | 420ms");
        // Only the chosen date's sessions appear, in time order; hand 0 prints Right hand.
        assertEquals(expected, TrainingData.rows(table));

        activity.findViewById(R.id.btn_show_result_for_date).performClick();
        // A second press only shows a toast and adds no duplicate rows.
        assertEquals("Already done!", ShadowToast.getTextOfLatestToast());
        assertEquals(expected, TrainingData.rows(table));

        activity.findViewById(R.id.btn_clear_results).performClick();
        assertEquals(0, table.getChildCount());
    }

    @Test
    public void deleteRemovesTheResultAndRedrawsTheTable() {
        TrainingData data = new TrainingData();
        data.session("s1", "2026.12.10 09:00:00", "Jab", 1, 350, 6000);
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        activity.findViewById(R.id.btn_show_result_for_date).performClick();
        TableLayout table = activity.findViewById(R.id.table_layout_results);
        // Index 2 skips the session header and the column header and lands on the 350 ms hit.
        TableRow hit = (TableRow) table.getChildAt(2);
        // The tag joins the result's uuid and its time with a colon.
        assertEquals("s1-result-1:350", hit.getTag());

        assertTrue(hit.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("350ms DELETE?", shadowOf(menu).getTitle().toString());
        assertEquals("DELETE", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);

        // The row is checked at once, without a wait, so the delete from Results is already done
        // when the click returns.
        assertEquals(null, data.one("SELECT _uuid FROM Results WHERE _uuid='s1-result-1'"));
        Wait.until("the deleted uuid", 5000, () -> data.one("SELECT _deleted_uuid FROM DeletedResults") != null);
        assertEquals("s1-result-1", data.one("SELECT _deleted_uuid FROM DeletedResults"));
        // After the redraw the session keeps its header with rounds: 2, but only the 6000 ms row
        // remains, now numbered 1.
        Wait.until("the redrawn table", 5000, () -> TrainingData.rows(table).size() == 3);
        assertEquals(Arrays.asList(
                "2026.12.10 09:00:00; rounds: 2\nHit type: Jab;    Left hand",
                "№№ | Result | Time",
                " 1 | Skip | 6000ms"), TrainingData.rows(table));
    }
}
