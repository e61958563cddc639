/*
 * Click listener whose constructor ignores the history fragment and whose click handler does
 * nothing at all.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderHistoryFragment;

public class ReaderHistoryNoopClickListener implements View.OnClickListener {

    public ReaderHistoryNoopClickListener(ReaderHistoryFragment fragment) {

    }

    @Override
    public void onClick(View v) {
    }
}
