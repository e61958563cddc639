/*
 * Click handler for the buy action: it reports result 0 to the fragment's callback when one is
 * set, marks a pending purchase, then dismisses the fragment.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderToBuyFragment;

public class ToBuyPurchaseListener implements View.OnClickListener {
	public final ReaderToBuyFragment fragment;

	@Override
	public void onClick(View v) {
		ValueCallback<Integer> callback = fragment.callback;
		if (callback != null) {
			callback.onResult(0);
		}
		// The pending flag is set before dismissing, so it is already in place when the fragment
		// closes.
		ReaderToBuyFragment.setPendingPurchase(fragment, true);
		ReaderToBuyFragment.dismiss(fragment);
	}

	public ToBuyPurchaseListener(ReaderToBuyFragment fragment) {
		this.fragment = fragment;
	}
}
