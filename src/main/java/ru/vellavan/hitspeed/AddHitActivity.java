/*
 * Lets the user list, create, view and edit hit types stored in the TypeOfHits table. onCreate
 * builds the views and opens a writable database. fillListOfHits then redraws the table from a
 * full SELECT and refreshes the in-memory name list used for duplicate checks. Tapping a row loads
 * it read-only into the two edit fields and switches to edit mode. The Edit button unlocks those
 * fields only when the row's editable flag is 1, and Save then updates the row by uuid. A long
 * press opens a context menu that flips the row's _is_editable flag. State between these steps
 * travels in _isCreating and in the tags of the two EditTexts.
 */
package ru.vellavan.hitspeed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.UUID;

import models.Hit;

public class AddHitActivity extends AppCompatActivity implements View.OnClickListener
{
    Context _context;
    public SQLiteConnector _sqLiteConnector;
    private TableLayout _tableLayoutHits;
    private Vibrator _vibrator;
    private SQLiteDatabase _db;
    /**
     * Initial tag for the description field. Parsing it as an int fails, which getReadyForEditHit
     * catches; the Edit button stays disabled until a row tap replaces this tag with the row's 0/1
     * flag.
     */
    private final String EMPTY_TAG_STRING = "Empty";
    private EditText _editTextHitName;
    private EditText _editTextHitDescription;
    /**
     * When true, Save inserts a new row; when false, Save updates the row whose uuid is held in
     * the name field's tag. A row tap sets it to false and Clear sets it back to true.
     */
    private boolean _isCreating;
    private Hit _hit;
    Button _btnAddHit;
    Button _btnClearHitInfo;
    Button _btnEditHit;
    private ImageButton _btnHelp;
    private TextView _textViewHeaderInfo;
    /**
     * Uuid of the row the context menu was last opened for; onContextItemSelected and
     * changeIsEditable rely on onCreateContextMenu having set it.
     */
    private String _uuidToChange;
    /**
     * Names of all rows read by the last fillListOfHits call; saveHitData rejects a new name that
     * exactly matches one of them (case-sensitive).
     */
    ArrayList<String> _hitTypesList = new ArrayList<String>();
    private Spinner _hitTypeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hit);
        initializeComponents();
        HelperClass.logString(HelperClass.LOGS_ID,"AddHitActivity onCreate worked");
    }

    private void initializeComponents()
    {
        _context=this;
        _tableLayoutHits = findViewById(R.id.table_layout_existing_hits);
        _sqLiteConnector= new SQLiteConnector(this,
                MainActivity.DATABASE_NAME,
                MainActivity.DATABASE_VERSION);
        // This one writable handle is kept for the activity's life and used for queries and
        // inserts, while the two UPDATE paths call getWritableDatabase again.
        _db = _sqLiteConnector.getWritableDatabase();
        _vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        _editTextHitName = findViewById(R.id.edit_text_hit_name);
        _textViewHeaderInfo = findViewById(R.id.text_view_act_add_hit_header);
        _editTextHitDescription = findViewById(R.id.edit_text_hit_description);
        // The name field's tag holds the selected row's uuid; 0 means no row is selected.
        _editTextHitName.setTag(0);
        _editTextHitDescription.setTag(EMPTY_TAG_STRING);
        _isCreating = true;
        // Runs before the buttons are looked up, which works because fillListOfHits touches only
        // the table, the list and the database.
        fillListOfHits();

        _btnAddHit = findViewById(R.id.btn_add_hit);
        _btnAddHit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHitData();
            }
        });

        _btnClearHitInfo = findViewById(R.id.btn_act_add_clear_hit_data);
        _btnClearHitInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to create mode; the description tag keeps the last tapped row's flag,
                // which is harmless because Edit is disabled again.
                _editTextHitName.setTag(0);
                _isCreating = true;
                getReadyForCreateHit();
                _btnEditHit.setEnabled(false);
            }
        });

        _btnEditHit = findViewById(R.id.btn_act_add_edit_hit_data);
        _btnEditHit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                getReadyForEditHit();
            }
        });
        // Edit stays disabled until onClick loads a row, so its handler normally finds a numeric
        // tag.
        _btnEditHit.setEnabled(false);
        _btnHelp = findViewById(R.id.btn_help_add_hits);
        _btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogResults(getString(R.string.text_help),getString(R.string.text_long_help_add_hit));
            }
        });
    }

    /**
     * Does nothing below Android O (API 26). Cancelling first makes a new pulse replace one that
     * is still running.
     */
    private void vibrate(int duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            VibrationEffect vibration_effect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
            _vibrator.cancel();
            _vibrator.vibrate(vibration_effect);
        }


    }

    public void showAlertDialogResults(String title, String message){
        // Shows the given title and message in a ResultDialogFragment under the fragment tag
        // "myDialog".
        FragmentManager manager = getSupportFragmentManager();
        ResultDialogFragment resultDialogFragment = new ResultDialogFragment(title,message);
        resultDialogFragment.show(manager,"myDialog");
    }

    private void saveHitData()
    {
        // In create mode a name that is already listed, or shorter than 4 characters, is rejected
        // with a toast; for example "Jab" (3 chars) is refused and "Hook" is accepted. Every path
        // ends by reloading the list and vibrating for 400 ms, even after a rejection.
        HelperClass.logString(HelperClass.LOGS_ID,"saveHitData() starts");
        String hitName = _editTextHitName.getText().toString();
        String hitDescription = _editTextHitDescription.getText().toString();
        if(_isCreating)
        {
            if(_hitTypesList.contains(hitName))
            {
                HelperClass.makeToast(_context,getString(R.string.toast_name_exist),Toast.LENGTH_LONG);
            }
            else
            {
                if(hitName.length()<4)
                {
                    HelperClass.makeToast(_context,getString(R.string.toast_min_length_4),Toast.LENGTH_LONG);
                }
                else
                {
                    ContentValues cv = new ContentValues();
                    // _is_editable is not put here, so a new row gets whatever default the table
                    // defines for that column.
                    cv.put("_uuid", UUID.randomUUID().toString());
                    cv.put("_hit_name",hitName);
                    cv.put("_hit_description",_editTextHitDescription.getText().toString());
                    _db.insert("TypeOfHits", null, cv);
                    // Only the name is cleared; the description text stays in its field.
                    _editTextHitName.setText("");
                }
            }
        }
        else
        {
            // These tags were set by fillHitData from the tapped row: the description tag is the
            // editable flag and the name tag is the uuid.
            int isEditable = Integer.parseInt(_editTextHitDescription.getTag().toString());
            String uuid = _editTextHitName.getTag().toString();
            if(isEditable==1)
            {
                String sql_request = "UPDATE TypeOfHits SET _hit_name=?, _hit_description=? WHERE _uuid=?";
                    // Bound arguments carry the name and description. Unlike create mode, no
                    // duplicate-name or length check runs in this branch.
                    _sqLiteConnector.getWritableDatabase().execSQL(sql_request, new Object[]{hitName, hitDescription, uuid});
            }
            else
            {
                HelperClass.makeToast(_context,getString(R.string.toast_hit_is_readonly),Toast.LENGTH_LONG);
            }
        }
        fillListOfHits();
        vibrate(400);
    }

    private void getReadyForEditHit()
    {
        try
        {
            int isEditable = Integer.parseInt(_editTextHitDescription.getTag().toString());
            if(isEditable==1)
            {
                _editTextHitName.setEnabled(true);
                _editTextHitDescription.setEnabled(true);
                _btnAddHit.setEnabled(true);
                _textViewHeaderInfo.setText(R.string.text_change_data_press_save);
            }
            else
            {
                HelperClass.makeToast(_context,getString(R.string.text_make_this_hit_editable),Toast.LENGTH_LONG);
            }
        }
        catch (NumberFormatException e)
        {
            HelperClass.makeToast(_context,getString(R.string.text_error),Toast.LENGTH_LONG);
        }

    }

    protected void fillListOfHits()
    {
        // Clears both the table views and the name list before rebuilding them, so repeated calls
        // never duplicate rows.
        _tableLayoutHits.removeAllViews();
        _hitTypesList.clear();
        String request = "SELECT * FROM TypeOfHits;";
        Cursor cursor = _db.rawQuery(request, null);
        if (cursor.moveToFirst())
        {
            if (cursor != null  && cursor.getCount() > 0) {
                // The header row is added only when at least one row exists; with zero rows the
                // table stays completely empty.
                printHeaderOfTable();

                cursor.moveToFirst();
                // Display numbers run 1, 2, 3… in cursor order; they are unrelated to the _id
                // column.
                int rowNumber = 1;
                do {
                    _hitTypesList.add(cursor.getString(cursor.getColumnIndex("_hit_name")));
                    int _idInDb = cursor.getInt(cursor.getColumnIndex("_id"));
                    String _uuid = cursor.getString(cursor.getColumnIndex("_uuid"));
                    String _hitName = cursor.getString(cursor.getColumnIndex("_hit_name"));
                    int _isEditable = cursor.getInt(cursor.getColumnIndex("_is_editable"));
                    addRowToHitsTable(rowNumber++, _idInDb,_uuid,_hitName,_isEditable);
                } while (cursor.moveToNext());

            }
        }
        // The cursor is closed on every path, including when the table is empty.
        cursor.close();
    }

    private void addRowToHitsTable(int rowNumber,int _idInDb, String _uuid,String _hitName,int _isEditable)
    {
        TableRow row;
        TextView textViewId;
        TextView textViewName;
        row = new TableRow(this);
        row.setBackgroundResource(R.drawable.row_borders_mini);
        // The uuid tag is how onClick and onCreateContextMenu identify the row. The activity
        // itself is the click listener, and the registration below makes a long press open the
        // context menu.
        row.setTag(_uuid);
        row.setOnClickListener(this);
        textViewId = new TextView(this);
        textViewId.setText(" "+rowNumber);
        textViewId.setTextSize(25);
        textViewId.setPadding(10, 10, 10, 10);
        textViewId.setGravity(Gravity.START);
        row.addView(textViewId);
        textViewName = new TextView(this);
        textViewName.setText(_hitName);
        textViewName.setTextSize(25);
        textViewName.setPadding(10, 10, 10, 10);
        textViewName.setGravity(Gravity.START);
        row.addView(textViewName);

        ImageView img = new ImageView(this);
        // A flag of 0 shows the lock icon, and any other value shows the unlock icon.
        if(_isEditable == 0)
        {
            img.setImageResource(R.mipmap.lock_mini);
        }
        else
        {
            img.setImageResource(R.mipmap.unlock_mini);
        }
        img.setMaxHeight(50);
        img.setMaxWidth(50);
        row.addView(img);
        _tableLayoutHits.addView(row);
        registerForContextMenu(row);
    }
