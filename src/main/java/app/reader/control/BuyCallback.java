/*
 * Handles the purchase prompt's chosen index: 0 marks the control completed and 1 does not, but
 * both post an ExitRunnable to the control's handler after 500 ms. Any other index does nothing,
 * and a null index throws on unboxing.
 */
package app.reader.control;

public class BuyCallback implements ValueCallback<Integer> {
    public final ReaderControl control;

    public BuyCallback(ReaderControl control) {
        this.control = control;
    }

    @Override
    public void onResult(Integer index) {
        if (index == 0) { // BUY
            ReaderUtils.logDebug("EllaReaderControl", "click toBuy");
            ReaderControl.setCompleted(control, true);
            control.handler.postDelayed(new ExitRunnable(control), 500);
        } else if (index == 1) { // EXIT
            ReaderUtils.logDebug("EllaReaderControl", "click toBuy exit");
            control.handler.postDelayed(new ExitRunnable(control), 500);
        }
    }
}
