package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderToBuyFragment;

/**
 * Ignores every click. The fragment passed in is not kept.
 */
public class ReaderToBuyNoopClickListener implements View.OnClickListener {

    public ReaderToBuyNoopClickListener(ReaderToBuyFragment fragment) {

    }

    @Override
    public void onClick(View v) {
    }
}
