/*
 * Runnable that dismisses the given history fragment through its static dismiss helper, so the
 * dismissal can be posted or delayed.
 */
package app.reader.control;

import com.quanozo.sdk.reader.ReaderHistoryFragment;

public class HistoryDismissTask implements Runnable {

    public final ReaderHistoryFragment fragment;

    public HistoryDismissTask(ReaderHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ReaderHistoryFragment.dismiss(fragment);
    }
}
