/*
 * Runs a reaction-time training of several rounds in a service. onStartCommand reads the settings
 * and registers a receiver, and each later step arrives as a delayed self-broadcast from
 * ThreadRestarter or ThreadSensorStopper. A round prepares a microphone recorder, then polls its
 * amplitude on a worker thread until a reading exceeds the sensitivity or the timeout broadcast
 * clears _isWorking. Either way the loop ends by calling checkIfCanWorkIteration, which schedules
 * the next round or the end of the game. The volatile _isWorking flag, the recorder and
 * _resultsOfGame are shared by the receiver and the worker threads. Results go to SQLite, and UI
 * updates go through ServiceCallbacks set by a bound client.
 */
package ru.vellavan.hitspeed;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import models.Hands;

public class WorkService extends Service {

    /**
     * Command codes carried in the BROADCAST_COMMAND extra and switched on in
     * startBroadcastReceiver.
     */
    public final static String BROADCAST = "com.max.action.BROADCAST";
    public final static String BROADCAST_COMMAND = "broad_command";
    final int BROADCAST_COMMAND_STOP_AFTER_MAXIMUM_SECONDS = 55;
    final int BROADCAST_COMMAND_DO_NEW_ITERATION = 11;
    final int BROADCAST_COMMAND_SHOW_IMAGE_READY = 234324;
    public final static int BROADCAST_COMMAND_END_OF_GAME = 778;

    private final Context _serviceContext = this;
    private BroadcastReceiver _broadcastReceiver;
    private ThreadRestarter _threadRestarter;
    private ThreadSensorStopper _threadSensorStopper;
    private MediaRecorder _mediaRecorder;
    /**
     * True while a round listens. The listener clears it on a hit and the receiver clears it on
     * timeout, and either one ends the polling loop.
     */
    private volatile boolean _isWorking;
    private ServiceCallbacks _serviceCallbacks;
    private Hands _hands;
    /**
     * Image kinds passed to ServiceCallbacks.changeImage; the client decides what each one shows.
     */
    final int IMAGE_TIME_OVER = 333;
    final int IMAGE_SMILE = 5;
    final int IMAGE_WRONG = 6;
    final int IMAGE_READY = 125;
    final int IMAGE_HIT = 126;
    public final int IMAGE_HIT_DONE  =127;
    private File _fileDirectory;
    private File _fileRecord;
    /**
     * _counter counts the rounds left. _counterFinal keeps the requested count for the Sessions
     * row.
     */
    private int _counter;
    private int _counterFinal;
    private String _userUuid;
    private String _currentDateUuid;
    private String _hitTypeUuid;
    private int _pause;
    private int _sensitivity;
    private int _handId;
    private String _hitType;
    /**
     * Text built up through the game and shown in the results dialog at the end.
     */
    private String _resultsOfGame = "";
    /**
     * Set on a background thread in saveSessionDataToSQLite. saveDataToSQLite reads it when its
     * own thread runs.
     */
    private String _sessionUuid;

    public SQLiteConnector _sqLiteConnector;
    private SQLiteDatabase _db;
    private SqliteHelperClass _sqliteHelperClass;

