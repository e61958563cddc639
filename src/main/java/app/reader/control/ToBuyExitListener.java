/*
 * Exit button on the buy prompt: passes 1 to the fragment's callback if one is set, sets the
 * fragment's pending-purchase flag, then dismisses it.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderToBuyFragment;

public class ToBuyExitListener implements View.OnClickListener {
    public final ReaderToBuyFragment fragment;

    public ToBuyExitListener(ReaderToBuyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onResult(1);
        }
        ReaderToBuyFragment.setPendingPurchase(fragment, true);
        // Dismissal runs even when there is no callback, so the prompt closes either way.
        ReaderToBuyFragment.dismiss(fragment);
    }
}
