package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderNetworkFragment;

/**
 *  network stub
 */
public class NetworkStubListener implements View.OnClickListener {
    public NetworkStubListener(ReaderNetworkFragment fragment){}

    /**
     * Ignores clicks; the fragment passed in is neither kept nor used.
     */
    @Override
    public void onClick(View v) {

    }
}
