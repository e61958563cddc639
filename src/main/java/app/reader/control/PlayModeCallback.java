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
        // A null value throws here. The pause button shows only for auto-play, and the play button
        // is always hidden.
        byte mode = value.byteValue();
        QuanoZoViewer.setBookPlayMode(mode);
        control.pauseButton.setVisibility(mode == QuanoZoViewer.PLAY_MODE_AUTO_PLAY ? View.VISIBLE : View.GONE);
        ReaderControl.setPaused(control, false);
        control.playButton.setVisibility(View.GONE);
        // Read mode shows the up and down buttons with 16 dp side padding. Auto-play hides them and
        // removes the padding. Education sends message 5 now and message 6 after three seconds.
        switch (mode) {
            case QuanoZoViewer.PLAY_MODE_READ:
                control.upButton.setVisibility(View.VISIBLE);
                control.downButton.setVisibility(View.VISIBLE);
                control.pagesLayout.setPadding(ReaderUtils.dpToPx(control.pagesText.getContext(), 16), 0, ReaderUtils.dpToPx(control.pagesText.getContext(), 16), 0);
                break;
            case QuanoZoViewer.PLAY_MODE_AUTO_PLAY:
                control.upButton.setVisibility(View.GONE);
                control.downButton.setVisibility(View.GONE);
                control.pagesLayout.setPadding(0, 0, 0, 0);
                break;
            case QuanoZoViewer.PLAY_MODE_EDUCATION:
                control.handler.sendEmptyMessage(5);
                control.handler.sendEmptyMessageDelayed(6, 3000L);
                break;
            default:
                // No action needed
                break;
        }
    }
}
