/*
 * Inflates the reader menu layout into a wrap-content popup whose play-setting item reports 0 to
 * the given callback and then dismisses the popup. The window is not shown here; callers display
 * it through the public popupWindow field, as PopupShowRunnable does.
 */
package app.reader.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanozo.sdk.R;

/**
 * reader menu popup
 */
public class ReaderMenuPopup {
    public ReaderMenuPopup(Context context, final ValueCallback<Integer> callback) {
        View root_view = View.inflate(context, R.layout.popup_reader_menu, null);

        root_view.findViewById(R.id.tvPlaySetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onResult(0);
                // popupWindow is read at click time, after the constructor below has assigned it.
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(root_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);

    }

    public PopupWindow popupWindow;
}