//Context menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Saves the long-pressed row's uuid in _uuidToChange for onContextItemSelected, then reads
        // that row's flag to choose what to offer. A flag of 0 offers making the row editable, and
        // 1 offers denying edits. If no row matches, the flag stays -1 and the header and item
        // text stay empty.
        super.onCreateContextMenu(menu, v, menuInfo);
        String header_title = "";
        String menu_item_text = "";
        _uuidToChange = v.getTag().toString();
        String sql = "SELECT * FROM TypeOfHits WHERE _uuid='"+_uuidToChange+"'";
        Cursor cursor = _db.rawQuery(sql,null);
        int _isEditable = -1;
        if(cursor!=null && cursor.getCount()>0) {
            cursor.moveToFirst();
            _isEditable = cursor.getInt(cursor.getColumnIndex("_is_editable"));
        }
        cursor.close();
        if(_isEditable == 0) {

            header_title = getString(R.string.text_make_hit_editable);
            menu_item_text =  getString(R.string.text_mark_editable);
        }
        else if(_isEditable==1) {
            header_title =   getString(R.string.text_deny_hit_from_editing);
            menu_item_text =   getString(R.string.text_deny_hit);
        }

        menu.setHeaderTitle(header_title);
        menu.add(0, v.getId(), 0, menu_item_text);
    }

    /**
     * Picks the new flag from the item's title text, so each case label has to equal the title
     * string that onCreateContextMenu added for the current language. A title matching no case
     * leaves -1, which changeIsEditable still writes.
     */
    @Override
    public boolean onContextItemSelected(@NonNull final MenuItem item) {
        int _isEditable = -1;
        HelperClass.logString(HelperClass.LOGS_ID,"item.getTitle()=" + item.getTitle());
        String menuItemName = item.getTitle().toString();
        switch (menuItemName)
        {
            case "РАЗРЕШИТЬ РЕДАКТИРОВАТЬ":
            case "MARK EDITABLE":
                _isEditable = 1;
                break;
            case "ЗАПРЕТИТЬ":
            case "DENY":
                _isEditable = 0;
                break;
        }
        changeIsEditable(_isEditable);
        vibrate(200);

        return true;
    }

    private void changeIsEditable(int _isEditable)
    {
        // Writes the flag for the row in _uuidToChange, then redraws the list so its lock icon
        // updates. The edit fields are not refreshed, so a row already loaded keeps its old flag
        // in the description tag until it is tapped again.
        String sql_request = "UPDATE TypeOfHits SET _is_editable="+_isEditable+" WHERE _uuid='"+_uuidToChange+"'";
        _sqLiteConnector.getWritableDatabase().execSQL(sql_request);
        fillListOfHits();
    }
