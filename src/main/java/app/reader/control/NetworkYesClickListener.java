/*
 * Click listener that reports 1 to the network fragment's callback when one is set, then removes
 * the fragment in a new transaction.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderNetworkFragment;

public class NetworkYesClickListener implements View.OnClickListener {
    public final ReaderNetworkFragment fragment;

    public NetworkYesClickListener(ReaderNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.callback!=null){
            fragment.callback.onResult(1);
        }
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();

    }
}
