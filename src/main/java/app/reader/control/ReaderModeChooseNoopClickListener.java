/*
 * Does nothing on click; setting it still makes a view clickable, so touches stop there rather
 * than reaching views beneath.
 */
package app.reader.control;

import android.view.View;

import com.quanozo.sdk.reader.ReaderModeChooseFragment;

/**
 * Ignores clicks on the mode chooser background.
 */
public class ReaderModeChooseNoopClickListener implements View.OnClickListener {
    public ReaderModeChooseNoopClickListener(ReaderModeChooseFragment fragment){}

    @Override
    public void onClick(View v) {

    }
}
