/*
 * MainActivity is the training screen: it fills four spinners (hit count, hand, sensitivity, hit
 * type), loads hit types and the active user from SQLite, and starts WorkService with the chosen
 * values as intent extras. The service reports back through the ServiceCallbacks methods below,
 * which change the arrow image, texts, toasts, dialogs and vibration. Binding registers this
 * activity as the service's callbacks in onServiceConnected. onStop clears and unbinds them, and
 * onStart binds again while the start button is still disabled, which is how a running training is
 * recognised. onDestroy asks the service to stop.
 */
package ru.vellavan.hitspeed;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.util.ArrayList;
import java.util.HashMap;

    /**
     * Implements ServiceCallbacks so WorkService can drive the screen once onServiceConnected has
     * registered it.
     */
    public class MainActivity extends AppCompatActivity implements ServiceCallbacks {

        private Context _context;
        private SharedPreferences _sPref;
        /**
         * Image codes handed to changeImageArrow; each value must stay distinct and differ from 0,
         * since they are switch labels and 0 means "leave the image unchanged".
         */
        public final int IMAGE_TIME_OVER = 333;
        public final int IMAGE_TIME = 4;
        public final int IMAGE_SMILE = 5;
        public final int IMAGE_WRONG = 6;
        private TextView tvUserNameAndInfo;
        private TextView tvShowInfoInLoop;
        private Button _btnStartWork, _buttonShowResults;
        private Spinner _quantitySpinner, _handsSpinner, _sensitivitySpinner, _hitTypeSpinner;
        private ImageView imageViewAr;
        private LinearLayout _llContainerWithButtons, _llNameOfHitContainer;
        private ImageButton _btnHelp;
        public final int IMAGE_READY = 125;     // index for clock
        public final int IMAGE_HIT = 126;       // index for tapping host right/left
        public final int IMAGE_HIT_DONE = 127;  // index for hit done
        /**
         * Values sent as INTENT_SENS: a selected sensitivity text containing "NORM" sends 500, any
         * other text sends 1200.
         */
        public final int SENSITIVITY_NORM = 500;
        public final int SENSITIVITY_LOW = 1200;
        public final String SENSITIVITY_STRING_NORM = "NORM";
        public final String SENSITIVITY_STRING_LOW = "LOW";
        /**
         * Passed as the first argument of every HelperClass.logString call in this activity.
         */
        public static final String LOGS_ID = "Log_key_hit_trainer_";
        /**
         * Preferences file and keys; onStart reads the user name key, falling back to "Username"
         * when it is absent.
         */
        public static final String SHARE_PREFERENCES_NAME = "MyPref";
        public static final String SHARE_PREFERENCES_USER_NAME = "phone_user_name";
        public static final String SHARE_PREFERENCES_IS_NAME_SET = "is_user_name_set";
        /**
         * Both SQLiteConnector and SqliteHelperClass are built with this same name and version.
         */
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "HIT_TRAINER_DB_LOCAL";
        public SQLiteConnector _sqLiteConnector;

        //Service config variables******************************
        private WorkService _workService;
        /**
         * True from onServiceConnected until onStop or onServiceDisconnected; onStop unbinds only
         * while it is set.
         */
        private boolean bound = false;
        /**
         * Number of hits for one training, kept within 2..50 by startTraining before it is sent.
         */
        private int quantity;
        private Vibrator _vibrator;
        //*******************************************************
        public String _userName;
        /**
         * Volatile because the thread started in getIdOfActiveUser writes these and startTraining
         * reads them on the main thread; until that thread finishes they hold null and 0.
         */
        private volatile String _activeUserName, _activeUserUuid;
        private volatile int _activeUserId;
        private SpinAdapter _adapter;
        /**
         * Maps a hit name to the value sent as INTENT_HIT_TYPE_UUID; a name with no entry sends
         * null.
         */
        private HashMap<String, String> _listOfHitTypes;
        private SqliteHelperClass _sqliteHelperClass;
        /**
         * Set from the spinners in startTraining and read by showInfoInsideLoop for the
         * in-training label.
         */
        private String _hand;
        private int _handId;
        private String _hitType;
        public static final int MAXIMAL_TIME_OF_WAITING_MS = 6000;   //default 6000

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            HelperClass.logString(LOGS_ID, "MainActivity onCreate worked");
            initialiseElements();                           // initialising all elements for work, also the key elements
            _sqLiteConnector = new SQLiteConnector(this, DATABASE_NAME, DATABASE_VERSION);      //setting connection with DB
            // showing the images fragment in the container
            getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.frgmCont,FragmentImages.class,null)       //same id as in activity .xml
                    .commit();
            // Assigned here so onStart can read the stored user name.
            _sPref = getSharedPreferences(SHARE_PREFERENCES_NAME, MODE_PRIVATE);
            getIdOfActiveUser();
            // Keeps the display on for as long as this window is shown, so the screen does not
            // sleep during a training.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        /*
         Initialising all elements and objects
          */
        private void initialiseElements() {
            _context = this;
            _vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            // PressMe Button for starting training
            _btnStartWork = findViewById(R.id.btn_start_training_now);
            // Starting a training hides the settings and disables this button, whose disabled
            // state onStart later uses to decide whether to rebind.
            _btnStartWork.setOnClickListener(view -> startTraining());

            // ShowResults Button for starting results activity
            _buttonShowResults = findViewById(R.id.btn_show_results_in_main_act);
            _buttonShowResults.setOnClickListener(view -> startActivity(new Intent(MainActivity.this, ResultsActivity.class)));

            //getting text views for showing infos and data
            tvUserNameAndInfo = findViewById(R.id.text_view_user_name_and_info);
            tvShowInfoInLoop = findViewById(R.id.text_view_info_in_loop);

            // finding the spinners
            _quantitySpinner = findViewById(R.id.spinner_quantity);
            _handsSpinner = findViewById(R.id.spinner_hand);
            _sensitivitySpinner = findViewById(R.id.spinner_sensitivity);
            _hitTypeSpinner = findViewById(R.id.spinner_hit_type);
            // Besides logging the date's uuid below, this helper supplies the hit-type map that
            // startTraining uses for the uuid extra.
            _sqliteHelperClass = new SqliteHelperClass(this, DATABASE_NAME, DATABASE_VERSION);
            // logging the uuid of the current date (created if missing)
            HelperClass.logString(LOGS_ID, "Got id from date:" + _sqliteHelperClass.getUuidOfExistingOrCreatedDate(HelperClass.getPureDate()));
            //receiving list of hit types from SQLite
            _listOfHitTypes = _sqliteHelperClass.fillListOfHitTypes();

            //linear layouts for eventual hiding of info or buttons
            _llContainerWithButtons = findViewById(R.id.linear_layout_main_container);
            _llNameOfHitContainer = findViewById(R.id.linear_layout_name_hit_for_loops);
            //requesting for permission to record audio through the microphone
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Runtime permission requests exist only from API 23 (after LOLLIPOP_MR1); on
                // older versions the manifest grant is enough.
                requestRecordAudioPermission();
            }

            // implementing help button
            _btnHelp = findViewById(R.id.btn_help_main_act);
            _btnHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reuses the same dialog method that WorkService calls for results.
                    showAlertDialogResults(getString(R.string.text_help), getString(R.string.text_long_help_main_act));
                }
            });
        }

        @Override
        public void onStart() {
            super.onStart();
            // changeImageArrow writes to this view, so it is looked up before the first call on
            // the next line.
            imageViewAr = findViewById(R.id.imageViewArrow);
            changeImageArrow(IMAGE_TIME);
            // Runs on every start, so spinner selections are reset to their defaults each time the
            // activity becomes visible.
            fillSpinners();
            String nameOnTextView = getString(R.string.text_hello_bsp)
                    + _sPref.getString(SHARE_PREFERENCES_USER_NAME, "Username");
            tvUserNameAndInfo.setText(nameOnTextView);
            // A training still under way gets back the callbacks that onStop took from it.
            if (!_btnStartWork.isEnabled()) {
                // Flag 0 does not create the service; if it has already stopped, nothing connects
                // and the callbacks stay unset.
                bindService(new Intent(this, WorkService.class), serviceConnection, 0);
            }
        }

        private void fillSpinners() {
            // filling up spinner1, show the number of hits
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.quantities_array, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.custom_spinner_item);
            _quantitySpinner.setAdapter(adapter);
            // Index 1 selects the second entry of quantities_array as the default count.
            _quantitySpinner.setSelection(1);     // SET SELECTION ON ITEM !!!
            // FILLING UP SPINNER 2 FOR SHOWING HANDS IN TEXT VIEW
            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.hands_array, android.R.layout.simple_spinner_item);
            adapter1.setDropDownViewResource(R.layout.custom_spinner_item);
            _handsSpinner.setAdapter(adapter1);
            _handsSpinner.setSelection(1);     // SET SELECTION ON ITEM
            // FILLING UP SPINNER 3 FOR SHOWING SENSITIVITY OF SENSOR
            ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.sensitivity_array, android.R.layout.simple_spinner_item);
            adapter2.setDropDownViewResource(R.layout.custom_spinner_item);
            _sensitivitySpinner.setAdapter(adapter2);
            // The first sensitivity entry is the default; its text decides 500 or 1200 in
            // startTraining.
            _sensitivitySpinner.setSelection(0);     // SET SELECTION ON ITEM !!!
            //getting hit type list
            getListOfHitTypesFromDb();
        }
        //getting list of hits from db
        private void getListOfHitTypesFromDb() {
            // Rebuilt on each onStart from the TypeOfHits table, in the order the query returns
            // rows.
            SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT _hit_name FROM TypeOfHits", null);
            ArrayList<String> list = new ArrayList<>();
            if (c != null) {
                // The count check is needed because the do-while reads a row before testing; with
                // an empty table the spinner has no items, getSelectedItem returns null, and
                // startTraining falls into its catch with the defaults.
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do{
                        String strName = c.getString(c.getColumnIndex("_hit_name"));
                        list.add(strName);
                    } while (c.moveToNext());
                }
            }
            c.close();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, list);
            adapter.setDropDownViewResource(R.layout.custom_spinner_item);
            _hitTypeSpinner.setAdapter(adapter);
            _hitTypeSpinner.setSelection(0);
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Callbacks are cleared before unbinding so the service stops calling into a stopped
            // activity, until onStart binds again. The flag keeps a second onStop from unbinding twice.
            if(bound){
                _workService.setCallbacks(null); // unregister
                unbindService(serviceConnection);
                bound = false;
            }
        }

        /*
        Method for running the training - using intent extras
         */
        private void startTraining(){
            // The layout is hidden before the spinners are read; reading them does not depend on
            // visibility.
            disableButtonsForGame();            // changing the visibility of Buttons and TextViews for work
            String sensStr;
            String hitType;                    //variable for sending to WorkService via Intent
            // Any failure here, such as a non-numeric quantity or an empty spinner, jumps to the
            // catch; _hand, _handId and _hitType then keep their earlier values.
            try {
                String quantityString = _quantitySpinner.getSelectedItem().toString();
                quantity = Integer.parseInt(quantityString);
                _hand = _handsSpinner.getSelectedItem().toString();
                _handId = _handsSpinner.getSelectedItemPosition();
                sensStr = _sensitivitySpinner.getSelectedItem().toString();
                hitType = _hitTypeSpinner.getSelectedItem().toString();
                _hitType = hitType;
                HelperClass.logString(LOGS_ID, "MainActivity _hand:" + _hand);
            }catch (Exception e){
                Toast.makeText(this, "Error! Quantity set to 2!", Toast.LENGTH_LONG).show();
                // Fallback values: two hits of "Jab" at NORM sensitivity, which gives 500 below.
                quantity = 2;
                hitType = "Jab";
                sensStr = SENSITIVITY_STRING_NORM; // default sensitivity
            }
            //initialise new counter
            if(quantity < 2 || quantity > 50) quantity = 5;
            // The range check just above maps counts outside 2..50 to 5, e.g. 1 or 60 becomes 5,
            // while the fallback 2 passes unchanged.
            showInfoInsideLoop();
            //starting work service
            Intent serviceIntent = new Intent(this, WorkService.class);
            serviceIntent.putExtra("INTENT_ITERATIONS_COUNT", quantity);
            // Fixed value 3000 for every training; only the spinners' values vary.
            serviceIntent.putExtra("INTENT_PAUSE", 3000);
            // Example: a selected text "NORM" sends 500; "LOW" sends 1200.
            serviceIntent.putExtra("INTENT_SENS", sensStr.contains(SENSITIVITY_STRING_NORM) ? SENSITIVITY_NORM : SENSITIVITY_LOW);
            serviceIntent.putExtra("INTENT_HIT_TYPE", hitType);
            // Looked up by the exact displayed name, so a hit name must match its map key
            // character for character.
            serviceIntent.putExtra("INTENT_HIT_TYPE_UUID", _listOfHitTypes.get(hitType));
            serviceIntent.putExtra("INTENT_HAND", this._hand);
            serviceIntent.putExtra("INTENT_HAND_ID", this._handId);
            // Taken from the fields filled by the background query; if it has not finished yet,
            // null and 0 are sent.
            serviceIntent.putExtra("INTENT_USERNAME", _activeUserName);
            serviceIntent.putExtra("INTENT_USERNAME_ID", _activeUserId);
            serviceIntent.putExtra("INTENT_USERNAME_UUID", _activeUserUuid);
            // Binding with flag 0 connects once startService on the next line has created the
            // service, and onServiceConnected then registers the callbacks.
            bindService(serviceIntent, serviceConnection, 0);
            // Starting, not only binding, keeps the service alive after onStop unbinds; the extras
            // above reach the service with this start request.
            startService(serviceIntent);
        }

        /**
         * showInfoInsideLoop() updating info inside a loop, for example- name and hand
         */

        private void showInfoInsideLoop(){
            // Example: hand "X" and hit type "Jab" produce the label "X - Jab".
            String handsInLoop = _hand + " - " + _hitType;
            tvShowInfoInLoop.setText(handsInLoop);
            _llNameOfHitContainer.setVisibility(View.VISIBLE);
        }

        /*
         Updating image ARROW
          */
        public void changeImageArrow (int kindOfImage) {
            // A value of 0 only logs and leaves the current image, and any unlisted value shows
            // arrow_zero.
            switch (kindOfImage){
                case 0: {
                    HelperClass.logString(LOGS_ID,"MainActivity------------------>changeImageArrow ZERO");
                    break;
                }
                // Shown on each onStart as the idle picture.
                case IMAGE_TIME: {
                    imageViewAr.setImageResource(R.mipmap.clock_image);
                    HelperClass.logString(LOGS_ID, "MainActivity------------------>changeImageArrow smile");
                    break;
                }
                case IMAGE_SMILE: {
                    imageViewAr.setImageResource(R.mipmap.smile);
                    HelperClass.logString(LOGS_ID, "MainActivity------------------>changeImageArrow smile");
                    break;
                }
                case IMAGE_WRONG: {
                    imageViewAr.setImageResource(R.mipmap.wrong);
                    HelperClass.logString(LOGS_ID, "MainActivity------------------>changeImageArrow wrong");
                    break;
                }
                case IMAGE_TIME_OVER:{
                    imageViewAr.setImageResource(R.mipmap.time);
                    HelperClass.logString(LOGS_ID, "MainActivity------------------>changeImage TIME IS OVER");
                    break;
                }
                case IMAGE_READY: {
                    // The only case loaded through Glide into the view instead of set directly;
                    // like the others it must run on the main thread.
                    Glide.with(this).load(R.mipmap.clock).into(new DrawableImageViewTarget(imageViewAr));
                    break;
                }
                case IMAGE_HIT: {
                    imageViewAr.setImageResource(R.mipmap.hit);
                    HelperClass.logString(LOGS_ID, "MainActivity------------------>changeImage HIT");
                    break;
                }
                case IMAGE_HIT_DONE:{
                    imageViewAr.setImageResource(R.mipmap.hit_done);
                    HelperClass.logString(LOGS_ID, "MainActivity------------------>changeImage HIT_DONE");
                    break;
                }
                default: {
                    imageViewAr.setImageResource(R.mipmap.arrow_zero);
                    break;
                }
            }
        }

       /*
        method for showing result by replacing the current fragment layout
         */

        public void showResultsOfGame(String s){

            // Swaps FragmentImages, added in onCreate, for FragmentText in the same container,
            // without a back-stack entry.
            getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.frgmCont, FragmentText.class, null)
                    .commit();
        }

        /*
        TextView content modifier by sending a string
         */

        public void fillTextView(String str){
            // Touches the view directly, so callers must be on the main thread, unlike
            // printMessage.
            tvUserNameAndInfo.setText(str);
        }
        /*
        method of changing the disabling main activities elements for work
         */
        private void disableButtonsForGame() {
            // activateButton reverses each of these steps when a training ends.
            _llContainerWithButtons.setVisibility(View.GONE);
            _btnStartWork.setEnabled(false);
            _buttonShowResults.setEnabled(false);
        }

        /**
         * finds active user and fills the global field of active user
         */
        private void getIdOfActiveUser(){
            HelperClass.logString(LOGS_ID, "getIdOfActiveUser worked");
            // The query runs on a new thread so database work stays off the main thread during
            // onCreate.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    SQLiteDatabase db = _sqLiteConnector.getWritableDatabase();
                    Cursor c = db.rawQuery("SELECT * FROM UserNames WHERE _is_user_active=1", null);
                    // With no active user row, the fields keep their earlier values.
                    if (c.moveToFirst()) {
                        try {
                            _activeUserId = c.getInt(c.getColumnIndex("_id"));
                            _activeUserUuid = c.getString(c.getColumnIndex("_uuid"));
                            _activeUserName = c.getString(c.getColumnIndex("_user_name"));
                        } catch (Exception e) {
                            _activeUserId = 0;
                            _activeUserName = "NOT FOUND";
                        }
                    }
                    c.close();
                }
            };
            new Thread(runnable).start();
        }

        private void requestRecordAudioPermission() {
            // Check if we have permission to record audio
            int recPermission = checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);//RECORD_AUDIO

            if (recPermission != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "This app needs to record audio through the microphone....", Toast.LENGTH_SHORT).show();
                // Request code 101 is the one handled in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        101);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case 101: {
                    // An interrupted request gives no results, which counts as a denial.
                    int permissionResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "This app needs to record audio through the microphone....", Toast.LENGTH_SHORT).show();
                    }
                } break;
            }
        }
        private void vibrate(int duration)
        {
            // Below API 26 no vibration happens at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
                // it is safe to cancel other vibrations currently taking place
                _vibrator.cancel();
                _vibrator.vibrate(vibrationEffect);
            }
        }
        /**
         * interface for changing messages FROM BG to VISIBLE thread
         */
        @Override
        public void changeImage(int image){
            // WorkService calls these two from its listener thread too; views change on the main thread
            runOnUiThread(() -> changeImageArrow(image));
        }

        @Override
        public void printMessage(String message){
            // Same reason as changeImage; the text update is posted to the main thread.
            runOnUiThread(() -> tvUserNameAndInfo.setText(message));
        }

        @Override
        public void activateButton(){
            // No runOnUiThread here, so this callback must be invoked on the main thread.
            _llContainerWithButtons.setVisibility(View.VISIBLE);
            _btnStartWork.setEnabled(true);
            _buttonShowResults.setEnabled(true);
            _llNameOfHitContainer.setVisibility(View.GONE);
        }

        @Override
        public void showAlertDialogResults(String title, String message){
            FragmentManager manager = getSupportFragmentManager();
            // Each call shows a new dialog under the tag "myDialog".
            ResultDialogFragment myDialog = new ResultDialogFragment(title,message);
            myDialog.show(manager, "myDialog");
        }

        @Override
        public void showToast(String message) {
            // Toast.show() must be called on the main thread, unlike printMessage, which posts its
            // update there.
            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void vibrateInMa(int longVibrate){
            // Duration goes straight to vibrate, so it is ignored below API 26.
            vibrate(longVibrate);
        }

        @Override
        public void onDestroy(){
            super.onDestroy();
            // stopping work service
            Intent intentStop = new Intent(this, WorkService.class);
            // Requested on every destroy, whether or not a training is running; a stop request for
            // a service that is not running does nothing.
            this.stopService(intentStop);
        }
        /**
         * Single connection object shared by both bindService calls and the unbind in onStop.
         */
        private ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service){
                // The cast holds only because WorkService runs in this process and returns its
                // LocalBinder.
                WorkService.LocalBinder binder = (WorkService.LocalBinder) service;
                _workService = binder.getService();
                bound = true;
                // From here on the service's reports reach this activity's ServiceCallbacks
                // methods.
                _workService.setCallbacks(MainActivity.this); // register
            }
            @Override
            public void onServiceDisconnected(ComponentName className){
                // Only the flag is cleared; _workService keeps its old reference, and onStop will
                // not unbind.
                bound = false;
            }
        };
    }
