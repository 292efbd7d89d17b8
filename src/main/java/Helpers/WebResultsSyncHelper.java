/*
 * Uploads every row of the local TypeOfHits table to the backend. sendDataToServer records the
 * device id and starts a worker thread. That thread reads all rows through SQLiteConnector,
 * serializes each as a Hit with toJSON, and packs them into a form-style body. The body is handed
 * to sendData, which starts a second thread to POST it and only logs the reply. Nothing is sent
 * when the table is empty, and no result reaches the caller.
 */
package Helpers;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import models.Hit;

import ru.vellavan.hitspeed.HelperClass;
import ru.vellavan.hitspeed.MainActivity;
import ru.vellavan.hitspeed.SQLiteConnector;

public class WebResultsSyncHelper {

    /**
     * The endpoint is built from the hitspeed.backend system property, or from the default host
     * when the property is unset.
     */
    private String _urlToUpdateTypesOfHits = System.getProperty("hitspeed.backend", "https://api.app-backend.example") + "/update-hit-types";
    /**
     * Set by sendDataToServer and read at once when the body prefix is built, before any thread
     * starts.
     */
    private String _androidId;
    Activity _activity;
    private SQLiteConnector _sqLiteConnector;

    public WebResultsSyncHelper(Activity activity) {
        _activity = activity;
        // The connector opens the app database by the name and version that MainActivity declares.
        _sqLiteConnector = new SQLiteConnector(_activity, MainActivity.DATABASE_NAME, MainActivity.DATABASE_VERSION);
    }

    public void sendDataToServer(String androidId) {
        this._androidId = androidId;
        synchronizeTypeOfHits();
    }

    private void synchronizeTypeOfHits() {
        List<Hit> _listOfAllHits = new ArrayList<>();
        // The prefix is fixed here on the calling thread; rows are appended to it later on the
        // worker thread.
        String textToSendLocal = "android_id=" + _androidId + "&hits=[";
        StringBuilder stringBuilder = new StringBuilder().append(textToSendLocal);

        Runnable taskLoadAll = new Runnable() {
            public void run() {
                // Database reads run off the calling thread. This thread then starts yet another
                // thread inside sendData for the network call.
                SQLiteDatabase database = _sqLiteConnector.getWritableDatabase();
                Cursor cursorClients = database.rawQuery("SELECT * FROM TypeOfHits", null);
                // With zero rows nothing is sent. Having at least one row guarantees there is a
                // trailing comma for the removal step below.
                if(cursorClients != null && cursorClients.getCount() > 0){
                    cursorClients.moveToFirst();
                    do {
                        int _id = cursorClients.getInt(cursorClients.getColumnIndex("_id"));
                        String _uuid = cursorClients.getString(cursorClients.getColumnIndex("_uuid"));
                        String _hit_name = cursorClients.getString(cursorClients.getColumnIndex("_hit_name"));
                        String _hit_description = cursorClients.getString(cursorClients.getColumnIndex("_hit_description"));
                        String _hit_gif_name = cursorClients.getString(cursorClients.getColumnIndex("_hit_gif"));
                        int _is_editable = cursorClients.getInt(cursorClients.getColumnIndex("_is_editable"));
                        Hit hit = new Hit(_id, _uuid, _hit_name, _hit_description, _hit_gif_name, _is_editable);
                        HelperClass.logString(HelperClass.LOGS_ID, "hit.toJSON():" + hit.toJSON());
                        // Each object is followed by a comma, and after the loop the last comma is
                        // swapped for "]". So two rows give "android_id=X&hits=[{..},{..}]".
                        stringBuilder.append(hit.toJSON()).append(",");
                        _listOfAllHits.add(hit);
                    } while (cursorClients.moveToNext());
                    // Drops the comma that follows the last hit.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    stringBuilder.append("]");
                    String messageToSend = stringBuilder.toString();
                    sendData(messageToSend, _urlToUpdateTypesOfHits);
                }
                cursorClients.close();
            }};
        new Thread(taskLoadAll).start();
    }

    /**
     * Usable on its own: it POSTs messageToSend to urlString on a new thread and returns
     * immediately. The reply is only logged.
     */
    public void sendData(String messageToSend, String urlString) {
        HelperClass.logStringNew("WebSendHelper sendData() worked");
        Runnable runnable = new Runnable() {
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(urlString);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
                    HelperClass.logStringNew("WebSendHelper messageToSend:" + messageToSend);
                    // The length is counted in UTF-8 bytes so it matches the bytes written below.
                    // For example, "é" counts as 2 bytes, not 1 character.
                    httpURLConnection.setRequestProperty("Content-Length", Integer.toString(messageToSend.getBytes(StandardCharsets.UTF_8).length));
                    httpURLConnection.setRequestProperty("Content-Language", "en-US");
                    httpURLConnection.setUseCaches (false);
                    httpURLConnection.setDoOutput (true);
                    DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                    wr.write(messageToSend.getBytes(StandardCharsets.UTF_8));
                    wr.close();

                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // Each line is followed by '\r', so the logged reply ends with '\r'.
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                        response.append('\r');
                    }
                    rd.close();
                    HelperClass.logStringNew("WebSendHelper got result:" + response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    HelperClass.logStringNew("WebSendHelper Net send catch Exception:" + e.getMessage());
                }
                finally {
                    // disconnect runs whether or not the request succeeded.
                    if(httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        };
        new Thread(runnable).start();
    }
}
