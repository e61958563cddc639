package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderNetworkFragment;

/**
 * Ignores clicks on the network warning background.
 */
public class ReaderNetworkNoopClickListener implements View.OnClickListener {
    public ReaderNetworkNoopClickListener(ReaderNetworkFragment fragment){}

    /**
     * Ignores clicks; the fragment passed in is neither kept nor used.
     */
    @Override
    public void onClick(View v) {

    }
}
