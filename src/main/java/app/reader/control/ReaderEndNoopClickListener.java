/*
 * Click listener whose constructor ignores the end fragment and whose click handler does nothing.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderEndFragment;

public class ReaderEndNoopClickListener implements View.OnClickListener {

    public ReaderEndNoopClickListener(ReaderEndFragment fragment) {

    }

    @Override
    public void onClick(View v) {
    }
}
