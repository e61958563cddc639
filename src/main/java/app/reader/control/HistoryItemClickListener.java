package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderHistoryFragment;

public class HistoryItemClickListener implements View.OnClickListener {
    public final ReaderHistoryFragment fragment;

    public HistoryItemClickListener(ReaderHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes the fragment's counter to the callback, then dismisses whether or not a callback
        // exists.
        if (fragment.callback != null) {
            fragment.callback.onResult(fragment.counter);
        }

        ReaderHistoryFragment.dismiss(fragment);
    }
}
