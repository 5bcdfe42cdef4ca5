package BraviBex;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The background timer of the pools: on each tick every pool retires the sessions it no longer
 * keeps, and the timer stops once no pool holds a session.
 */
public class TaskTimer {
    private final Timer timer = new Timer("ConnectionPoolTimer", true);

    public void schedule(long delay, long period) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ConnectionPoolRegistry.sweepPools();
                ConnectionPoolRegistry.releaseTimerIfIdle();
            }
        }, delay, period);
    }

    public void stop() {
        timer.cancel();
    }
}
