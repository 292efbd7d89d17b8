/*
 * Sleeps for the given pause on its own thread, then broadcasts an intent limited to this app's
 * package, with the command code in the BROADCAST_COMMAND extra. WorkService schedules its round
 * steps this way, and its receiver switches on that code.
 */
package ru.vellavan.hitspeed;

import android.content.Context;
import android.content.Intent;

public class ThreadRestarter extends Thread {

    public final static String BROADCAST = "com.max.action.BROADCAST";
    public final static String BROADCAST_COMMAND = "broad_command";
    private Context _context;
    private int _pause;
    private int _code;

    public ThreadRestarter(Context context, int pause, int code){
        _context = context;
        _pause = pause;
        _code = code;
    }

    public void run() {
        HelperClass.logString(HelperClass.LOGS_ID,  "ThreadRestarter +++++++++++ public void run worked pause=" + _pause);
        try {
            // The pause is in milliseconds. An exception here, including an interrupt, skips the
            // broadcast, because the catch only swallows it.
            Thread.sleep(_pause);
            Intent intent = new Intent();
            intent.setAction(BROADCAST);
            // With setPackage, only receivers inside this app get the command.
            intent.setPackage(_context.getPackageName());
            intent.putExtra(BROADCAST_COMMAND, _code);
            HelperClass.logString(HelperClass.LOGS_ID,  "ThreadRestarter broadcasting pause=" + _pause + "  code=" + _code);
            _context.sendBroadcast(intent);
        }
        catch (Exception e){
            e.getMessage();
        }
    }
}
