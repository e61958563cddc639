package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderHistoryFragment;

public class HistoryYesClickListener implements View.OnClickListener {
    public final ReaderHistoryFragment fragment;

    public HistoryYesClickListener(ReaderHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes the fragment's saved page to the callback, then dismisses whether or not a
        // callback exists.
        if (fragment.callback != null) {
            fragment.callback.onResult(fragment.historyPage);
        }

        ReaderHistoryFragment.dismiss(fragment);
    }
}
