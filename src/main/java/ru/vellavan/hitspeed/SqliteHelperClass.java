/*
 * Computes MAX, AVG and MIN of the _time values in Results, joined to Sessions, for each hit type
 * and hand, and stores them per date in DailyResultsFull and across all dates in BestResultsFull.
 * The daily pass runs calculateAndFillDailyResults, then getListOfHitsForOneDate,
 * startCountingForListOfHits and findMinAndAvgForOneDateAndHit, which saves a row through
 * saveDailyResultForOneDateAndHitFull and sets the date's flag through markDayAsCalculated. The
 * best pass runs getListOfHitsAndStartCounting, then refreshBestResultsAllTypesOfData and
 * saveBestResultForOneDateAndHitFull. Most stages start a new thread and return at once, so
 * callers get no result or completion signal, and work for different dates, hits and hands runs in
 * no fixed order. The PureDates._is_calculated flag decides which dates the daily pass takes up;
 * resetIsCalcAndDailyResults clears it along with the daily table, while fillListOfHitTypes and
 * getUuidOfExistingOrCreatedDate are plain lookups on the caller's thread.
 */
package ru.vellavan.hitspeed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import models.Hit;

public class SqliteHelperClass {
    /**
     * Source of every SQLiteDatabase handle used below; methods ask it for a writable database
     * each time instead of keeping one in a field.
     */
    private SQLiteConnector _sqLiteConnector;
    private Context _context;
    private String[] _arrayOfDistinctHits = null;
    private HashMap<String, Integer> _listOfDistinctHits;


    // class will send all SQL to SQLite DB
    public SqliteHelperClass(Context context, String dbNameFile, int dbVersion) {
        _context = context;
        // Created once per helper; dbNameFile and dbVersion are handed to the connector unchanged.
        _sqLiteConnector = new SQLiteConnector(_context, dbNameFile, dbVersion);
        _listOfDistinctHits = new HashMap<>();
    }


    /**
     * Runs synchronously on the caller's thread. The two statements belong together: with flags at
     * 0 but old rows kept, the next daily pass would insert rows for dates that already have them,
     * and with rows deleted but flags at 1 those dates would never be recalculated. Today's date
     * is still left out by that pass.
     */
    public void resetIsCalcAndDailyResults() {
        HelperClass.logString(HelperClass.LOGS_ID, "public void resetIsCalcAndDailyResults() worked");
        SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
        // SET _is_calculated to 0 in pure dates to recalculate and fill daily results
        String sqlQueryForUpdate = "UPDATE PureDates SET _is_calculated=0;";
        db.execSQL(sqlQueryForUpdate);
        // CLEAR DAILY RESULTS
        String sqlQueryForClearing = "DELETE FROM DailyResultsFull;";
        db.execSQL(sqlQueryForClearing);
    }


