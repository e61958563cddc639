package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderEndFragment;
import com.huawei.hms.runtimekit.container.kitsdk.KitFragment;

public class ReaderEndExitClickListener implements View.OnClickListener {
    public final ReaderEndFragment fragment;

    public ReaderEndExitClickListener(ReaderEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The callback gets 1 before the fragment is removed. Removal happens even without a
        // callback.
        if (fragment.callback != null) {
            fragment.callback.onResult(1);
        }
        KitFragment kitFragment = fragment;
        kitFragment.getFragmentManager().beginTransaction().remove(kitFragment).commit();
    }
}
