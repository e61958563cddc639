/*
 * Moves the viewer to the history page it receives.
 */
package app.reader.control;

import cn.quanozo.QuanoZoViewer;

public class HistoryPageCallback implements ValueCallback<Integer> {
    public HistoryPageCallback(ReaderControl control) {
    }


    @Override
    public void onResult(Integer value) {
        // Only pages above 1 trigger a jump; 1, 0 and negatives are ignored, and a null value
        // throws on unboxing.
        if (value > 1) {
            ReaderUtils.logDebug("EllaReaderControl", "history gotoPage index=" + value);
            QuanoZoViewer.gotoPage(value);
        }
    }
}
