package ru.vellavan.hitspeed;

import Helpers.WebAdsHelper;
import Helpers.WebResultsSyncHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen. It greets the user, links to the other screens, shows the ad image and refreshes
 * best results on creation.
 */
public class StartActivity extends AppCompatActivity {
    // Start activity
    // DEFINES
    // shared preferences
    public static final String SHARE_PREFERENCES_NAME = "MyPref";
    /**
     * These strings are preference keys. Renaming one stops previously saved values from being
     * read.
     */
    public static final String SHARE_PREFERENCES_USER_NAME = "phone_user_name";
    public static final String SHARE_PREFERENCES_IS_NAME_SET = "is_user_name_set";
    public static final String SHARE_PREFERENCES_IS_AUTO_SYNC_ENABLED = "is_auto_sync_enabled";

    /**
     * Shown when the name-set flag is true but no name is stored.
     */
    public static final String DEFAULT_NAME = "Username";

    // DATA
    protected Button _btnStartTraining;

    // class for work with sqlite db helping
    private SqliteHelperClass _sqliteHelperClass;

    // web ads helper for advertisement host_url
    private WebAdsHelper _webAdsHelper;

    // web results sync helper
    private WebResultsSyncHelper _webResultsSyncHelper;
    // components
    private ImageView _advertisementImageView;
    protected Button _btnChangeSettings;
    protected Button _btnShowResults;
    protected Button _btnManageHits;
    private SharedPreferences _sPref;
    private TextView _tvUserNameAndInfo;
    private ImageButton _btnHelpResetStats;

    // data
    private boolean _isAdvertisementSet = false;
    // true from onCreate, which checks the name, until the onStart that follows it
    private boolean _isNameJustChecked = false;
    // app advertisement URL
    private String _advertisementUrl = "https://ads-host.example";
    // main user name
    public String _userName;

    private Context _context;
    // -------- END DEFINES ----------




    // METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        HelperClass.logString(HelperClass.LOGS_ID, "StartActivity onCreate worked");

