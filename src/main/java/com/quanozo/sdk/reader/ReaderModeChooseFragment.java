/*
 * Play-mode chooser showing hand and auto radio buttons. The initial selection comes from
 * QuanoZoViewer.getBookPlayMode. Changes go to PlayModeCheckListener, and the cancel text closes
 * the fragment. The viewer is paused while the chooser exists and resumed when it is destroyed.
 */
package com.quanozo.sdk.reader;

import app.reader.control.CloseFragmentClickListener;
import app.reader.control.ReaderModeChooseNoopClickListener;
import app.reader.control.PlayModeCheckListener;
import app.reader.control.ValueCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.R;
import com.huawei.hms.runtimekit.container.kitsdk.KitFragment;

/**
 * 图书阅读模式选择弹窗
 *
 */
public class ReaderModeChooseFragment extends KitFragment {

    /**
     * Play-mode value meaning hand mode; any other value from the viewer is shown as auto.
     */
    public final static int MODE_HAND = 0;

    /**
     * Typed Byte, unlike the Integer callbacks of the other reader dialogs.
     */
    public ValueCallback<Byte> callback;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_read_mode, container, false);
        view.setOnClickListener(new ReaderModeChooseNoopClickListener(this));
        final RadioGroup mode = view.findViewById(R.id.rg_play_mode);
        // E.g. getBookPlayMode() returning 0 checks the hand button, and 1 checks auto.
        mode.check(QuanoZoViewer.getBookPlayMode() == MODE_HAND ? R.id.rb_play_mode_hand : R.id.rb_play_mode_auto);
        // The listener is attached after the initial check, so that preset does not trigger it.
        mode.setOnCheckedChangeListener(new PlayModeCheckListener(this));
        view.findViewById(R.id.tv_play_mode_cancel)
                .setOnClickListener(new CloseFragmentClickListener(this));
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuanoZoViewer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QuanoZoViewer.resume();
    }


}