//overrided onClick
    @Override
    public void onClick(View v)
    {
        // Only the table rows use the activity as their click listener, since the buttons have
        // their own. A tap switches to edit mode, loads the row named by its uuid tag and enables
        // the Edit button.
        String uuid = "";
        _isCreating = false;
        try
        {
            uuid = v.getTag().toString();
        }
        catch (NumberFormatException nfe)
        {
            System.out.println("Could not parse " + nfe);
        }
        showHitDataByUuid(uuid);
        _btnEditHit.setEnabled(true);
    }

    private void showHitDataByUuid(String uuid)
    {
        // Reads the first matching row. If nothing matches, the fields and tags are left as they
        // were.
        String sql = "SELECT * FROM TypeOfHits WHERE _uuid='"+uuid+"';";
        Cursor cursor = _db.rawQuery(sql,null);
        if(cursor!=null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            String _hitName = cursor.getString(cursor.getColumnIndex("_hit_name"));
            String _hitDescription = cursor.getString(cursor.getColumnIndex("_hit_description"));
            String _hitGif = cursor.getString(cursor.getColumnIndex("_hit_gif"));
            int _isEditable = cursor.getInt(cursor.getColumnIndex("_is_editable"));
            fillHitData(uuid,_isEditable,_hitName,_hitDescription,_hitGif);
        }
        cursor.close();
    }

    private void fillHitData(String uuid,int _isEditable,String _hitName,String _hitDescription,String _hitGif) {
        // Shows the row read-only, with both fields and Save disabled until getReadyForEditHit
        // unlocks them. The two tags set here are what saveHitData and getReadyForEditHit read.
        _editTextHitName.setTag(uuid);
        _editTextHitDescription.setTag(_isEditable);
        _editTextHitName.setText(_hitName);
        _editTextHitName.setEnabled(false);
        _editTextHitDescription.setText(_hitDescription);
        _editTextHitDescription.setEnabled(false);
        _textViewHeaderInfo.setText(R.string.text_hit_info);
        _btnAddHit.setEnabled(false);
    }

    private void getReadyForCreateHit()
    {
        // Empties and re-enables both fields and Save; the Clear handler resets the name tag and
        // _isCreating itself.
        _textViewHeaderInfo.setText(R.string.text_enter_hit_data);
        _editTextHitName.setText("");
        _editTextHitName.setEnabled(true);
        _editTextHitDescription.setText("");
        _editTextHitDescription.setEnabled(true);
        _btnAddHit.setEnabled(true);
    }

    private void printHeaderOfTable()
    {
        // The header uses the row_borders background rather than the data rows' row_borders_mini.
        // It has no tag and no click listener, so tapping it does nothing.
        TableRow row;
        TextView textViewNumber, textViewTitle;
        row = new TableRow(this);
        row.setBackgroundResource(R.drawable.row_borders);
        textViewNumber = new TextView(this);
        textViewNumber.setText("N");
        textViewNumber.setTextSize(25);
        textViewNumber.setPadding(10, 0, 10, 0);
        textViewNumber.setGravity(Gravity.START);
        row.addView(textViewNumber);
        textViewTitle = new TextView(this);
        textViewTitle.setText(getString(R.string.text_hit_name));
        textViewTitle.setTextSize(25);
        textViewTitle.setPadding(10, 0, 10, 0);
        textViewTitle.setGravity(Gravity.START);
        row.addView(textViewTitle);
        row.setBackgroundResource(R.drawable.row_borders);
        _tableLayoutHits.addView(row);
    }



}
