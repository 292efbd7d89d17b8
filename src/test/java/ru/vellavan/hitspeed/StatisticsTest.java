/*
 * Checks the best and daily results that the start screen computes out of sessions saved by
 * TrainingData. Because the work finishes later, the tests wait on the result tables, read through
 * joins with TypeOfHits. Best results gather every session by hit type and hand, today's included.
 * Daily results cover only past dates and mark each computed date in PureDates. The tests also
 * check the statistics table of the results screen and the reset button.
 */
package ru.vellavan.hitspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Best and daily results, computed when the start screen opens, shown and reset. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final TrainingData data = new TrainingData();

    /** Two past dates, two hit types, both hands; Cross has right-hand results only; today is left out of the daily results. */
    private void train() {
        // First date: Jab right 300 and 400, Jab left 500, Cross right 600 and 700. Next date: Jab
        // right 200. Today: Jab left 100.
        data.session("a", "2026.11.02 10:00:00", "Jab", 0, 300, 400);
        data.session("b", "2026.11.02 11:00:00", "Jab", 1, 500);
        data.session("c", "2026.11.02 12:00:00", "Cross", 0, 600, 700);
        data.session("d", "2026.11.03 10:00:00", "Jab", 0, 200);
        data.session("e", HelperClass.getDate(), "Jab", 1, 100);
    }

    /**
     * Joins each row's cells with spaces, read as strings, so numbers compare as text such as 650.
     */
    private List<String> table(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = data.db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                List<String> cells = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    cells.add(cursor.getString(i));
                }
                rows.add(String.join(" ", cells));
            }
        }
        return rows;
    }

    private static final String BEST = "SELECT _hit_name, _hand_id, _time_min, _time_avg, _time_max FROM BestResultsFull"
            + " JOIN TypeOfHits ON TypeOfHits._uuid=_type_of_hit_uuid ORDER BY _hit_name, _hand_id";
    private static final String DAILY = "SELECT _pure_date, _hit_name, _hand_id, _time_min, _time_avg, _time_max FROM DailyResultsFull"
            + " JOIN TypeOfHits ON TypeOfHits._uuid=_type_of_hit_uuid ORDER BY _pure_date, _hit_name, _hand_id";
    /**
     * Jab right on the first date has 300 and 400, which gives minimum 300, average 350 and
     * maximum 400.
     */
    private static final List<String> EXPECTED_DAILY = Arrays.asList(
            "2026.11.02 Cross 0 600 650 700",
            "2026.11.02 Jab 0 300 350 400",
            "2026.11.02 Jab 1 500 500 500",
            "2026.11.03 Jab 0 200 200 200");

    private StartActivity openStartScreenAndWaitForTheResults() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Wait.until("the best results", 10000, () -> table(BEST).size() == 3);
        // Also waits until no PureDates entry before today is left uncomputed, so the daily table
        // is complete and not merely partly filled.
        Wait.until("the daily results", 10000, () -> table(DAILY).size() == 4
                && "0".equals(data.one("SELECT COUNT(*) FROM PureDates WHERE _is_calculated=0 AND _date_date<?", HelperClass.getPureDate())));
        return start;
    }

    @Test
    public void theStartScreenComputesBestAndDailyResults() {
        train();
        openStartScreenAndWaitForTheResults();
        // Jab right gathers 300, 400 and 200, giving 200, 300, 400; Jab left gathers 500 and
        // today's 100, giving 100, 300, 500.
        assertEquals(Arrays.asList(
                "Cross 0 600 650 700",
                "Jab 0 200 300 400",
                "Jab 1 100 300 500"), table(BEST));
        assertEquals(EXPECTED_DAILY, table(DAILY));
        // Today's date stays marked as not computed.
        assertEquals("0", data.one("SELECT _is_calculated FROM PureDates WHERE _date_date=?", HelperClass.getPureDate()));
    }

    @Test
    public void aSecondDailyCalculationOnTheSameHelperTakesOnlyTheNewDate() throws InterruptedException {
        train();
        SqliteHelperClass helper = new SqliteHelperClass(RuntimeEnvironment.getApplication(), "HIT_TRAINER_DB_LOCAL", 1);
        // Runs the computation on one helper directly, without the start screen.
        helper.calculateAndFillDailyResults();
        Wait.until("the daily results", 10000, () -> table(DAILY).size() == 4);
        data.session("f", "2026.11.04 10:00:00", "Cross", 1, 250);
        helper.calculateAndFillDailyResults();
        Wait.until("the new date", 10000, () -> table(DAILY).contains("2026.11.04 Cross 1 250 250 250")
                && "1".equals(data.one("SELECT _is_calculated FROM PureDates WHERE _date_date='2026.11.04'")));
        // Leaves time for any late write before counting; exactly one new row shows the dates
        // already computed were not added again.
        Thread.sleep(500);
        assertEquals(5, table(DAILY).size());
    }

    @Test
    public void statisticsShowBestResultsThenEachDate() {
        train();
        openStartScreenAndWaitForTheResults();
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        results.findViewById(R.id.btn_show_statistics).performClick();
        // Each hit row gives minimum, average and maximum for hand 0, then for hand 1, with zeros
        // where a hand has no results, as Cross has none on the left.
        assertEquals(Arrays.asList(
                "Best results",
                "Hit: Cross",
                "600 | 650 | 700 | 0 | 0 | 0",
                "Hit: Jab",
                "200 | 300 | 400 | 100 | 300 | 500",
                "Best results by date",
                "Date: 2026.11.02",
                "Hit: Jab",
                "300 | 350 | 400 | 500 | 500 | 500",
                "Hit: Cross",
                "600 | 650 | 700 | 0 | 0 | 0",
                "Date: 2026.11.03",
                "Hit: Jab",
                "200 | 200 | 200 | 0 | 0 | 0"), TrainingData.rows((TableLayout) results.findViewById(R.id.table_layout_results)));
    }

    @Test
    public void resetEmptiesTheDailyResultsUntilTheNextRefresh() {
        train();
        StartActivity start = openStartScreenAndWaitForTheResults();
        start.findViewById(R.id.btn_tmp_reset).performClick();
        assertEquals(0, table(DAILY).size());
        // The reset also unmarks every date, so the next start screen computes all past dates
        // again.
        assertEquals("0", data.one("SELECT COUNT(*) FROM PureDates WHERE _is_calculated=1"));
        assertEquals("Daily results are reset", ShadowToast.getTextOfLatestToast());

        openStartScreenAndWaitForTheResults();
        assertEquals(EXPECTED_DAILY, table(DAILY));
        // No zero-maximum row is left over from the reset.
        assertNull(data.one("SELECT _id FROM DailyResultsFull WHERE _time_max=0"));
    }
}
