/*
 * Exit button on the end screen: passes 1 to the fragment's callback if one is set, then removes
 * the fragment through its fragment manager.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderEndFragment;

public class ReaderEndExitClickListener implements View.OnClickListener {
    public final ReaderEndFragment fragment;

    public ReaderEndExitClickListener(ReaderEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onResult(1);
        }
        // Removal runs even when there is no callback, so the screen closes either way.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
