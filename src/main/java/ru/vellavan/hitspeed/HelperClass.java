/*
 * Static helpers shared by the activities: toast display, debug logging under LOGS_ID, random
 * values, current-time formatting and cursor dumps. Each method creates its own Random or
 * SimpleDateFormat per call, so no state is shared between calls. The one instance field,
 * listOfSensData, is a seven-slot array that starts with every slot null.
 */
package ru.vellavan.hitspeed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Random;

public class HelperClass
{

    public static final String LOGS_ID = "Log_key_hit_trainer_";

    public final SensitivityClass[] listOfSensData = new SensitivityClass[7];

    public static void makeToast(Context context, String input_string, int timeToShow)
    {

        Toast toast = Toast.makeText(context, input_string, timeToShow);
        toast.show();
    }

    public static int getRandomDirection()
    {
        Random random = new Random();
        // Uniform in 1..4 inclusive, because nextInt(4) yields 0..3.
        int result = random.nextInt(4) + 1;
        HelperClass.logString(LOGS_ID, "<->getRandom worked" + " result=" + result);
        return result;
    }

    public static int getRandomPause(int min, int max)
    {
        Random random = new Random();
        // Inclusive at both ends: min=500, max=1500 gives nextInt(1001)+500, which is 500..1500.
        // If max < min the bound is zero or negative and nextInt throws IllegalArgumentException.
        int result = random.nextInt(max - min + 1) + min;
        HelperClass.logString(LOGS_ID, "<->getRandomPause worked" + " result=" + result);
        return result;
    }

    public static String getMS()
    {
        Date myDate = new Date(System.currentTimeMillis());
        // Gives only seconds and milliseconds, e.g. "07.345", so the value wraps every 60 seconds.
        SimpleDateFormat mdfDateFormat = new SimpleDateFormat("ss.SSS");
        return mdfDateFormat.format(myDate);
    }

    public static double convertToDouble(String text)
    {
        // Unparsable text yields 0.0, which a caller cannot tell apart from a real zero. A null
        // argument makes Double.parseDouble throw NullPointerException, which this catch does not
        // handle.
        double res = 0.0;
        try
        {
            res = Double.parseDouble(text);
        }
        catch (NumberFormatException e)
        {
        }
        return res;
    }

    public static String getDate()
    {
        Date myDate = new Date(System.currentTimeMillis());
        // Uses the device's default time zone, with zero-padded fields and a 24-hour clock.
        SimpleDateFormat mdfDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        return mdfDateFormat.format(myDate);
    }
    public static String getPureDate()
    {
        Date myDate = new Date(System.currentTimeMillis());
        // Same format without the time part, so every call on the same local day returns the same
        // string.
        SimpleDateFormat mdfDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return mdfDateFormat.format(myDate);
    }

    public static void logString(String TAG, String msg)
    {
        Log.d(TAG, msg);
    }

    public static void logStringNew(String msg)
    {
        Log.d(LOGS_ID, msg);
    }

    public static void logCursor(@Nullable Cursor cursor)
    {
        // Logs one line per row made of "column = value; " pairs. It leaves the cursor past the
        // last row and does not close it, so a caller must reposition it before reading again and
        // close it afterwards.
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                String str;
                do
                {
                    str = "";
                    for (String cn : cursor.getColumnNames())
                    {
                        str = str.concat(cn + " = "
                                + cursor.getString(cursor.getColumnIndex(cn)) + "; ");
                    }
                    logString(LOGS_ID, str);
                } while (cursor.moveToNext());
            }
        }
        else
        {
            logString(LOGS_ID, "Cursor is null");
        }
    }
}
