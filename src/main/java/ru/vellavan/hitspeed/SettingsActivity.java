/*
 * Lets the user view and save a display name, and start a sync of results to a server. onCreate
 * opens the database and checks a shared-preferences flag: if it is set, the name comes from
 * UserNames row 1; otherwise a placeholder row is inserted and the placeholder is shown. Saving
 * writes the text to row 1 and to preferences and sets the flag, so later opens take the read
 * path. The sync button passes the device ANDROID_ID to WebResultsSyncHelper.
 */
package ru.vellavan.hitspeed;

import Helpers.WebResultsSyncHelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Placeholder stored and shown until the user saves a real name.
     */
    public static final String EMPTY_USER_NAME = "EMPTYUSERNAME";
    public static final String SHARE_PREFERENCES_IS_NAME_SET = "is_user_name_set";
    public static final String SHARE_PREFERENCES_USER_NAME = "phone_user_name";
    private String _androidId;
    private Button _btnBack;
    private Button _btnSaveUserName;
    private Button _btnSync;
    private Context _context;
    private SQLiteDatabase _db;
    private EditText _nameEditText;
    private SharedPreferences _shPref;
    public SQLiteConnector _sqLiteConnector;
    private WebResultsSyncHelper _webResultsSyncHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Runs before _shPref and _nameEditText are assigned; its listeners read them only on
        // click, after onCreate has finished.
        initializeComponents();
        // This file holds the name and the is-set flag.
        this._shPref = getSharedPreferences(StartActivity.SHARE_PREFERENCES_NAME, MODE_PRIVATE);
        this._nameEditText = findViewById(R.id.edit_text_user_name);
        this._sqLiteConnector = new SQLiteConnector(this, MainActivity.DATABASE_NAME, MainActivity.DATABASE_VERSION);
        this._db = this._sqLiteConnector.getWritableDatabase();
        // False on first run and every run until saveUserName has been called once.
        boolean isNameSet = this._shPref.getBoolean(SHARE_PREFERENCES_IS_NAME_SET, false);
        String name = EMPTY_USER_NAME;
        if (isNameSet) {
            HelperClass.logString(HelperClass.LOGS_ID, "AskNameActivity------>SHARE_PREFERENCES id true");
            // Reads row 1 only, the same row saveUserName updates.
            Cursor c = this._db.rawQuery("SELECT * FROM UserNames WHERE _id=1;", null);
            if (c.moveToFirst()) {
                try {
                    // If reading the column throws, the exception is swallowed and name keeps the
                    // placeholder value.
                    name = c.getString(c.getColumnIndex("_user_name"));
                } catch (Exception e) {
                }
            } else {
                // No row 1 exists, so the field is shown empty.
                name = "";
            }
            c.close();
        } else {
            HelperClass.logString(HelperClass.LOGS_ID, "AskNameActivity------>create row in ");
            ContentValues cv = new ContentValues();
            cv.put("_uuid", UUID.randomUUID().toString());
            cv.put("_user_name", EMPTY_USER_NAME);
            // On a fresh table this row receives _id 1, the row saveUserName later updates.
            this._db.insert("UserNames", null, cv);
        }
        this._nameEditText.setText(name);
    }

    private void initializeComponents() {
        // Device identifier that the sync button sends along with the data.
        this._androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        this._context = this;
        this._btnSaveUserName = findViewById(R.id.btn_save_user_name);
        this._btnBack = findViewById(R.id.button_back);
        this._btnSaveUserName.setOnClickListener(view -> {
            saveUserName();
        });
        this._btnBack.setOnClickListener(view -> {
            finish();
        });
        this._webResultsSyncHelper = new WebResultsSyncHelper(this);
        this._btnSync = findViewById(R.id.button_synchronize);
        this._btnSync.setOnClickListener(view -> {
            HelperClass.makeToast(this, "Try to send data", Toast.LENGTH_LONG);
            // The toast above is shown before the call and says nothing about its outcome.
            this._webResultsSyncHelper.sendDataToServer(this._androidId);
        });
    }

    private void saveUserName() {
        SharedPreferences.Editor ed = this._shPref.edit();
        String updateUserNameSql = "UPDATE UserNames SET _user_name = ?, _is_user_active=1 WHERE _id =1";
        // The name is bound as a parameter, not spliced into the SQL. If no row 1 exists the
        // UPDATE changes nothing, yet the preferences below are still written.
        this._sqLiteConnector.getWritableDatabase().execSQL(updateUserNameSql, new Object[]{this._nameEditText.getText().toString()});
        ed.putString(SHARE_PREFERENCES_USER_NAME, this._nameEditText.getText().toString());
        // Setting the flag makes the next onCreate load the name from the database instead of
        // inserting a row.
        ed.putBoolean(SHARE_PREFERENCES_IS_NAME_SET, true);
        // apply writes the preferences in the background, so the toast does not wait for the disk
        // write.
        ed.apply();
        HelperClass.logString(HelperClass.LOGS_ID, "AskNameActivity------>:" + this._nameEditText.getText().toString());
        Toast.makeText(this, getString(R.string.toast_saved), Toast.LENGTH_SHORT).show();
    }
}
