/*
 * Click listener that reports 0 to the network fragment's callback when one is set, then removes
 * the fragment in a new transaction.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderNetworkFragment;

public class NetworkNoClickListener implements View.OnClickListener {
    public final ReaderNetworkFragment fragment;

    public NetworkNoClickListener(ReaderNetworkFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(View v) {
        if(fragment.callback!=null){
            fragment.callback.onResult(0);
        }
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
