/*
 * Fetches ad information from a backend and hands it to the start activity. getAdvFileName posts a
 * JSON-shaped body on a worker thread and reads the whole reply. The body carries
 * messageFromActivity and a country code. A Handler created on the calling thread then runs
 * StartActivity.showAds with the reply back on that thread. getCountryCode supplies the country,
 * preferring the SIM country over the locale.
 */
package Helpers;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

import ru.vellavan.hitspeed.HelperClass;
import ru.vellavan.hitspeed.StartActivity;

public class WebAdsHelper {

    /**
     * The base address comes from the hitspeed.backend system property, or from the default host
     * when the property is unset. setUrlToAdvInfo can replace the whole URL before a request
     * starts.
     */
    private String _urlToAdvInfo = System.getProperty("hitspeed.backend", "https://api.app-backend.example") + "/get-ads-info";
    private Context _context;
    private StartActivity _startAct;
    public static final String LOGS_ID = "Log_key_hit_trainer_";

    public String getUrlToAdvInfo() {
        return _urlToAdvInfo;
    }

    public void setUrlToAdvInfo(String urlToAdvInfo) {
        this._urlToAdvInfo = urlToAdvInfo;
    }

    public String getMessageFromActivity() {
        return messageFromActivity;
    }

    public void setMessageFromActivity(String messageFromActivity) {
        this.messageFromActivity = messageFromActivity;
    }

    private String messageFromActivity;

    public WebAdsHelper(StartActivity startActivity, Context context, String urlToLoadServer, String messageFromActivity) {
        this.messageFromActivity = messageFromActivity;
        this._context = context;
        this._startAct = startActivity;
    }

    public void getAdvFileName() {
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread; showAds later runs on that same thread.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                HttpURLConnection httpURLConnection = null;
                String answer = "Empty";
                try {
                    URL url = new URL(_urlToAdvInfo);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // The body is built by plain concatenation, so messageFromActivity goes in
                    // as-is between the quotes. getCountryCode is evaluated here, on the worker
                    // thread.
                    String dataToServer = "{ \"data\": \"" + messageFromActivity + "\", \"country_code\": \"" + getCountryCode() + "\"}";

                    // Content-Length is the UTF-8 byte count, matching the bytes written a few
                    // lines below.
                    httpURLConnection.setRequestProperty("Content-Length", Integer.toString(dataToServer.getBytes(StandardCharsets.UTF_8).length));
                    httpURLConnection.setRequestProperty("Content-Language", "en-US");
                    httpURLConnection.setUseCaches (false);
                    httpURLConnection.setDoOutput (true);
                    DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                    wr.write(dataToServer.getBytes(StandardCharsets.UTF_8));
                    wr.close();

                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // Each line read is followed by '\r', so a reply "a\nb" becomes "a\rb\r".
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                        response.append('\r');
                    }
                    rd.close();
                    answer = response.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if(httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                if(answer.length() > 0) {
                    // The answer is copied into a final local so the posted Runnable can capture
                    // it.
                    final String result = answer;
                    handler.post(new Runnable() {
                        public void run() {
                            HelperClass.logString(LOGS_ID, result);
                            try {
                                _startAct.showAds(result);
                            } catch (JSONException e) {
                                // A JSONException from showAds is rethrown unchecked on the
                                // handler's thread.
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }};
        new Thread(runnable).start();
    }

    protected String getCountryCode() {
        // The locale's country is the fallback, kept when the telephony lookup below throws.
        String countryCode = _context.getResources().getConfiguration().locale.getCountry().toUpperCase();

        try {
            // If the system service is missing or getSimCountryIso throws, the exception is logged
            // and the locale value stays. Otherwise the SIM country replaces it, uppercased like
            // the locale value.
            TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = tm.getSimCountryIso().toUpperCase();
        } catch (Exception e) {
            HelperClass.logString(LOGS_ID, "Get country exception:" + e.getMessage());
            HelperClass.logString(LOGS_ID, "Get country exception:" + e.toString());
        }
        return countryCode;
    }
}
