/*
 * Creates the local SQLite schema for results, deleted results, sessions, daily and best
 * aggregates, dates, hit types and user names. Callers pass the database name and version;
 * onCreate runs only when the database file is new, builds every table and seeds six hit types.
 * onUpgrade is empty, so raising the version leaves an existing schema unchanged.
 */
package ru.vellavan.hitspeed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

public class SQLiteConnector extends SQLiteOpenHelper {
    public SQLiteConnector(Context context, String name, int version) {
        // Passing a null CursorFactory makes queries use the default cursor type.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table keeps an autoincrement _id next to a text _uuid, and rows refer to one
        // another through UUID text columns such as _session_uuid or _type_of_hit_uuid rather than
        // through _id.
        db.execSQL("create table Results (_id integer primary key autoincrement, _uuid text,_session_uuid text,_date date,_time integer,_server_delivery_state integer default 0,_message text);");
        db.execSQL("create table DeletedResults (_id integer primary key autoincrement, _uuid text,_deleted_uuid text,_server_delivery_state integer default 0);");
        db.execSQL("create table Sessions (_id integer primary key autoincrement, _uuid text,_date date,_user_uuid text,_sensitivity integer,_counter integer,_pure_date_uuid text,_server_delivery_state integer default 0,_type_of_hit_uuid text,_hand_id integer default 0,_hand text);");
        db.execSQL("create table DailyResultsFull (_id integer primary key autoincrement, _uuid text,_hand_id integer,_type_of_hit_uuid text,_time_max integer,_time_avg integer,_time_min integer,_pure_date text,_pure_date_uuid text);");
        db.execSQL("create table BestResultsFull (_id integer primary key autoincrement, _uuid text,_hand_id integer,_hit_id integer,_type_of_hit_uuid text,_time_max integer,_time_avg integer,_time_min integer);");
        db.execSQL("create table PureDates (_id integer primary key autoincrement, _uuid text,_date_date text,_is_calculated integer default 0,_server_delivery_state integer default 0);");
        db.execSQL("create table TypeOfHits (_id integer primary key autoincrement, _uuid text,_hit_name text,_hit_description text,_hit_gif text,_is_editable integer default 1);");
        // UUIDs are generated at creation time, so each install gets its own ids. The first five
        // seeded hits get _is_editable 0 and the last gets 1; later inserts that omit the column
        // get the default 1.
        db.execSQL("INSERT INTO TypeOfHits ('_uuid', '_hit_name', '_hit_description', '_is_editable') VALUES ('" + UUID.randomUUID().toString() + "', 'Jab', 'Description', 0), ('" + UUID.randomUUID().toString() + "', 'Cross', 'Description', 0), ('" + UUID.randomUUID().toString() + "', 'Lead Hook', 'Description', 0), ('" + UUID.randomUUID().toString() + "', 'Rear Hook', 'Description', 0), ('" + UUID.randomUUID().toString() + "', 'Lead Uppercut', 'Description', 0), ('" + UUID.randomUUID().toString() + "', 'Rear Uppercut', 'Description', 1);");
        // SettingsActivity reads and updates only the row with _id 1 of this table.
        db.execSQL("create table UserNames (_id integer primary key autoincrement, _uuid text,_user_name text,_is_user_active integer default 1,_pin_code integer default 1111);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
