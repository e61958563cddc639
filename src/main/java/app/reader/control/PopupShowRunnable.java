/*
 * Runnable that shows a menu's popup window over an anchor view, pinned to the top of that view's
 * window. A language flag string resource chooses the side, and the offsets are 24 dp across and
 * 56 dp down.
 */
package app.reader.control;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.quanozo.sdk.R;

/**
 * popup show
 */
public class PopupShowRunnable implements Runnable {
    public final ReaderMenuPopup menu;
    public final View anchorView;

    public PopupShowRunnable(ReaderMenuPopup menu,View anchorView){
        this.menu=menu;
        this.anchorView=anchorView;
    }

    @Override
    public void run() {
        String languageFlag = anchorView.getContext().getResources().getString(R.string.language_flag);
        // language flag "1" anchors the popup top-left, otherwise top-right
        if (TextUtils.equals(languageFlag, "1")) {
            PopupWindow popupWindow = menu.popupWindow;
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, ReaderUtils.dpToPx(anchorView.getContext(), 24.0F), ReaderUtils.dpToPx(anchorView.getContext(), 56.0F));
        }else{
            PopupWindow popupWindow = menu.popupWindow;
            // With right gravity the 24 dp x offset counts inward from the right edge, so both
            // branches sit the same distance from their own side.
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, ReaderUtils.dpToPx(anchorView.getContext(), 24.0F), ReaderUtils.dpToPx(anchorView.getContext(), 56.0F));
        }
    }
}