    @Override
    public void onCreate() {
        super.onCreate();
        HelperClass.logString(HelperClass.LOGS_ID, "WorkService onCreate worked!");

        _fileRecord = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the LocalBinder, so a client in this process can get the service and call
        // setCallbacks.
        return _binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HelperClass.logString(HelperClass.LOGS_ID, "WorkService onStartCommand");
        // Defaults are 5 rounds, 3000 pause and 500 sensitivity. With 5, each call to
        // checkIfCanWorkIteration decrements first, so rounds run at 4, 3, 2, 1 and 0, which is
        // five rounds, and the sixth call reaches -1 and ends the game.
        _counterFinal = _counter = intent.getIntExtra("INTENT_ITERATIONS_COUNT", 5);
        _pause = intent.getIntExtra("INTENT_PAUSE", 3000);
        _sensitivity = intent.getIntExtra("INTENT_SENS", 500);
        String _hand = intent.getStringExtra("INTENT_HAND");
        _handId = intent.getIntExtra("INTENT_HAND_ID", 0);
        _hitType = intent.getStringExtra("INTENT_HIT_TYPE");
        _hitTypeUuid = intent.getStringExtra("INTENT_HIT_TYPE_UUID");
        String _userName = intent.getStringExtra("INTENT_USERNAME");
        _userUuid = intent.getStringExtra("INTENT_USERNAME_UUID");

        HelperClass.logString(HelperClass.LOGS_ID, "WorkService onStartCommand _counter="+_counter
        +"   _hitTypeUuid="+_hitTypeUuid+"   _hitType="+_hitType+"   _userName="+_userName+"   _hand="+_hand
        +"   _handId="+_handId+"   _pause="+_pause+"   _sensitivity="+_sensitivity);

        try {
            // Must run before the first iteration, because it registers the receiver that all
            // scheduled broadcasts need.
            initialiseVariables();
            checkIfCanWorkIteration();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Not restarted after the process is killed: such a restart brings no intent to train with.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _sqLiteConnector.close();
        try {
            // The listener sets the recorder to null after a hit, so a call here can fail; the
            // catch only logs it.
            _mediaRecorder.release();
        }
        catch (Exception e){
            HelperClass.logString(HelperClass.LOGS_ID, e.getMessage());
        }
        // Unregistering stops later delayed broadcasts from reaching this destroyed service.
        unregisterReceiver(_broadcastReceiver);
        // The file goes first. File.delete on the directory only succeeds once it is empty.
        _fileRecord.delete();
        _fileDirectory.delete();
        HelperClass.logString(HelperClass.LOGS_ID, "WorkService onDestroy");
    }

    /**
     * Resets state, registers the receiver, opens the database, then starts the date and session
     * lookup in the background.
     */
    private void initialiseVariables() throws IOException {
        _hands = new Hands();
        _isWorking = true;
        startBroadcastReceiver();

        _resultsOfGame += getString(R.string.text_train_started);

        // _db takes the inserts made by this class, and _sqliteHelperClass resolves the date row.
        _sqLiteConnector = new SQLiteConnector(this, MainActivity.DATABASE_NAME, MainActivity.DATABASE_VERSION);
        _db = _sqLiteConnector.getWritableDatabase();
        _sqliteHelperClass = new SqliteHelperClass(this, MainActivity.DATABASE_NAME, MainActivity.DATABASE_VERSION);

        getInThreadCurrentDateId();
    }

    /**
     * Runs on a new thread. The session insert is chained after the date lookup so that
     * _pure_date_uuid is already set.
     */
    private void getInThreadCurrentDateId(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                _currentDateUuid = _sqliteHelperClass.getUuidOfExistingOrCreatedDate(HelperClass.getPureDate());
                HelperClass.logString(HelperClass.LOGS_ID, "WorkService getInThreadCurrentDateId _currentDateUuid=" +_currentDateUuid);
                saveSessionDataToSQLite();
            }
        };

