/*
 * Shows saved training results from the local SQLite database: a spinner of session dates lets the
 * user add per-date attempt tables, a statistics button adds best-per-hit and per-day summaries,
 * and long-pressing an attempt row deletes it. onCreate builds the views and opens one writable
 * database held in _db, which the queries then read. All output goes into one TableLayout as rows
 * built in code, and clearResultsLayout empties it and forgets which dates were already shown.
 * Deleting an attempt removes its Results row, records its uuid in DeletedResults on a background
 * thread, and starts a ThreadRestarter with the refresh command that the registered broadcast
 * receiver answers by redrawing the selected date.
 */
package ru.vellavan.hitspeed;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import models.DailyResultModel;
import models.PureDatesModel;

public class ResultsActivity extends AppCompatActivity {

    /**
     * Built in onCreate from MainActivity's database name and version; deleteOneResultByUuid asks
     * it for a writable database again.
     */
    public SQLiteConnector _sqLiteConnector;
    private HelperClass _helperClass;

    /**
     * Both final references are set to this in the constructor, because a final field must be
     * assigned there; lambdas and anonymous classes below use them in place of this.
     */
    private final ResultsActivity _resultsActivity;
    private final Context _context;
    private TableLayout _tableLayoutResults;
    private TableLayout _tableLayoutBestResults;
    private LinearLayout _llBestResults;
    /**
     * Shared by showDatesInSpinner and showResultsForSelectedDate; each of them opens a fresh
     * cursor into it and closes it before returning.
     */
    private Cursor _cursor;
    private Spinner _spinner;
    /**
     * Distinct calendar-date parts of Sessions._date, in the order the query returns them; it
     * backs the spinner adapter.
     */
    private List<String> _arrayOfAllDates;
    /**
     * Dates whose attempt tables are already in the table layout; the show button refuses a date
     * listed here until clearResultsLayout empties the list.
     */
    private List<String> _arrayOfAddedDates;
    private ThreadRestarter _threadRestarter;
    private int _resultIdToDelete;
    /**
     * Carries the uuid of the long-pressed row from onCreateContextMenu to onContextItemSelected,
     * which resets it to an empty string after every selection.
     */
    private String _resultUuidToDelete;
    private SQLiteDatabase _db;
    private Button _btnClear, _btnStats, _btnShowResultsForDate;
    /**
     * Command code read from the BROADCAST_COMMAND extra; it is also passed to ThreadRestarter
     * after a delete, so the receiver can match it and redraw.
     */
    final int BROADCAST_COMMAND_REFRESH_RESULTS = 1515;
    /**
     * Public so other components can build an intent that this activity's receiver accepts; the
     * filter in startBroadcastReceiver matches this action only.
     */
    public static final String BROADCAST = "com.max.action.BROADCAST";
    public static final String BROADCAST_COMMAND = "broad_command";
    private BroadcastReceiver _broadcastReceiver;

    public ResultsActivity() {
        _resultsActivity = this;
        _context = this;
        _resultIdToDelete = 0;
    }

