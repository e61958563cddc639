/*
 * Click listener that only dismisses the history fragment and never calls its callback, so no
 * saved page is passed on.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderHistoryFragment;

public class HistoryNoClickListener implements View.OnClickListener {
    public final ReaderHistoryFragment fragment;

    public HistoryNoClickListener(ReaderHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ReaderHistoryFragment.dismiss(fragment);
    }
}
