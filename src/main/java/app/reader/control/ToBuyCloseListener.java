/*
 * Click handler that closes the given buy fragment through its static dismiss helper, without
 * calling back or marking a purchase.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderToBuyFragment;

public class ToBuyCloseListener implements View.OnClickListener {
	public final ReaderToBuyFragment fragment;

	public ToBuyCloseListener(ReaderToBuyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ReaderToBuyFragment.dismiss(fragment);
	}
}
