/*
 * Acts as a timeout for one round. After MainActivity.MAXIMAL_TIME_OF_WAITING_MS it broadcasts
 * command 55 to this app's package, unless stopThreadStopper was called during the sleep.
 * WorkService starts a new one for each round and stops it when a hit is heard, so a round with an
 * early hit gets no timeout broadcast.
 */
package ru.vellavan.hitspeed;

import android.content.Context;
import android.content.Intent;

public class ThreadSensorStopper extends Thread {

    public final static String BROADCAST = "com.max.action.BROADCAST";
    public final static String BROADCAST_COMMAND = "broad_command";
    /**
     * Must equal the constant of the same name in WorkService, whose receiver treats 55 as "too
     * late".
     */
    final int BROADCAST_COMMAND_STOP_AFTER_MAXIMUM_SECONDS = 55;
    /**
     * Volatile because the listener thread clears it while this thread sleeps. It is read once,
     * right after the sleep.
     */
    private volatile boolean _isWorking = true;
    private Context _context;
    private Intent _intent;

    public ThreadSensorStopper(Context context) {
        _context = context;
        // Built once in the constructor and reused by run.
        _intent = new Intent(BROADCAST);
        _intent.setPackage(context.getPackageName());
        _intent.putExtra(BROADCAST_COMMAND, BROADCAST_COMMAND_STOP_AFTER_MAXIMUM_SECONDS);
    }

    public void run() {
        HelperClass.logString(HelperClass.LOGS_ID,  "================ ThreadSensorStopper public void run worked");
        try {
            Thread.sleep(MainActivity.MAXIMAL_TIME_OF_WAITING_MS);
            HelperClass.logString(HelperClass.LOGS_ID,  "================ ThreadSensorStopper sendBroadcast BROADCAST_COMMAND_STOP_AFTER_MAXIMUM_SECONDS " + BROADCAST_COMMAND_STOP_AFTER_MAXIMUM_SECONDS);
            if (_isWorking){
                _context.sendBroadcast(_intent);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public void stopThreadStopper(){
        _isWorking = false;
    }
}
