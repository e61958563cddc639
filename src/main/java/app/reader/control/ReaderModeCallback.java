/*
 * On result 0, builds a mode-chooser fragment whose choice goes to a PlayModeCallback for the
 * control, and adds it over the viewer activity's content under the tag "reader_mode". Any other
 * result does nothing, and a null value throws on unboxing.
 */
package app.reader.control;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.reader.ReaderModeChooseFragment;
import com.huawei.hms.runtimekit.container.kitsdk.KitFragmentManager;

public class ReaderModeCallback implements ValueCallback<Integer> {
    public final ReaderControl control;

    public ReaderModeCallback(ReaderControl control) {
        this.control = control;
    }

    @Override
    public void onResult(Integer value) {
        int result = value;
        if (result == 0) {
            ReaderModeChooseFragment fragment = new ReaderModeChooseFragment();
            fragment.callback = new PlayModeCallback(control);
            try {
                ReaderUtils.logDebug("EllaReaderControl", "----show Reader Mode Choose Dialog");
                KitFragmentManager fragmentManager = QuanoZoViewer.getActivity().getFragmentManager();
                // The tag check stops a second chooser from being added while one is already
                // registered with the manager.
                if (fragmentManager.findFragmentByTag("reader_mode") == null) {
                    fragmentManager.beginTransaction().add(android.R.id.content, fragment, "reader_mode").commit();
                }
            } catch (Exception e) {
                // Any failure while showing the chooser prints the trace and finishes the viewer
                // library, so the reader is not left without a mode.
                e.printStackTrace();
                QuanoZoViewer.finishLib();
            }
        }
    }

}
