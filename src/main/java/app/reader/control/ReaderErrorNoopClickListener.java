/*
 * Click listener whose constructor ignores the error fragment and whose click handler does nothing
 * at all.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderErrorFragment;

public class ReaderErrorNoopClickListener implements View.OnClickListener {


    public ReaderErrorNoopClickListener(ReaderErrorFragment fragment) {

    }

    @Override
    public void onClick(View v) {
    }
}
