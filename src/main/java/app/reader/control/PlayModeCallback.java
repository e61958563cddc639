package app.reader.control;

import android.view.View;

import cn.quanozo.QuanoZoViewer;

public class PlayModeCallback implements ValueCallback<Byte> {
    public final ReaderControl control;

    public PlayModeCallback(ReaderControl control) {
        this.control = control;
    }

    @Override
    public void onResult(Byte value) {
        // A null value throws here. The pause button shows only for mode 1, and the play button is
        // always hidden.
        byte mode = value.byteValue();
        QuanoZoViewer.setBookPlayMode(Byte.valueOf(mode));
        control.pauseButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        ReaderControl.setPaused(control, false);
        control.playButton.setVisibility(View.GONE);
        // Mode 0 shows the up and down buttons with 16 dp side padding. Mode 1 hides them and
        // removes the padding. Mode 3 sends message 5 now and message 6 after three seconds.
        switch (mode) {
            case 0:
                control.upButton.setVisibility(View.VISIBLE);
                control.downButton.setVisibility(View.VISIBLE);
                control.pagesLayout.setPadding(ReaderUtils.dpToPx(control.pagesText.getContext(), 16), 0, ReaderUtils.dpToPx(control.pagesText.getContext(), 16), 0);
                break;
            case 1:
                int buttonWidth = control.menuButton.getWidth();
                int margin = ReaderUtils.dpToPx(control.menuButton.getContext(), 16);
                control.upButton.setVisibility(View.GONE);
                control.downButton.setVisibility(View.GONE);
                control.pagesLayout.setPadding(0, 0, 0, 0);
                break;
            case 3:
                control.handler.sendEmptyMessage(5);
                control.handler.sendEmptyMessageDelayed(6, 3000L);
                break;
            default:
                // No action needed
                break;
        }
    }
}