        initializeComponents();
        _isNameJustChecked = true;
    }


    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so a name saved in settings appears on
        // return.
        super.onStart();
        // UPDATE NAME IF CHANGED IN SETTINGS; skipped right after onCreate, which has just done it,
        // so that the settings screen does not open twice
        if (!_isNameJustChecked) {
            fillOrGetUserName(_sPref.getBoolean(SHARE_PREFERENCES_IS_NAME_SET, false));
        }
        _isNameJustChecked = false;
    }


    // ALL METHODS FOR START ACTIVITY
    // INITIALIZING COMPONENTS METHOD
    private void initializeComponents() {
        _context = this;

        // WEB SYNC HELPER class
        _webResultsSyncHelper = new WebResultsSyncHelper(this);

        // USER NAME
        _sPref = getSharedPreferences(SHARE_PREFERENCES_NAME, MODE_PRIVATE);
        // Both the preferences and this view must be assigned before fillOrGetUserName, which
        // reads both.
        _tvUserNameAndInfo = findViewById(R.id.text_view_user_name);
        fillOrGetUserName(_sPref.getBoolean(SHARE_PREFERENCES_IS_NAME_SET, false));

        // find buttons ID
        _btnStartTraining = findViewById(R.id.btn_start_training);
        _btnManageHits = findViewById(R.id.btn_hits_management);
        _btnChangeSettings = findViewById(R.id.btn_edit_settings_id);
        _btnShowResults = findViewById(R.id.btn_show_results);
        _btnHelpResetStats = findViewById(R.id.btn_help_reset_daily);
        _advertisementImageView = findViewById(R.id.image_view_ads);
        // Must exist before setAdvertisementImage, which calls it.
        _webAdsHelper = new WebAdsHelper(this, this, "", "testSend");
        // show adv. image
        if (!_isAdvertisementSet) {
            setAdvertisementImage();
        }

        // set listeners
        _btnShowResults.setOnClickListener(view -> {
            // go to show results
            startActivity(
                    new Intent(_context, ResultsActivity.class)
            );
        });

        _btnStartTraining.setOnClickListener(view -> {
            // go to training activity
            startActivity(
                    new Intent(_context, MainActivity.class)
            );
        });

        _btnChangeSettings.setOnClickListener(view -> {
            // go to settings
            startActivityForSettings();
        });

        _btnManageHits.setOnClickListener(view -> {
            // go to hits management
            startActivity(
                    new Intent(_context, AddHitActivity.class)
            );
        });

        _btnHelpResetStats.setOnClickListener(view -> {
            showAlertDialogResults(
                    getString(R.string.text_help),
                    getString(R.string.text_long_help_start_act_reset)
            );
        });

        // Reads _advertisementUrl at click time. It gives redirect_url once showAds has parsed it, else
        // the initial address.
        _advertisementImageView.setOnClickListener(view -> {
            // open browser URL defined on GETTING ADS step
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(_advertisementUrl)));

        });

        // SQLITE helper class start
        _sqliteHelperClass = new SqliteHelperClass(this, MainActivity.DATABASE_NAME, MainActivity.DATABASE_VERSION);

        // Rebuilds best results, and the daily results of past dates not yet calculated, in the
        // background each time the screen is created.
        _sqliteHelperClass.getListOfHitsAndStartCounting();
        _sqliteHelperClass.calculateAndFillDailyResults();

        // clear daily results and set all is_calculated=0
        Button btnReset = findViewById(R.id.btn_tmp_reset);
        SqliteHelperClass shc = new SqliteHelperClass(this, MainActivity.DATABASE_NAME, MainActivity.DATABASE_VERSION);
        btnReset.setOnClickListener(view -> {
            // reset daily results
            shc.resetIsCalcAndDailyResults();
            // The reset above runs synchronously, so the toast shows after both statements finish.
            HelperClass.makeToast(
                    this,
                    getString(R.string.text_done_best_daily_results),
                    Toast.LENGTH_LONG
            );
        });

    }

    private void setAdvertisementImage() {
        // DEFAULT BACKGROUND
        _advertisementImageView.setImageResource(R.mipmap.adsopasity);
        // GET ADS LINK FROM SERVER AND START DOWNLOADING
        _webAdsHelper.getAdvFileName();
    }

    // download advertisement image
    public void showAds(String response) throws JSONException {
        // Expects JSON with image_url, redirect_url and type. Parsing stops at the first missing
        // key, and values read before it stay. For example, without redirect_url the image is
        // still loaded with type "png". Invalid JSON shows nothing.
        String imageUrl = "";
        String imageType = "png";

        try {
            JSONObject jObject = new JSONObject(response);

            // get image url
            imageUrl = jObject.getString("image_url");
            _advertisementUrl = jObject.getString("redirect_url");
            imageType = jObject.getString("type");

        } catch (Exception e) {
            HelperClass.logString(HelperClass.LOGS_ID, e.getMessage());
        }
        HelperClass.logString(HelperClass.LOGS_ID, "Got from json url:" + imageUrl);
        if (imageUrl.length() > 0) {
            final String fType = imageType;
            final String fUrl = imageUrl;

            Runnable rbl = new Runnable() {
                Bitmap bitmap = null;

                @Override
                public void run() {
                    // Downloads on this background thread, because Android forbids network access
                    // on the main thread.
                    if (fType.equals("png")) {
                        try {
                            InputStream inputStream = new URL(fUrl).openStream();
                            bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            // views may only be changed on the main thread
                            runOnUiThread(() -> _advertisementImageView.setImageBitmap(bitmap));
                            HelperClass.logString(HelperClass.LOGS_ID, "Image from url:" + fUrl + " was downloaded...");
                            _isAdvertisementSet = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            HelperClass.logString(HelperClass.LOGS_ID, "Catch exception:" + e.toString());
                            HelperClass.logString(HelperClass.LOGS_ID, "Catch exception:" + e.getMessage());
                        }
                    }

                    // Glide must be started on the main thread and loads the GIF itself. A type
                    // other than "png" or "gif" shows nothing.
                    if (fType.equals("gif")) {
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {

                            @Override
                            public void run() {
                                Glide.with(_context)
                                        .load(fUrl)
                                        .into(new DrawableImageViewTarget(_advertisementImageView));
                            }
                        });
                    }
                }
            };

            new Thread(rbl).start();
        } else {
            HelperClass.logString(HelperClass.LOGS_ID, "URL length=0, skip showing adv. image");
        }
    }


    // show dialog with title and message
    public void showAlertDialogResults(String title, String messageText) {
        FragmentManager fm = getSupportFragmentManager();
        ResultDialogFragment alertDialog = new ResultDialogFragment(title, messageText);
        alertDialog.show(fm, "myDialog");
    }



    /**
     * When no name has been set, opens settings instead of greeting.
     */
    private void fillOrGetUserName(boolean is_name_set) {
        // get user name text
        if (is_name_set) {
            _userName = _sPref.getString(SHARE_PREFERENCES_USER_NAME, DEFAULT_NAME);
            String tmpMessage = getString(R.string.text_hello_bsp) + _userName;
            // set user name and greeting message
            _tvUserNameAndInfo.setText(tmpMessage);
        } else {
            startActivityForSettings();
        }
    }

    private void startActivityForSettings() {
        // go to settings
        startActivity(
                new Intent(this, SettingsActivity.class)
        );
    }

    // make information message
    public void makeToast(String messageString) {
        Toast informToast = Toast.makeText(this, messageString, Toast.LENGTH_LONG);

        informToast.show();
    }
}
