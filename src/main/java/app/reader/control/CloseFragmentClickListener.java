/*
 * Click listener that closes its mode-chooser fragment by removing it in a new fragment
 * transaction, without reporting any result to a callback.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderModeChooseFragment;

/**
 * fragment close
 */
public class CloseFragmentClickListener implements View.OnClickListener {
    public final ReaderModeChooseFragment fragment;

    public CloseFragmentClickListener(ReaderModeChooseFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
