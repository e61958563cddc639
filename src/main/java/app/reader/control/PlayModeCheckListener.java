package app.reader.control;

import android.widget.RadioGroup;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.R;
import com.quanozo.sdk.reader.ReaderModeChooseFragment;

/**
 * play mode choose
 */
public class PlayModeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ReaderModeChooseFragment fragment;

    public PlayModeCheckListener(ReaderModeChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Hand mode reports read mode and auto mode reports auto-play; any other id returns early
        // and leaves the fragment shown.
        if (checkedId == R.id.rb_play_mode_hand) {
            if(fragment.callback!=null){
                fragment.callback.onResult(QuanoZoViewer.PLAY_MODE_READ);
            }
        } else if (checkedId == R.id.rb_play_mode_auto) {
            if(fragment.callback!=null){
                fragment.callback.onResult(QuanoZoViewer.PLAY_MODE_AUTO_PLAY);
            }
        } else {
            return;
        }
        // Reached only for the two known ids, and the fragment is removed even without a callback.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
