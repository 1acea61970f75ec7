/*
 * Each instance owns one Handler on the main looper, so every run happens on the UI thread and
 * stop() clears only this instance's posts. init() must come before delaypost or repeatpost, which
 * use the handler with no null check, while stop() and reset() also work without it. The log line
 * and the repeat's next delay read interval when a run fires, so a change to interval takes effect
 * on the next run.
 */
package my.Manager;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer on the main looper whose interval is in seconds: delaypost runs a function once,
 * repeatpost runs it every interval until stopRepeat(). Each instance cancels only its own posts.
 */
public class HandlerPostActivity {

    public interface FinishFunction {
        void execute();
    }

    public String tagStr = "";
    public int interval = 0;

    private Handler handler;

    public void init() {
        // The handler is created only once, so posts made before a later reset() stay on the same
        // handler and stop() can still remove them.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /** Cancels what is pending and leaves the timer ready to be armed again. */
    public void reset() {
        init();
        stop();
    }

    public void delaypost(final FinishFunction function) {
        // The delay is interval seconds times 1000L, done in long arithmetic so a large interval
        // cannot overflow int: interval 2 gives 2000 ms, and 0 runs on the next looper turn.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogTool.d(tagStr, "delaypost: " + interval);
                function.execute();
            }
        }, interval * 1000L);
    }

    public void repeatpost(final FinishFunction function) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogTool.d(tagStr, "repeatpost: " + interval);
                // The next run is posted first, so that the function may stop the repeat.
                handler.postDelayed(this, interval * 1000L);
                function.execute();
            }
        }, interval * 1000L);
    }

    public void stop() {
        if (handler != null) {
            // Passing null removes every pending callback and message of this handler, so it also
            // cancels a pending delaypost; stopRepeat() does exactly the same.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void stopRepeat() {
        stop();
    }
}