        new Thread(runnable).start();
    }

    /**
     * Until this is set, printMessageInUi, changeImage and finishServiceWork skip their UI calls.
     */
    public void setCallbacks(ServiceCallbacks callbacks) {
        _serviceCallbacks = callbacks;
    }

    /**
     * Called once from onStartCommand and then at the end of each listener loop, so it is the only
     * place that moves the game forward.
     */
    private void checkIfCanWorkIteration() throws InterruptedException {
        _counter--;
        HelperClass.logString(HelperClass.LOGS_ID, "WorkService checkIfCanWorkIteration NEW ITERATION STARTS _counter="+_counter);

        if (_counter >= 0){
            // READY is shown after 1000 ms. The round itself starts after a random pause from
            // HelperClass.getRandomPause(2000, 6000), so its start time varies.
            new ThreadRestarter(this, 1000, BROADCAST_COMMAND_SHOW_IMAGE_READY).start();
            int randomInt = HelperClass.getRandomPause(2000, 6000);
            _threadRestarter = new ThreadRestarter(this, randomInt, BROADCAST_COMMAND_DO_NEW_ITERATION);
            _threadRestarter.start();
        }else{
            makePauseToEndLoop();
        }
    }

    /**
     * Releases any previous recorder, then builds and prepares a new microphone recorder.
     * Recording itself starts in startListenForHit.
     */
    private void startMediaRecorder() throws IOException {
        if (_mediaRecorder != null){
            try {
                _mediaRecorder.stop();
                _mediaRecorder.reset();
                _mediaRecorder.release();
            }
            catch (Exception e){
                HelperClass.logString(HelperClass.LOGS_ID, "Exception startRecorder PREPARE getMessage:" + e.getMessage());
            }
        }

        try {
            _mediaRecorder = null;

            _mediaRecorder = new MediaRecorder();
            _mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            _mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            _mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // Despite the extension, this path is used as a directory, and record.3gpp is created
            // inside it.
            _fileDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/rec.3gpp");
            if (!_fileDirectory.exists()) {
                _fileDirectory.mkdirs();
            }

            _fileRecord = new File(_fileDirectory, "record.3gpp");

            // Before Android 11 the output goes to /dev/null. Amplitude polling still works,
            // because getMaxAmplitude reports the input level during recording and does not read
            // the output.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                _mediaRecorder.setOutputFile(_fileRecord);
            }
            else {
                _mediaRecorder.setOutputFile("/dev/null");
            }

            // If prepare fails, the error is only logged, and the start call in startListenForHit
            // then fails and is logged too.
            _mediaRecorder.prepare();
        }

        catch (Exception e){
            HelperClass.logString(HelperClass.LOGS_ID, e.getMessage());
            HelperClass.logString(HelperClass.LOGS_ID, e.getClass() + "");
        }

    }

    /**
     * The timeout thread starts before the recorder is set up, so setup time counts toward the
     * timeout. The reaction time is measured only from the recorder start.
     */
    private void startNewRound() throws IOException {

        HelperClass.logString(HelperClass.LOGS_ID, "startNewRound START microtime:" + HelperClass.getDate());
        printMessageInUi(getString(R.string.text_new_round));
        _threadSensorStopper =  new ThreadSensorStopper(this);
        _threadSensorStopper.start();
        changeImage(IMAGE_HIT);
        startMediaRecorder();
        startListenForHit();
    }

    /**
     * Waits 3000 ms before END_OF_GAME reaches the receiver and finishServiceWork runs.
     */
    private void makePauseToEndLoop(){
        _threadRestarter = new ThreadRestarter(this, 3000, BROADCAST_COMMAND_END_OF_GAME);
        _threadRestarter.start();
    }

    private void finishServiceWork(){
        changeImage(IMAGE_SMILE);         //show picture Smiley
        if (_serviceCallbacks != null) {
            _serviceCallbacks.activateButton();
            _serviceCallbacks.showAlertDialogResults("Results", _resultsOfGame);
        }
        printMessageInUi(getString(R.string.text_end_of_loop));
        // stopSelf leads to onDestroy, which closes the database and unregisters the receiver.
        stopSelf();
    }

    /**
     * Inserts one Results row on a new thread, using whatever _sessionUuid holds when that thread
     * runs.
     */
    private void saveDataToSQLite(final String message, final int reactionSpeedMs){

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("_uuid", UUID.randomUUID().toString());
                cv.put("_session_uuid", _sessionUuid);
                cv.put("_date", HelperClass.getDate());
                cv.put("_message", message);
                cv.put("_time", reactionSpeedMs);

                // SQLiteDatabase.insert returns -1 on failure.
                long rowID = _db.insert("Results", null, cv);
                if (rowID != -1)
                    HelperClass.logString(HelperClass.LOGS_ID,  "Service insertion complete. row ID "+rowID);
                else
                    HelperClass.logString(HelperClass.LOGS_ID,  "Service insertion error "+rowID);
            }
        };

        new Thread(runnable).start();
    }

    private void saveSessionDataToSQLite(){

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                _sessionUuid = UUID.randomUUID().toString();
                ContentValues cv = new ContentValues();
                cv.put("_uuid", _sessionUuid);
                cv.put("_date", HelperClass.getDate());
                cv.put("_user_uuid", _userUuid);
                cv.put("_sensitivity", _sensitivity);
                cv.put("_pure_date_uuid", _currentDateUuid);
                cv.put("_type_of_hit_uuid", _hitTypeUuid);
                // Stores the requested round count, not the decremented _counter.
                cv.put("_counter", _counterFinal);
                // _handId indexes the Hands array, so an id outside it throws on this thread and
                // the session is not saved.
                cv.put("_hand", _hands.getHands()[_handId].getName());
                cv.put("_hand_id", _handId);

                long rowID = _db.insert("Sessions", null, cv);
                if (rowID != -1)
                    HelperClass.logString(HelperClass.LOGS_ID,  "WorkService Sessions insertion complete. row ID "+rowID);
                else
                    HelperClass.logString(HelperClass.LOGS_ID,  "WorkService Sessions insertion error "+rowID);
            }
        };

        new Thread(runnable).start();
    }

    /**
     * Returns 0 when there is no recorder, which is never above a non-negative sensitivity, so
     * polling just continues.
     */
    public double getAmplitude() {
        if (_mediaRecorder != null)
            return _mediaRecorder.getMaxAmplitude();
        else
            HelperClass.logString(HelperClass.LOGS_ID,  "getAmplitude EMPTY! Return 0");
        return 0;

    }

    private void startListenForHit() {
        HelperClass.logString(HelperClass.LOGS_ID,  "startListenForHit() STARTS _sensitivity:" + _sensitivity);

        try {
            _mediaRecorder.start();
        }catch (Exception e){
            HelperClass.logString(HelperClass.LOGS_ID, e.getMessage());
            HelperClass.logString(HelperClass.LOGS_ID, e.getClass() + "");
        }
        // Taken after the recorder starts. The reaction time is the time from here until a loud
        // enough reading.
        long timeStart = System.currentTimeMillis();

        try {
            _isWorking = true;
            // Polls every 10 ms on its own thread until _isWorking is false.
            new Thread(new Runnable() {
                public void run() {
                    while (_isWorking){
                        int amplitude = (int) getAmplitude();

                        // Example: with sensitivity 500, a reading of 812 counts as a hit and 480
                        // does not.
                        if (amplitude > _sensitivity){
                            _isWorking = false;
                            // Clearing the flag ends the loop after this pass, and the stopper is
                            // told to skip its timeout broadcast.
                            _threadSensorStopper.stopThreadStopper();
                            long timeEnd = System.currentTimeMillis();
                            long screamDeltaTime = timeEnd - timeStart;
                            HelperClass.logString(HelperClass.LOGS_ID,  "Start milliseconds:" + timeStart + "  end:" + timeEnd + "  diff:" + screamDeltaTime);
                            changeImage(IMAGE_HIT_DONE);
                            int speedMs = (int)screamDeltaTime;
                            // currentTimeMillis is wall-clock time, so the difference can be
                            // negative only if the clock was set back during the round.
                            if (speedMs < 0){
                                String errorMessage ="Sensor error! Time:" + speedMs + " ";
                                printMessageInUi(errorMessage);
                                _resultsOfGame +=errorMessage;
                                HelperClass.logString(HelperClass.LOGS_ID,  "ERROR in startListenForHit() - отрицательное время!");
                            }else{
                                printMessageInUi("Time:" + speedMs + "ms");
                                saveDataToSQLite("Hit",speedMs);
                                HelperClass.logString(HelperClass.LOGS_ID,  "Last Sound power=" + amplitude + " and is more than "+ _sensitivity);
                                _resultsOfGame +=getString(R.string.text_hit_time) + speedMs + getString(R.string.text_ms);
                            }
                            try {
                                _mediaRecorder.stop();
                                _mediaRecorder.reset();
                                _mediaRecorder.release();
                                // Nulling the recorder makes getAmplitude return 0 and makes
                                // startMediaRecorder skip its teardown next round.
                                _mediaRecorder = null;
                            }catch (Exception e){
                                HelperClass.logString(HelperClass.LOGS_ID, e.getMessage());
                                HelperClass.logString(HelperClass.LOGS_ID, e.getClass() + "");
                            }
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Reached after both a hit and a timeout, so each way a round ends
                        // schedules the next round or the end of the game.
                        checkIfCanWorkIteration();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        catch (Exception e){
            _serviceCallbacks.showToast("Please allow this application to RECORD AUDIO!");
        }
    }

    private void startBroadcastReceiver(){
        _broadcastReceiver = new BroadcastReceiver(){
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0, which matches no case and is ignored.
                int command = intent.getIntExtra(BROADCAST_COMMAND, 0);
                switch (command){
                    // Clearing _isWorking lets the listener loop exit and move on. The recorder is
                    // left for startMediaRecorder or onDestroy to release.
                    case BROADCAST_COMMAND_STOP_AFTER_MAXIMUM_SECONDS:
                        _isWorking = false;
                        changeImage(IMAGE_TIME_OVER);
                        printMessageInUi(getString(R.string.text_too_late));
                        _resultsOfGame +=getString(R.string.text_no_actions_result) + "6 s\n";
                        // A too-late round is saved with MainActivity.MAXIMAL_TIME_OF_WAITING_MS
                        // as its time.
                        saveDataToSQLite("too_late",MainActivity.MAXIMAL_TIME_OF_WAITING_MS);
                        HelperClass.logString(HelperClass.LOGS_ID,  "WorkService-------->broadcastReceiver останавливает прослушивание по истечении 6 секунд");
                        break;
                    case BROADCAST_COMMAND_DO_NEW_ITERATION:
                        try {
                            // Runs on the thread that delivers the broadcast, and the listener it
                            // starts then polls on its own thread.
                            startNewRound();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        HelperClass.logString(HelperClass.LOGS_ID,  "WorkService-------->broadcastReceiver запускает новую итерацию");
                        break;
                    case BROADCAST_COMMAND_SHOW_IMAGE_READY:
                        HelperClass.logString(HelperClass.LOGS_ID, "WorkService-------->broadcastReceiver SHOW IMAGE READY");
                        printMessageInUi(getString(R.string.text_ready));
                        changeImage(IMAGE_READY);
                        break;
                    case BROADCAST_COMMAND_END_OF_GAME:
                        finishServiceWork();
                        break;
                }
            }
        };

        IntentFilter intFilt = new IntentFilter(BROADCAST);
        // From Android 13 the export flag can be passed. RECEIVER_NOT_EXPORTED accepts broadcasts
        // only from this app, which is where ThreadRestarter and ThreadSensorStopper send them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(_broadcastReceiver, intFilt, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(_broadcastReceiver, intFilt);
        }
    }


    /**
     * Called from the receiver and from worker threads; it does nothing until a client has set
     * callbacks.
     */
    private  void printMessageInUi(String message){
        if (_serviceCallbacks != null) {
            _serviceCallbacks.printMessage(message);
        }
    }

    private  void changeImage(int kindOfImage){
        if (_serviceCallbacks != null) {
            _serviceCallbacks.changeImage(kindOfImage);
        }
    }

    public class LocalBinder extends Binder {
        WorkService getService() {
            // Return this instance so clients can call public methods
            return WorkService.this;
        }
    }

    private final IBinder _binder = new LocalBinder();

    /**
     * Looks up the _id of the TypeOfHits row whose _hit_name matches. getIdOfHitType returns 0 if
     * run has not finished or no row matched.
     */
    public class FindHitTypeIdByName implements Runnable{

        private String nameOfHit;
        private int idToReturn;

        public FindHitTypeIdByName(String nameOfHitType){
            nameOfHit = nameOfHitType;
        }

        @Override
        public void run() {
            String sqlQuery = "SELECT * FROM TypeOfHits where _hit_name = ?";
            SQLiteDatabase database = _sqLiteConnector.getWritableDatabase();
            // The name is bound as a query argument rather than joined into the SQL text. A null
            // name becomes the string "null" through String.valueOf.
            Cursor cursorHitTypeId = database.rawQuery(sqlQuery, new String[]{String.valueOf(nameOfHit)});

            // Only the first matching row is read.
            if (cursorHitTypeId.moveToFirst()) {
                HelperClass.logString(HelperClass.LOGS_ID, "class FindHitTypeIdByName cursorHitTypeId.moveToFirst()");
                int idColIndex = cursorHitTypeId.getColumnIndex("_id");
                idToReturn = cursorHitTypeId.getInt(idColIndex);
            }
            cursorHitTypeId.close();
        }

        public int getIdOfHitType(){
            HelperClass.logString(HelperClass.LOGS_ID, "getIdOfHitType cursorHitTypeId.moveToFirst()");
            return idToReturn;
        }

    }


}
