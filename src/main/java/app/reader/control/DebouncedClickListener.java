package app.reader.control;

import android.os.SystemClock;
import android.view.View;

/**
 * debounced click listener，once per interval
 */
public class DebouncedClickListener implements View.OnClickListener {
    public View.OnClickListener listener;
    public long lastClickTime;
    public long interval;

    public DebouncedClickListener(View.OnClickListener listener,int interval) {
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long time = SystemClock.uptimeMillis();
        long timeSpan = time - lastClickTime;
        lastClickTime = time;
        // Every click resets the timer, even an ignored one, so clicks spaced under the interval
        // never pass.
        if (timeSpan > interval) {
            listener.onClick(v);
        }
    }
}