    /**
     * Order matters: initializeComponents must run before showDatesInSpinner, which may disable
     * _btnShowResultsForDate, and _db, _arrayOfAllDates and _tableLayoutResults must exist before
     * that method and before any button press.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        initializeComponents();
        _sqLiteConnector = new SQLiteConnector(this, MainActivity.DATABASE_NAME, MainActivity.DATABASE_VERSION);

        //Open DB
        _db = _sqLiteConnector.getWritableDatabase();
        _arrayOfAllDates = new ArrayList<>();
        _arrayOfAddedDates = new ArrayList<>();
        _tableLayoutResults = findViewById(R.id.table_layout_results);
        _helperClass = new HelperClass();
        _llBestResults = findViewById(R.id.linear_layout_best_results_main);
        showDatesInSpinner();
    }

    private void initializeComponents() {
        // Registered here and unregistered in onDestroy; the receiver reads _spinner, which is
        // only assigned later in showDatesInSpinner.
        startBroadcastReceiver();

        _btnClear = findViewById(R.id.btn_clear_results);
        _btnClear.setOnClickListener(view -> {
            clearResultsLayout();
        });
        _btnStats = findViewById(R.id.btn_show_statistics);
        // Each press adds the best-results section and then the per-day section below whatever the
        // table already holds; only clearResultsLayout empties it.
        _btnStats.setOnClickListener(view -> {
            _llBestResults.setVisibility(View.VISIBLE);
            printBestResults();
            fillArrayOfDistinctPureDates();
        });
        _btnShowResultsForDate = findViewById(R.id.btn_show_result_for_date);
        _btnShowResultsForDate.setOnClickListener(view -> {
            String date = _spinner.getSelectedItem().toString();
            // The guard keys on the date text, so a second date adds its tables below the first,
            // while pressing again for the same date only shows a toast.
            if (!_arrayOfAddedDates.contains(date)) {
                _arrayOfAddedDates.add(date);
                Toast.makeText(this, date, Toast.LENGTH_LONG).show();
                showResultsForSelectedDate(date);
            } else {
                Toast.makeText(this, "Already done!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds one DailyResultModel per BestResultsFull row joined with its hit type, gets the
     * distinct hit names, then adds a title row and, per hit, a name row and a row with min | avg
     * | max for hand id 0 in the first column and hand id 1 in the second.
     */
    private void printBestResults() {
        List<DailyResultModel> dailyResultModelList = new ArrayList<>();
        //Generate ArrayList from query result
        String sqlQuery = "SELECT * FROM BestResultsFull"
                + " INNER JOIN TypeOfHits ON TypeOfHits._uuid=BestResultsFull._type_of_hit_uuid"
                + " ORDER BY _hit_name ASC";
        Cursor cursor = _db.rawQuery(sqlQuery, null);
        // When the query returns no rows the list stays empty, so only the title row is added.
        if (cursor != null && cursor.getCount() > 0) {
            // looping through all rows and adding to list
            cursor.moveToFirst();
            do {
                DailyResultModel dailyResultModel = new DailyResultModel(
                        cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("_hand_id")),
                        cursor.getString(cursor.getColumnIndex("_type_of_hit_uuid")),
                        cursor.getInt(cursor.getColumnIndex("_time_max")),
                        cursor.getInt(cursor.getColumnIndex("_time_avg")),
                        cursor.getInt(cursor.getColumnIndex("_time_min")),
                        "",
                        cursor.getString(cursor.getColumnIndex("_hit_name")),
                        ""
                );
                dailyResultModelList.add(dailyResultModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        List<String> arrayOfNamesOfHits = new ArrayList<>();
        for (DailyResultModel dailyResultModel : dailyResultModelList) {
            if (!arrayOfNamesOfHits.contains(dailyResultModel.getHitName())) {
                arrayOfNamesOfHits.add(dailyResultModel.getHitName());
            }
        }
        // The query already orders by _hit_name; sorting again keeps the names in Java string
        // order, which can differ from SQLite's collation.
        Collections.sort(arrayOfNamesOfHits);

        TableRow tableRowBestText = new TableRow(_resultsActivity);
        TextView textViewBestResult = new TextView(_resultsActivity);
        textViewBestResult.setText(getString(R.string.text_best_result));
        textViewBestResult.setGravity(Gravity.CENTER_HORIZONTAL);
        textViewBestResult.setTextSize(25);
        tableRowBestText.addView(textViewBestResult);
        // The cast works because TableRow.addView gives the child default TableRow.LayoutParams;
        // reading the params before addView would return null.
        TableRow.LayoutParams layoutParamsBest = (TableRow.LayoutParams) textViewBestResult.getLayoutParams();
        // A span of 2 lets the title stretch over both hand columns of the value rows below.
        layoutParamsBest.span = 2;
        textViewBestResult.setBackgroundColor(Color.parseColor("#6495ed"));
        _tableLayoutResults.addView(tableRowBestText);

        for (String hitName : arrayOfNamesOfHits) {
            // Zero marks a hand with no record for this hit; the values printed stay 0 then.
            int min_right = 0, avg_right = 0, max_right = 0;
            int min_left = 0, avg_left = 0, max_left = 0;
            // If several rows share a hit name and hand id, the last one in list order overwrites
            // the earlier ones.
            for (DailyResultModel dailyResultModel : dailyResultModelList) {
                if (dailyResultModel.getHandId() == 0 && hitName.equals(dailyResultModel.getHitName())) {
                    min_right = dailyResultModel.getTimeMin();
                    avg_right = dailyResultModel.getTimeAvg();
                    max_right = dailyResultModel.getTimeMax();
                }
                if (dailyResultModel.getHandId() == 1 && hitName.equals(dailyResultModel.getHitName())) {
                    min_left = dailyResultModel.getTimeMin();
                    avg_left = dailyResultModel.getTimeAvg();
                    max_left = dailyResultModel.getTimeMax();
                }
            }
            // A hit is shown when at least one hand has all three times above zero; for example
            // right 120, 150, 200 and no left record prints "120 | 150 | 200" and "0 | 0 | 0".
            if (min_right > 0 && avg_right > 0 && max_right > 0 || min_left > 0 && avg_left > 0 && max_left > 0) {
                TableRow tableRowHitType = new TableRow(_resultsActivity);
                TextView textViewHitTypeTitle = new TextView(_resultsActivity);
                textViewHitTypeTitle.setText(getString(R.string.text_hit) + hitName);
                textViewHitTypeTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                textViewHitTypeTitle.setTextSize(20);
                tableRowHitType.addView(textViewHitTypeTitle);
                TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) textViewHitTypeTitle.getLayoutParams();
                layoutParams.span = 2;
                textViewHitTypeTitle.setBackgroundColor(Color.parseColor("#ffeed0"));
                _tableLayoutResults.addView(tableRowHitType);

                TableRow tableRowAvg = new TableRow(_resultsActivity);
                TextView textViewRightAvg = new TextView(_resultsActivity);
                textViewRightAvg.setText(min_right + " | " + avg_right + " | " + max_right);
                textViewRightAvg.setGravity(Gravity.CENTER_HORIZONTAL);
                textViewRightAvg.setTextSize(20);
                tableRowAvg.addView(textViewRightAvg);
                TextView textViewLeftAvg = new TextView(_resultsActivity);
                textViewLeftAvg.setText(min_left + " | " + avg_left + " | " + max_left);
                textViewLeftAvg.setGravity(Gravity.CENTER_HORIZONTAL);
                textViewLeftAvg.setTextSize(20);
                tableRowAvg.addView(textViewLeftAvg);
                _tableLayoutResults.addView(tableRowAvg);
            }
        }
    }

    private void startBroadcastReceiver() {
        _broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents without the extra default to 0, which never equals the refresh code, so
                // they are ignored.
                int command = intent.getIntExtra(BROADCAST_COMMAND, 0);
                if (command == BROADCAST_COMMAND_REFRESH_RESULTS) {
                    // Clearing first removes the old rows and the statistics panel before the
                    // selected date's attempts are drawn again from the database.
                    clearResultsLayout();
                    String date = _spinner.getSelectedItem().toString();
                    showResultsForSelectedDate(date);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(BROADCAST);
        registerReceiver(_broadcastReceiver, intentFilter);
    }

    /**
     * Method to generate array with distinctive DailyResult Dates
     */
    protected void fillArrayOfDistinctPureDates() {
        //Generate list of distinct dates --- START
        List<PureDatesModel> arrayOfDistinctDatesDailyResults = new ArrayList<>();
        //Generate ArrayList from query result
        String sqlQuery = "SELECT DISTINCT PureDates._date_date AS PUREDATE, PureDates._id AS PUREDATEID, _pure_date_uuid AS PDUUID"
                + " FROM DailyResultsFull"
                + " INNER JOIN PureDates ON DailyResultsFull._pure_date_uuid = PureDates._uuid"
                + " ORDER BY PureDates._date_date ASC";
        Cursor cursor = _db.rawQuery(sqlQuery, null);
        // With no rows the list stays empty, and checkIfCanDailyResultsTableCreate then reports
        // the error instead of drawing.
        if (cursor != null && cursor.getCount() > 0) {
            // looping through all rows and adding to list
            cursor.moveToFirst();
            do {
                PureDatesModel pureDatesModel = new PureDatesModel(
                        cursor.getInt(cursor.getColumnIndex("PUREDATEID")),
                        cursor.getString(cursor.getColumnIndex("PDUUID")),
                        cursor.getString(cursor.getColumnIndex("PUREDATE"))
                );
                arrayOfDistinctDatesDailyResults.add(pureDatesModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        //Generate list of distinct dates --- END
        fillListWithDailyResults(arrayOfDistinctDatesDailyResults);
    }

    /**
     * Method to fill Array with all daily results
     */
    private void fillListWithDailyResults(List<PureDatesModel> arrayOfDistinctDatesDailyResults) {
        List<DailyResultModel> arrayOfAllDailyResults = new ArrayList<>();
        HelperClass.logString(HelperClass.LOGS_ID, "ResultsActivity------>fillListWithDailyResults worked");
        String sqlQuery = "SELECT * FROM DailyResultsFull"
                + " INNER JOIN TypeOfHits ON DailyResultsFull._type_of_hit_uuid=TypeOfHits._uuid;";
        Cursor cursor = _db.rawQuery(sqlQuery, null);
        HelperClass.logString(HelperClass.LOGS_ID, "sqlQuery:" + sqlQuery);
        HelperClass.logString(HelperClass.LOGS_ID, "_cursor.getCount():" + cursor.getCount());
        if (cursor != null && cursor.getCount() > 0) {
            // looping through all rows and adding to list
            cursor.moveToFirst();
            DailyResultModel dailyResultModel;
            do {
                dailyResultModel = new DailyResultModel(
                        cursor.getInt(cursor.getColumnIndex("DailyResultsFull._id")),
                        cursor.getInt(cursor.getColumnIndex("_hand_id")),
                        cursor.getString(cursor.getColumnIndex("_type_of_hit_uuid")),
                        cursor.getInt(cursor.getColumnIndex("_time_max")),
                        cursor.getInt(cursor.getColumnIndex("_time_avg")),
                        cursor.getInt(cursor.getColumnIndex("_time_min")),
                        cursor.getString(cursor.getColumnIndex("_pure_date_uuid")),
                        cursor.getString(cursor.getColumnIndex("_hit_name")),
                        cursor.getString(cursor.getColumnIndex("_pure_date"))
                );
                // the hit id is TypeOfHits._id, the last _id column of the join
                dailyResultModel.setHitId(cursor.getInt(Arrays.asList(cursor.getColumnNames()).lastIndexOf("_id")));
                arrayOfAllDailyResults.add(dailyResultModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        checkIfCanDailyResultsTableCreate(arrayOfDistinctDatesDailyResults, arrayOfAllDailyResults);
    }

    /**
     * Checking if can show result for each day separately and call main creating method
     */
    private void checkIfCanDailyResultsTableCreate(List<PureDatesModel> arrayOfDistinctDatesDailyResults, List<DailyResultModel> _arrayOfAllDailyResults) {
        HelperClass.logString(HelperClass.LOGS_ID, "checkIfCanDailyResultsTableCreate() worked");
        if (arrayOfDistinctDatesDailyResults.size() > 0 && _arrayOfAllDailyResults.size() > 0) {
            startDailyResultsTableCreating(arrayOfDistinctDatesDailyResults, _arrayOfAllDailyResults);
        } else {
            HelperClass.makeToast(this, "Error arrays for daily results: " +
                    "_arrayOfDistinctDatesDailyResults.size()=" + arrayOfDistinctDatesDailyResults.size() +
                    "  _arrayOfAllDailyResults.size()=" + _arrayOfAllDailyResults.size(), Toast.LENGTH_LONG);
            HelperClass.logString(HelperClass.LOGS_ID, "Error arrays for daily results: " +
                    "_arrayOfDistinctDatesDailyResults.size()=" + arrayOfDistinctDatesDailyResults.size() +
                    "  _arrayOfAllDailyResults.size()=" + _arrayOfAllDailyResults.size());
        }
    }

    /**
     * Main method creating dailyResult table and transfer to another method for creating one date Table
     */
    private void startDailyResultsTableCreating(List<PureDatesModel> arrayOfDistinctDatesDailyResults, List<DailyResultModel> _arrayOfAllDailyResults) {
        HelperClass.logString(HelperClass.LOGS_ID, "startDailyResultsTableCreating() worked");
        TableRow tableRowDailyText = new TableRow(_resultsActivity);
        TextView textViewDailyResults = new TextView(_resultsActivity);
        textViewDailyResults.setText(getString(R.string.text_best_result_by_date));
        textViewDailyResults.setGravity(Gravity.CENTER_HORIZONTAL);
        textViewDailyResults.setTextSize(25);
        tableRowDailyText.addView(textViewDailyResults);
        TableRow.LayoutParams layoutParamsDaily = (TableRow.LayoutParams) textViewDailyResults.getLayoutParams();
        layoutParamsDaily.span = 2;
        textViewDailyResults.setBackgroundColor(Color.parseColor("#6495ed"));
        _tableLayoutResults.addView(tableRowDailyText);

        for (PureDatesModel oneDate : arrayOfDistinctDatesDailyResults) {
            List<DailyResultModel> arrayOfOneDateRecords = new ArrayList<>();
            for (DailyResultModel dailyResultModel : _arrayOfAllDailyResults) {
                // Records are assigned to a date by comparing the date's uuid with the record's
                // pure date uuid. Dates follow the order of the DISTINCT query.
                if (oneDate.getUuid().equals(dailyResultModel.getPureDateUuid())) {
                    arrayOfOneDateRecords.add(dailyResultModel);
                }
            }
            // A date whose uuid matches no loaded record would reach the next method with an empty
            // list.
            createOneDateInDailyTable(arrayOfOneDateRecords);
        }
    }

    /**
     * Method to create row with date title and rows with inner Data
     */
    private void createOneDateInDailyTable(List<DailyResultModel> arrayOfOneDateRecords) {
        HelperClass.logString(HelperClass.LOGS_ID, "createOneDateInDailyTable() worked");
        List<Integer> arrayHitIdList = new ArrayList<>();
        for (DailyResultModel dailyResultModel : arrayOfOneDateRecords) {
            if (!arrayHitIdList.contains(dailyResultModel.getHitId())) {
                arrayHitIdList.add(dailyResultModel.getHitId());
            }
        }
        // Sorting by hit id rather than by name decides the order of hits inside each date block.
        Collections.sort(arrayHitIdList);

        HelperClass.logString(HelperClass.LOGS_ID, "createOneDateInDailyTable() inside run");
        TableRow tableRowDate = new TableRow(_resultsActivity);
        TextView textViewDate = new TextView(_resultsActivity);
        textViewDate.setText(getString(R.string.text_date) + " " + arrayOfOneDateRecords.get(0).getPureDate());
        textViewDate.setGravity(Gravity.CENTER_HORIZONTAL);
        textViewDate.setTextSize(25);
        tableRowDate.addView(textViewDate);
        TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) textViewDate.getLayoutParams();
        layoutParams.span = 2;
        textViewDate.setBackgroundColor(Color.parseColor("#a9d5b2"));
        _tableLayoutResults.addView(tableRowDate);


        for (int hitId : arrayHitIdList) {
            int min_right = 0, avg_right = 0, max_right = 0;
            int min_left = 0, avg_left = 0, max_left = 0;
            HelperClass.logString(HelperClass.LOGS_ID, "hitId=" + hitId);
            // Reset for each hit id so that the name row is added once, at the first record with
            // that id.
            boolean canPrintHitName = true;
            for (int i = 0; i < arrayOfOneDateRecords.size(); i++) {
                if (arrayOfOneDateRecords.get(i).getHitId() == hitId && canPrintHitName) {
                    //Print out the name of Hit Type once
                    TableRow tableRow = new TableRow(_resultsActivity);
                    TextView textViewHit = new TextView(_resultsActivity);
                    String currentHitName = arrayOfOneDateRecords.get(i).getHitName();
                    textViewHit.setText(getString(R.string.text_hit) + currentHitName);
                    textViewHit.setGravity(Gravity.CENTER_HORIZONTAL);
                    textViewHit.setTextSize(20);
                    tableRow.addView(textViewHit);
                    TableRow.LayoutParams layoutParams2 = (TableRow.LayoutParams) textViewHit.getLayoutParams();
                    layoutParams2.span = 2;
                    textViewHit.setBackgroundColor(Color.parseColor("#ffeed0"));
                    _tableLayoutResults.addView(tableRow);
                    canPrintHitName = false;
                }
                // Only records whose wasUsed is 0 are read; each match overwrites the values and
                // is marked 1, so with several unused matches for one hit and hand the last in
                // list order is shown.
                if (arrayOfOneDateRecords.get(i).getHandId() == 0 && hitId == arrayOfOneDateRecords.get(i).getHitId() && arrayOfOneDateRecords.get(i).getWasUsed() == 0) {
                    min_right = arrayOfOneDateRecords.get(i).getTimeMin();
                    avg_right = arrayOfOneDateRecords.get(i).getTimeAvg();
                    max_right = arrayOfOneDateRecords.get(i).getTimeMax();
                    arrayOfOneDateRecords.get(i).setWasUsed(1);
                }
                if (arrayOfOneDateRecords.get(i).getHandId() == 1 && hitId == arrayOfOneDateRecords.get(i).getHitId() && arrayOfOneDateRecords.get(i).getWasUsed() == 0) {
                    min_left = arrayOfOneDateRecords.get(i).getTimeMin();
                    avg_left = arrayOfOneDateRecords.get(i).getTimeAvg();
                    max_left = arrayOfOneDateRecords.get(i).getTimeMax();
                    arrayOfOneDateRecords.get(i).setWasUsed(1);
                }
            }
            // Unlike printBestResults, this value row is added even when both hands stayed at 0.
            TableRow tableRow = new TableRow(_resultsActivity);

            TextView textViewRightAvg = new TextView(_resultsActivity);
            textViewRightAvg.setText(min_right + " | " + avg_right + " | " + max_right);
            textViewRightAvg.setGravity(Gravity.CENTER_HORIZONTAL);
            textViewRightAvg.setTextSize(20);
            tableRow.addView(textViewRightAvg);
            TextView textViewLeftAvg = new TextView(_resultsActivity);
            textViewLeftAvg.setText(min_left + " | " + avg_left + " | " + max_left);
            textViewLeftAvg.setGravity(Gravity.CENTER_HORIZONTAL);
            textViewLeftAvg.setTextSize(20);
            tableRow.addView(textViewLeftAvg);
            _tableLayoutResults.addView(tableRow);
        }
    }

    /**
     * Method to show all records for selected date
     *
     * @param date selected date
     */
    private void showResultsForSelectedDate(String date) {
        String firstDateTime = date + " 00:00:00";
        String secondDateTime = date + " 23:59:59";
        HelperClass.logString(HelperClass.LOGS_ID, "showResultsForSelectedDate date:" + date);
        String sqlQuery = "SELECT S._uuid AS SessionUUID, S._date AS Date, _sensitivity AS Sensitivity,"
                + " S._counter AS Rounds, S._hand AS Hand, U._user_name AS User, R._date AS AttemptTime,"
                + " R._uuid as ResultUUID, R._message Message, R._time AS Time, T._hit_name"
                + " FROM Sessions AS S"
                + " INNER JOIN Results AS R ON R._session_uuid = S._uuid"
                + " INNER JOIN TypeOfHits AS T ON S._type_of_hit_uuid=T._uuid"
                + " INNER JOIN UserNames AS U ON S._user_uuid=U._uuid"
                + " WHERE S._date BETWEEN ? AND ?"
                + " ORDER BY R._date;";
        HelperClass.logString(HelperClass.LOGS_ID, "showResultsForSelectedDate sqlQuery:" + sqlQuery);
        _cursor = _db.rawQuery(sqlQuery, new String[]{firstDateTime, secondDateTime});
        printResults(_cursor);
        _cursor.close();
    }

    /**
     * Method get data and fill Spinner with all dates
     */
    private void showDatesInSpinner() {
        //Generate list of distinct dates --- START
        String sqlQuery = "SELECT _date AS DatesList FROM Sessions;";
        // No ORDER BY here, so the spinner lists dates in the order SQLite returns the sessions.
        _cursor = _db.rawQuery(sqlQuery, null);
        if (_cursor != null && _cursor.getCount() > 0) {
            String dateTime;
            String date;
            // looping through all rows and adding to list
            _cursor.moveToFirst();
            do {
                dateTime = _cursor.getString(_cursor.getColumnIndex("DatesList"));
                // Keeps the text before the first space; each stored _date must contain a space,
                // since indexOf would return -1 and substring would then throw.
                date = dateTime.substring(0, dateTime.indexOf(" "));
                if (!_arrayOfAllDates.contains(date)) {
                    _arrayOfAllDates.add(date);
                    HelperClass.logString(HelperClass.LOGS_ID, "Added to array of Dates:" + date + " from datetime:" + dateTime);
                }
            } while (_cursor.moveToNext());
        } else {
            // With no sessions there is no date to pick, so the show button is disabled and the
            // spinner gets an empty list.
            _btnShowResultsForDate.setEnabled(false);
        }
        _cursor.close();
        //Generate list of distinct dates --- END
        //Prepare Spinner
        _spinner = findViewById(R.id.spinner_results);
        // The adapter wraps _arrayOfAllDates itself, so the list must be filled before this point
        // for the spinner to show the dates.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, _arrayOfAllDates);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spinner.setAdapter(dataAdapter);
    }

    /**
     * Method to clear information in layouts about results
     */
    private void clearResultsLayout() {
        _tableLayoutResults.removeAllViews();
        _llBestResults.setVisibility(View.GONE);
        // Emptying this list lets each date be shown again after a clear.
        _arrayOfAddedDates.clear();
    }

    /**
     * Method to create header row with three columns: №№, Result, Time
     */
    private void printHeaderOfTable() {
        TableRow tbRow = new TableRow(this);
        TextView t1 = new TextView(this);
        t1.setText("№№");
        t1.setBackgroundResource(R.drawable.row_borders);
        t1.setPadding(10, 0, 10, 0);
        t1.setGravity(Gravity.CENTER_HORIZONTAL);
        tbRow.addView(t1);
        TextView t2 = new TextView(this);
        t2.setText(getString(R.string.text_result));
        t2.setBackgroundResource(R.drawable.row_borders);
        t2.setPadding(10, 0, 10, 0);
        t2.setGravity(Gravity.CENTER_HORIZONTAL);
        tbRow.addView(t2);
        TextView t3 = new TextView(this);
        t3.setText(getString(R.string.text_time));
        t3.setBackgroundResource(R.drawable.row_borders);
        t3.setPadding(10, 0, 10, 0);
        t3.setGravity(Gravity.CENTER_HORIZONTAL);
        tbRow.addView(t3);
        tbRow.setBackgroundResource(R.drawable.row_borders);
        _tableLayoutResults.addView(tbRow);
    }

    /**
     * Method to print out all results grouped by session
     *
     * @param cursor cursor to work with
     */
    void printResults(Cursor cursor) {
        if (cursor != null) {
            // looping through all rows and adding to list
            cursor.moveToFirst();
            int rowNum = 0;
            // moveToFirst returns false for an empty result, so a date with no attempts adds
            // nothing to the table.
            if (cursor.moveToFirst()) {
                String result;
                String sessionUuid;
                String currentSessionId = "";
                do {
                    sessionUuid = cursor.getString(cursor.getColumnIndex("SessionUUID"));
                    // Message and Hand must be non-null in every row, since equals is called on
                    // the returned strings; any message other than the two known ones leaves the
                    // result cell empty.
                    if (cursor.getString(cursor.getColumnIndex("Message")).equals("Hit")) {
                        result = getString(R.string.text_hit_);
                    } else if (cursor.getString(cursor.getColumnIndex("Message")).equals("too_late")) {
                        result = getString(R.string.text_skip);
                    } else {
                        result = "";
                    }
                    if (!currentSessionId.equals(sessionUuid)) {
                        currentSessionId = sessionUuid;
                        String hand;
                        // Any hand text other than "left" is shown as the right hand.
                        if (cursor.getString(cursor.getColumnIndex("Hand")).equals("left")) {
                            hand = getString(R.string.text_left);
                        } else {
                            hand = getString(R.string.text_right);
                        }
                        addInfoRowToTableLayout(cursor.getString(cursor.getColumnIndex("Date")) + ";"
                                + getString(R.string.text_hits_qty) + cursor.getString(cursor.getColumnIndex("Rounds")) + "\n"
                                + getString(R.string.text_hit_type) + " " + cursor.getString(cursor.getColumnIndex("_hit_name")) + ";    "
                                + hand + " " + getString(R.string.text_hand));
                        //Make header of table
                        printHeaderOfTable();
                        rowNum = 1;
                        addDataRowToTableLayout(rowNum, result, cursor.getString(cursor.getColumnIndex("Time")), cursor.getString(cursor.getColumnIndex("ResultUUID")));
                        rowNum++;
                    } else {
                        //Add row with data
                        addDataRowToTableLayout(rowNum, result, cursor.getString(cursor.getColumnIndex("Time")), cursor.getString(cursor.getColumnIndex("ResultUUID")));
                        rowNum++;
                    }
                } while (cursor.moveToNext());
            }
        } else {
            HelperClass.logString(HelperClass.LOGS_ID, "Cursor is null");
        }
    }

    /**
     * Method to add row with information about training session
     *
     * @param stringToRow with text
     */
    private void addInfoRowToTableLayout(String stringToRow) {
        TableRow tbRow = new TableRow(this);
        TextView t1 = new TextView(this);
        t1.setText(stringToRow);
        t1.setTextColor(getResources().getColor(R.color.colorBlack));
        t1.setPadding(10, 0, 10, 0);
        tbRow.addView(t1);
        TableRow.LayoutParams lp = (TableRow.LayoutParams) t1.getLayoutParams();
        // A span of 3 stretches the session text over all three columns of the header and data
        // rows below it.
        lp.span = 3;
        t1.setLayoutParams(lp);
        _tableLayoutResults.addView(tbRow);
    }

    /**
     * Method to add row with data
     *
     * @param rowNum     Number of row
     * @param result     Name of result
     * @param time       Time
     * @param resultUUID UUID of result, stored in the row tag
     */
    private void addDataRowToTableLayout(int rowNum, String result, String time, String resultUUID) {
        TableRow tbRow = new TableRow(this);
        // The tag joins the result uuid and the time with a colon; onCreateContextMenu splits it
        // at the last colon, so "abc-1:245" gives uuid "abc-1" and time "245".
        tbRow.setTag(resultUUID + ":" + time);
        TextView t1 = new TextView(this);
        t1.setText(" " + rowNum);
        t1.setBackgroundResource(R.drawable.row_borders);
        t1.setPadding(10, 0, 10, 0);
        t1.setGravity(Gravity.CENTER_HORIZONTAL);
        t1.setTextSize(20);
        tbRow.addView(t1);
        TextView t2 = new TextView(this);
        t2.setText(result);
        t2.setBackgroundResource(R.drawable.row_borders);
        t2.setPadding(10, 0, 10, 0);
        t2.setGravity(Gravity.CENTER_HORIZONTAL);
        t2.setTextSize(20);
        tbRow.addView(t2);
        TextView t3 = new TextView(this);
        t3.setText(time + "ms");
        t3.setBackgroundResource(R.drawable.row_borders);
        t3.setPadding(10, 0, 10, 0);
        t3.setGravity(Gravity.CENTER_HORIZONTAL);
        t3.setTextSize(20);
        tbRow.addView(t3);
        tbRow.setBackgroundResource(R.drawable.row_borders);
        _tableLayoutResults.addView(tbRow);
        // Registering the row means a long press opens the context menu with this row as the view
        // whose tag is read.
        registerForContextMenu(tbRow);
    }

    /**
     * Method to generate log list from cursor
     *
     * @param cursor cursor to work with
     */
    void logCursor(Cursor cursor) {
        if (cursor != null) {
            String[] columnNames;
            String oneLineLogString;
            if (cursor.moveToFirst()) {
                do {
                    columnNames = cursor.getColumnNames();
                    oneLineLogString = "";
                    for (String columnName : columnNames) {
                        oneLineLogString = oneLineLogString.concat(columnName + " = " + cursor.getString(cursor.getColumnIndex(columnName)) + "; ");
                    }
                    HelperClass.logString(HelperClass.LOGS_ID, oneLineLogString);
                } while (cursor.moveToNext());
            }
        } else {
            HelperClass.logString(HelperClass.LOGS_ID, "Cursor is null");
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in startBroadcastReceiver and must run before
        // super.onDestroy so the receiver is no longer called for this activity.
        unregisterReceiver(_broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        String PARSE_INT = "Could not parse ";
        String result_uuid_to_delete = "";
        String time_to_delete = "";
        try {
            String tag = v.getTag().toString();
            // Splitting at the last colon keeps any colons in the uuid part and takes only the
            // text after them as the time shown in the title.
            int dividerPosition = tag.lastIndexOf(":");
            result_uuid_to_delete = tag.substring(0, dividerPosition);
            time_to_delete = tag.substring(dividerPosition + 1);
        } catch (NumberFormatException e) {
            System.out.println(PARSE_INT + e);
        }
        // The field is set only when a uuid was found, so an empty tag part leaves the previous
        // value, which onContextItemSelected resets anyway.
        if (result_uuid_to_delete.length() > 0) {
            _resultUuidToDelete = result_uuid_to_delete;
        }
        // Change Title according to clicked Item
        menu.setHeaderTitle(time_to_delete + "ms " + getString(R.string.text_delete) + "?");
        // The menu item carries the row's view id and the localized delete text;
        // onContextItemSelected chooses its action by that text, not by the id.
        menu.add(Menu.NONE, v.getId(), 0, getString(R.string.text_delete));

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        HelperClass.logString(HelperClass.LOGS_ID, "item.getItemId()=" + item.getItemId());
        HelperClass.logString(HelperClass.LOGS_ID, "item.getTitle()=" + item.getTitle());
        // Deletion runs only when the item title is exactly one of these two strings, so the
        // text_delete resource must resolve to one of them in every locale.
        switch (item.getTitle().toString()) {
            case "DELETE":
            case "УДАЛИТЬ":
                HelperClass.makeToast(_context, "_resultUuidToDelete is " + _resultUuidToDelete, Toast.LENGTH_LONG);
                // The local row is deleted first; the DeletedResults insert then runs on its own
                // thread, so it may finish after the refresh has started.
                deleteOneResultByUuid(_resultUuidToDelete);
                saveDeletedUuidForServer(_resultUuidToDelete);
                break;
        }
        _resultUuidToDelete = "";
        return true;
    }

    /**
     * Inserts a DeletedResults row with a fresh random uuid and the deleted result's uuid, off the
     * UI thread, through the shared _db; SQLiteDatabase.insert returns -1 on failure, which is
     * logged without a retry.
     */
    private void saveDeletedUuidForServer(String result_uuid_to_delete) {

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Work with database
                ContentValues cv = new ContentValues();
                cv.put("_uuid", String.valueOf(UUID.randomUUID()));
                cv.put("_deleted_uuid", result_uuid_to_delete);
                long rowID = _db.insert("DeletedResults", null, cv);
                if (rowID != -1) {
                    HelperClass.logString(HelperClass.LOGS_ID, "WorkService DeletedResults insertion complete. row ID " + rowID);
                } else {
                    HelperClass.logString(HelperClass.LOGS_ID, "WorkService DeletedResults insertion error " + rowID);
                }
            }
        };
        // start query in the new thread
        new Thread(r).start();
    }

    /**
     * Deletes the Results row with this uuid through a bound argument, then starts a
     * ThreadRestarter with a 500 value and the refresh command code that the receiver answers by
     * clearing the table and showing the spinner's selected date again.
     */
    private void deleteOneResultByUuid(String uuid) {
        //Remove from Local DB
        String sqlQuery = "DELETE FROM Results WHERE _uuid=?";
        SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
        db.execSQL(sqlQuery, new Object[]{uuid});
        new ThreadRestarter(this, 500, BROADCAST_COMMAND_REFRESH_RESULTS).start();
    }
}
