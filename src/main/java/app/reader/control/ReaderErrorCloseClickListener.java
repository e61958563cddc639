/*
 * Close button on the error screen: passes 0 to the fragment's callback if one is set, then
 * removes the fragment through its fragment manager.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderErrorFragment;

public class ReaderErrorCloseClickListener implements View.OnClickListener {
    public final ReaderErrorFragment fragment;

    public ReaderErrorCloseClickListener(ReaderErrorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onResult(0);
        }
        // Removal runs even when there is no callback, so the screen closes either way.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
