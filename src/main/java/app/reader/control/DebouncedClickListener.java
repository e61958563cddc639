package app.reader.control;

import android.os.SystemClock;
import android.view.View;

/**
 * debounced click listener，1 second to do once
 */
public class DebouncedClickListener implements View.OnClickListener {
    public View.OnClickListener listener;
    public long lastClickTime;

    public DebouncedClickListener(View.OnClickListener listener,int interval) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long time = SystemClock.uptimeMillis();
        long timeSpan = time - lastClickTime;
        lastClickTime = time;
        // Every click resets the timer, even an ignored one, so clicks spaced under one second
        // never pass.
        if (timeSpan > 1000) {
            listener.onClick(v);
        }
    }
}
