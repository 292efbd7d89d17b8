package standin;

import android.media.MediaRecorder;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the microphone, a device that can't be had under Robolectric: a shadow of
 * MediaRecorder (name it in a test's @Config(shadows = ...)) whose getMaxAmplitude reports the
 * loudness of what the microphone hears. What it hears is queued with hear(): each recording that
 * starts takes the next sound, silent until that many milliseconds after start() and loud from
 * then on; a negative delay, or an empty queue, is a silent recording.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
    /** Loudness of a hit, above both sensitivities the app uses (500 and 1200). */
    public static final int LOUD = 20000;
    private static final Queue<Integer> SOUNDS = new ConcurrentLinkedQueue<>();
    private volatile long _loudFrom = Long.MAX_VALUE;

    /** Queues the sounds of the next recordings, one delay in milliseconds each. */
    public static void hear(Integer... delaysMs) {
        SOUNDS.clear();
        for (Integer delay : delaysMs) {
            SOUNDS.add(delay);
        }
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        Integer delay = SOUNDS.poll();
        _loudFrom = delay == null || delay < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + delay;
    }

    @Implementation
    protected int getMaxAmplitude() {
        return System.currentTimeMillis() >= _loudFrom ? LOUD : 0;
    }
}