    /**
     * Returns a map from _hit_name to _uuid for every row of TypeOfHits, read on the caller's
     * thread; an empty table gives an empty map, and when two rows share a name the one read later
     * replaces the earlier.
     */
    public HashMap<String, String> fillListOfHitTypes() {
        HashMap<String, String> tmpListOfHits = new HashMap<>();
        SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
        String sqlQuery = "SELECT * FROM TypeOfHits";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        // The count check is needed because the do/while reads the current row before it ever
        // tests moveToNext; without it an empty result would be read as if it had a first row.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                tmpListOfHits.put(
                        cursor.getString(cursor.getColumnIndex("_hit_name")),
                        cursor.getString(cursor.getColumnIndex("_uuid"))
                );
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tmpListOfHits;
    }


    /*
    Three tables to make calculations for daily results
    PureDates (dates with _is_calculated flag) used to fill daily results,
    Sessions (link sessions to pure dates, hits and hands)
    Results (times of hits in sessions)
     */
    public void calculateAndFillDailyResults() {
        HelperClass.logString(HelperClass.LOGS_ID, "public void calculateAndFillDailyResults() worked");
        // GET ALL NOT CALCULATED DATES WITHOUT TODAY'S ONE
        final String sqlQuery =
                "SELECT _id AS ID, " +
                        "_uuid AS UUID, " +
                        "_date_date AS DATE_TO_CALC" +
                        " FROM PureDates" +
                        " where _is_calculated=0 AND " +
                        "_date_date < '" + HelperClass.getPureDate() + '\'';
        // The handle is taken here on the caller's thread and used inside the worker. The query
        // compares _date_date as text against HelperClass.getPureDate() with a strict less-than,
        // so today's row is never taken up.
        final SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();

        // The method returns as soon as this thread starts; reading dates and every later stage
        // happen off the caller's thread, so a caller cannot tell when DailyResultsFull is
        // complete.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each call gets its own list, so a later call does not take up an earlier call's dates again.
                List<PureDates> notCalculatedDates = new ArrayList<>();
                Cursor cursor = db.rawQuery(sqlQuery, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        // Only the uuid and the date text are kept; the ID column the query
                        // selects is not read.
                        notCalculatedDates.add(new PureDates(
                                        cursor.getString(cursor.getColumnIndex("UUID")),
                                        cursor.getString(cursor.getColumnIndex("DATE_TO_CALC"))
                                )
                        );
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // START CALCULATIONS
                if (notCalculatedDates.size() > 0) {
                    // calculate and fill table DailyResultsFull
                    for (PureDates oneDate : notCalculatedDates) {
                        // Each date only starts its own worker in getListOfHitsForOneDate, so
                        // dates are processed concurrently and finish in no set order.
                        HelperClass.logString(HelperClass.LOGS_ID,
                                "oneDate:" + oneDate);
                        // find hits and make calculations
                        getListOfHitsForOneDate(oneDate.pdUuid, oneDate.pdDate);
                    }
                } else {
                    HelperClass.logString(HelperClass.LOGS_ID, "No dates to calculate MIN and AVG found");
                }
            }
        }).start();
    }


    // COUNTING MIN AND AVG RESULTS
    private void getListOfHitsForOneDate(String pdUuid, String pdDate) {
        // Finds the distinct hit types that have at least one session on the date with uuid
        // pdUuid; the uuid is placed in the query between single quotes.
        HelperClass.logString(HelperClass.LOGS_ID,
                "getListOfHitsForOneDate worked " +
                        "pdUuid=" + pdUuid +
                        "  pdDate=" + pdDate
        );


        // GET LIST OF HITS IN SPECIFIC DATE
        String sqlQuery = "SELECT DISTINCT TypeOfHits._uuid, TypeOfHits._hit_name \n" +
                "FROM TypeOfHits INNER JOIN Sessions \n" +
                "ON Sessions._type_of_hit_uuid = TypeOfHits._uuid \n" +
                "WHERE Sessions._pure_date_uuid ='" + pdUuid + '\'';
        HelperClass.logString(HelperClass.LOGS_ID, "getListOfHitsForOneDate, sqlQuery:" + sqlQuery);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The worker asks the connector for its own handle instead of using one from the
                // calling thread.
                SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
                Cursor cursor = db.rawQuery(sqlQuery, null);

                List<String> tmpListOfHits = new ArrayList<>();

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        tmpListOfHits.add(cursor.getString(
                                cursor.getColumnIndex("_uuid")
                        ));
                    } while (cursor.moveToNext());
                }
                cursor.close();


                // A date with no sessions stops here, so markDayAsCalculated is never reached for
                // it and its flag stays 0; every later daily pass takes it up again. Otherwise
                // counting for all its hits starts on this worker thread.
                if (tmpListOfHits.size() > 0) {
                    startCountingForListOfHits(pdUuid, pdDate, tmpListOfHits);
                } else {
                    HelperClass.logString(HelperClass.LOGS_ID, "No hits found for date:" + pdDate);
                }
                // END OF LIST OF HITS in specific DATE
            }
        };
        new Thread(runnable).start();
    }



    // CALCULATE MAX, AVG and MIN FOR SPECIFIC DATE AND HIT
    protected void startCountingForListOfHits(String pdUuid, String pdDate, List<String> tmpListOfHits) {
        // using List of hits -> make calculations
        for (String hitUuid : tmpListOfHits) {
            // RIGHT HAND (0) FIRST
            findMinAndAvgForOneDateAndHit(pdUuid, pdDate, hitUuid, 0);
            // THEN LEFT HAND (1)
            findMinAndAvgForOneDateAndHit(pdUuid, pdDate, hitUuid, 1);
        }
    }


    // MARK DAY OF CALCULATED AND SAVE TO daily results
    private void findMinAndAvgForOneDateAndHit(String pdUuid, String pdDate, final String hitUuid, int handId) {
        // Without GROUP BY this aggregate always yields exactly one row in SQLite. When no Results
        // match, MAX, AVG and MIN are NULL and the bare columns _hand_id and _hand are NULL too;
        // when rows match, _hand_id equals handId because the WHERE clause fixes it.
        String sqlQuery2 =
                "SELECT MAX(_time) AS time_max, " +
                        "AVG(_time) AS time_avg, " +
                        "MIN(_time) AS time_min, " +
                        "Sessions._hand_id, "+
                        "Sessions._hand\n" +
                        "FROM Results INNER JOIN Sessions \n" +
                        "ON Results._session_uuid=" +
                        "Sessions._uuid\n" +
                        " WHERE Sessions._pure_date_uuid='" + pdUuid + '\'' +
                        " AND Sessions._type_of_hit_uuid='" + hitUuid + '\'' +
                        " AND Sessions._hand_id=" + handId;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
                Cursor cursor = db.rawQuery(sqlQuery2, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The date is marked calculated after each hand's query that reads without
                    // error, including a hand with no results, so both hands mark the same date
                    // and either one is enough. If any read throws, the exception is dropped
                    // silently: this hand saves nothing and does not mark the date.
                    try {
                        cursor.getString(cursor.getColumnIndex("_hand"));
                        // -1 is the no-data marker, since _hand_id can only be NULL here when no
                        // Results matched.
                        final int handIdDigits = cursor.isNull(cursor.getColumnIndex("_hand_id")) ? -1 : cursor.getInt(cursor.getColumnIndex("_hand_id"));
                        final int timeResultMax = cursor.getInt(cursor.getColumnIndex("time_max"));
                        // AVG yields a real number and getInt drops its fraction: times 120 and
                        // 135 average 127.5 and are stored as 127.
                        final int timeResultAvg = cursor.getInt(cursor.getColumnIndex("time_avg"));
                        final int timeResultMin = cursor.getInt(cursor.getColumnIndex("time_min"));

                        // STOP WITHOUT SAVINGS if no results: then the one aggregate row has a NULL _hand_id
                        if (handIdDigits != -1) {
                            // SAVE TO DAILY RESULT
                            saveDailyResultForOneDateAndHitFull(handIdDigits, hitUuid, timeResultMax, timeResultAvg, timeResultMin, pdUuid);
                        }
                        // MARK DAY AS CALCULATED
                        markDayAsCalculated(pdUuid);
                    } catch (Exception catchEx) {
                    }
                }
                cursor.close();
            }
        };
        // Each date, hit and hand gets its own thread, and the save and the mark each start
        // another, so a date can be marked before all of its rows are inserted.
        new Thread(runnable).start();
        // END MAKE CALCULATION OF MIN AND AVG
    }



    // SAVE DAILY RESULT FOR SPECIFIC DATE AND HIT
    private void saveDailyResultForOneDateAndHitFull(int handIdDigits, String hitUuid, int timeResultMax, int timeResultAvg, int timeResultMin, String pdUuid) {
        HelperClass.logString(HelperClass.LOGS_ID,
                "saveDailyResultForOneDateAndHitFull worked " +
                "handId=" + handIdDigits +
                "  hitUuid=" + hitUuid +
                "  timeMax=" + timeResultMax +
                "  timeAvg=" + timeResultAvg +
                "  timeMin=" + timeResultMin +
                "  pureDateUuid=" + pdUuid
        );
        // The date text is looked up synchronously on the calling worker thread so it can be
        // stored next to the uuid; if no PureDates row has that uuid, an empty string is stored
        // instead.
        final SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
        // FIND TEXT OF CALCULATED DATE
        String sqlQuery = "SELECT _date_date FROM PureDates"
                + " WHERE _uuid='" + pdUuid + '\'';
        Cursor cursor = db.rawQuery(sqlQuery, null);
        final String pureDate;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                pureDate = cursor.getString(cursor.getColumnIndex("_date_date"));
            } else {
                pureDate = "";
            }
        } else {
            pureDate = "";
        }
        cursor.close();

        //IN THREAD DO SAVE
        final String finalPureDate = pureDate;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_hand_id", handIdDigits);
                contentValues.put("_type_of_hit_uuid", hitUuid);
                contentValues.put("_time_max", timeResultMax);
                contentValues.put("_time_avg", timeResultAvg);
                contentValues.put("_time_min", timeResultMin);
                contentValues.put("_pure_date", finalPureDate);
                contentValues.put("_pure_date_uuid", pdUuid);
                // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
                // written; the outcome is only logged and not passed back to any caller.
                long rowID = db.insert("DailyResultsFull", null, contentValues);
                HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass make insertion in DailyResultsFull");
                if (rowID != -1L) {
                    HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass saveDailyResultForOneDateAndHitFull make insertion in DailyResultsFull. row ID " + rowID);
                } else {
                    HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass saveDailyResultForOneDateAndHitFull error insertion");
                }
            }
        };
        new Thread(runnable).start();
    }


    // METHOD WILL MARK SPECIFIC DATE {_is_calculated} as CALCULATED
    private void markDayAsCalculated(final String uuidOfPureDate) {
        // Sets the flag on a new thread, so it can finish before or after the matching save; the
        // two hands setting it twice leave the same value.
        HelperClass.logString(HelperClass.LOGS_ID, "markDayAsCalculated worked");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String sqlQuery = "UPDATE PureDates SET " +
                        "_is_calculated = 1 WHERE " +
                        "_uuid ='" + uuidOfPureDate + '\'';
                HelperClass.logString(HelperClass.LOGS_ID, "markDayAsCalculated for _uuid:" + uuidOfPureDate);
                final SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
                db.execSQL(sqlQuery);
            }
        };
        new Thread(runnable).start();
    }




    //  GET DATE ID OR INSERT AND RETURN NEW ID
    public String getUuidOfExistingOrCreatedDate(String dateString) {
        // Runs entirely on the caller's thread and returns the uuid of the PureDates row whose
        // _date_date equals dateString, creating that row when none exists; with several matching
        // rows, the first row the cursor returns is used.
        String sqlQuery = "SELECT _uuid" +
                " FROM PureDates" +
                " where _date_date ='" + dateString + '\'';
        final SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
        Cursor cursor = db.rawQuery(sqlQuery, null);

        String existingID = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // If reading the column throws, existingID stays empty and the code falls through to
            // inserting a new row.
            try {
                existingID = cursor.getString(cursor.getColumnIndex("_uuid"));
            } catch (Exception ex1) {
            }

            // A stored uuid counts only if it has more than one character; a shorter value falls
            // through and a new row with a fresh uuid is added for the same date.
            if (existingID.length() > 1) {
                HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass got id of date from DB, no insertion");
                cursor.close();
                return existingID;
            }
        } //END OF EXISTING CHECK ID
        cursor.close();

        // INSERT NEW ID
        ContentValues contentValues = new ContentValues();
        // UUID.randomUUID gives a random 36-character uuid string; it is returned only if the
        // insert succeeds, otherwise the method returns an empty string.
        existingID = UUID.randomUUID().toString();
        contentValues.put("_uuid", existingID);
        contentValues.put("_date_date", dateString);
        long rowID = db.insert("PureDates", null, contentValues);
        HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass make insertion of date and return ID");
        if (rowID != -1L) {
            HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass insertion complete. row ID " + rowID);
        } else {
            HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass insertion error " + rowID);
            existingID = "";
        }
        return existingID;
    }



    // get list of hits and start calculations
    public void getListOfHitsAndStartCounting() {
        // Rebuilds BestResultsFull from scratch: the table is emptied on the caller's thread
        // before the worker starts, so the delete cannot remove rows inserted by this run.
        HelperClass.logString(HelperClass.LOGS_ID, "getListOfHitsAndStartCounting worked");
        // first of all clear
        clearBestResultsFull();
        // Filled only inside the worker below and read there after the cursor loop ends.
        final List<Hit> listOfHits = new ArrayList<>();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
                // find hits table and add each hit into separate list
                String sqlQuery = "Select * from TypeOfHits;";
                Cursor cursor = db.rawQuery(sqlQuery, null);

                // On an empty TypeOfHits table moveToFirst returns false, nothing is recomputed
                // and BestResultsFull stays empty after the clear.
                if (cursor.moveToFirst()) {
                    do {
                        int hitId = cursor.getInt(cursor.getColumnIndex("_id"));
                        String hitUuid = cursor.getString(cursor.getColumnIndex("_uuid"));
                        String hitName = cursor.getString(cursor.getColumnIndex("_hit_name"));
                        String hitDescription = cursor.getString(cursor.getColumnIndex("_hit_description"));
                        int isEditable = cursor.getInt(cursor.getColumnIndex("_is_editable"));
                        listOfHits.add(
                                new Hit(
                                        hitId,
                                        hitUuid,
                                        hitName,
                                        hitDescription,
                                        "",
                                        isEditable
                                )
                        );
                    } while (cursor.moveToNext());
                }

                if (listOfHits.size() > 0) {
                    // Each refresh call only starts a thread, so the loop ends quickly, the cursor
                    // can be closed after it, and both hands of every hit are computed
                    // concurrently.
                    for (Hit hit : listOfHits) {
                        // Param - hand (0 - right, 1 - left)
                        refreshBestResultsAllTypesOfData(hit, 0);
                        refreshBestResultsAllTypesOfData(hit, 1);
                    }
                }
                cursor.close();
            }
        };
        new Thread(runnable).start();
    }


    // CALCULATIONS
    private void refreshBestResultsAllTypesOfData(Hit hit, int handId) {
        final String hitUuid = hit.getUuid();
        HelperClass.logString(HelperClass.LOGS_ID, "refreshBestResultsAllTypesOfData worked");
        // The same single-row aggregate as the daily query but over every date: results 110, 140
        // and 200 for this hit and hand give max 200, avg 150 and min 110.
        String sqlQuery2 =
                "SELECT MAX(_time) AS time_max, " +
                        "AVG(_time) AS time_avg, " +
                        "MIN(_time) AS time_min, " +
                        "Sessions._hand_id, "+
                        "Sessions._hand\n" +
                        "FROM Results INNER JOIN Sessions \n" +
                        "ON Results._session_uuid=" +
                        "Sessions._uuid\n" +
                        " WHERE Sessions._hand_id=" + handId +
                        " AND Sessions._type_of_hit_uuid='" + hitUuid + '\'';
        HelperClass.logString(HelperClass.LOGS_ID, "sqlQuery:" + sqlQuery2);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
                Cursor cursor = db.rawQuery(sqlQuery2, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    try {
                        cursor.getString(cursor.getColumnIndex("_hand"));
                        // As in the daily pass, a NULL _hand_id means this hit has no results for
                        // this hand, and then no best row is written.
                        final int handIdDigits = cursor.isNull(cursor.getColumnIndex("_hand_id")) ? -1 : cursor.getInt(cursor.getColumnIndex("_hand_id"));
                        final int timeResultMax = cursor.getInt(cursor.getColumnIndex("time_max"));
                        final int timeResultAvg = cursor.getInt(cursor.getColumnIndex("time_avg"));
                        final int timeResultMin = cursor.getInt(cursor.getColumnIndex("time_min"));

                        // STOP WITHOUT SAVINGS if no results: then the one aggregate row has a NULL _hand_id
                        if (handIdDigits != -1) {
                            // SAVE TO BEST RESULT
                            saveBestResultForOneDateAndHitFull(handIdDigits, hitUuid, timeResultMax, timeResultAvg, timeResultMin);
                        }
                    } catch (Exception catchEx) {
                        // do loggin
                        HelperClass.logString(HelperClass.LOGS_ID, "refreshBestResultsAllTypesOfData CATCH!!");
                        // Unlike the daily pass, a failed read is logged here; the row for this
                        // hit and hand is still skipped.
                        HelperClass.logString(HelperClass.LOGS_ID, catchEx.getMessage());
                    }
                }
                cursor.close();
            }
        };
        new Thread(runnable).start();
        // END MAKE CALCULATION OF MIN AND AVG
    }

    private void saveBestResultForOneDateAndHitFull(int handIdDigits, String hitUuid, int timeResultMax, int timeResultAvg, int timeResultMin) {
        HelperClass.logString(HelperClass.LOGS_ID, "saveBestResultForOneDateAndHitFull worked");
        // Runs synchronously on the refresh worker thread, adding one row per hit and hand that
        // has results to the table emptied at the start of the run.
        final SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
        // insert in table
        ContentValues contentValues = new ContentValues();
        contentValues.put("_hand_id", handIdDigits);
        contentValues.put("_type_of_hit_uuid", hitUuid);
        contentValues.put("_time_max", timeResultMax);
        contentValues.put("_time_avg", timeResultAvg);
        contentValues.put("_time_min", timeResultMin);
        long rowID = db.insert("BestResultsFull", null, contentValues);
        HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass make insertion in BestResultsFull");
        if (rowID != -1L) {
            HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass saveBestResultForOneDateAndHitFull make insertion in BestResultsFull. row ID " + rowID);
        } else {
            HelperClass.logString(HelperClass.LOGS_ID, "SqliteHelperClass saveBestResultForOneDateAndHitFull error insertion");
        }
    }


    // clear
    private void clearBestResultsFull() {
        // Deletes every row; within this class only getListOfHitsAndStartCounting calls it, before
        // starting its worker.
        SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
        String sqlQuery = "DELETE FROM BestResultsFull";
        db.execSQL(sqlQuery);
    }


    // UTILS
    // class for pure dates
    private class PureDates {
        /**
         * The constructor does not set pdID, so it stays 0; only pdUuid and pdDate are filled from
         * the query.
         */
        public int pdID;
        public String pdUuid;
        public String pdDate;

        public PureDates(String _pdUuid, String _pdDate) {
            pdUuid = _pdUuid;
            pdDate = _pdDate;
        }
    }


    // LOG CURSOR
    public void logCursor(Cursor cursor) {
        // Writes one log line per row as name = value pairs, e.g. a row with _id 3 and _uuid u
        // gives "_id = 3; _uuid = u; ". It leaves the cursor past its last row and does not close
        // it, so a caller reusing it must move it back; an empty cursor logs nothing.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String[] colNames = cursor.getColumnNames();
                    String tmpString = "";

                    for (String colName : colNames) {
                        tmpString = tmpString + colName + " = " + cursor.getString(cursor.getColumnIndex(colName)) + "; ";
                    }
                    HelperClass.logString(HelperClass.LOGS_ID, tmpString);

                } while (cursor.moveToNext());
            }
        } else {
            HelperClass.logString(HelperClass.LOGS_ID, "Cursor is null");
        }
    }
}
