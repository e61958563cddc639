package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderModeChooseFragment;

/**
 * mode choose stub
 */
public class ModeChooseStubListener implements View.OnClickListener {
    public ModeChooseStubListener(ReaderModeChooseFragment fragment){}

    /**
     * Ignores clicks; the fragment passed in is neither kept nor used.
     */
    @Override
    public void onClick(View v) {

    }
}
