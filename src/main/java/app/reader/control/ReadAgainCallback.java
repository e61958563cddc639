/*
 * Handles the end-of-book choice: index 0 sends the viewer back to page 1 to read again, index 1
 * exits through the control, and other values do nothing.
 */
package app.reader.control;

import cn.quanozo.QuanoZoViewer;

public class ReadAgainCallback implements ValueCallback<Integer> {
    public final ReaderControl control;

    public ReadAgainCallback(ReaderControl control) {
        this.control = control;
    }

    @Override
    public void onResult(Integer index) {
        if (index == 0) {
            // RE_READ
            QuanoZoViewer.gotoPage(1);
            ReaderUtils.logDebug("EllaReaderControl", "reader end reRead!");
        } else if (index == 1) {
            // EXIT
            ReaderControl.exitReader(control);
        }
    }
}
