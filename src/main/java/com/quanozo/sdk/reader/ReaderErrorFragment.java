/*
 * In-app error overlay with a single close button. Like the other reader dialogs, it pauses
 * QuanoZoViewer on create and resumes it on destroy. The root view's no-op click listener keeps
 * taps inside the overlay.
 */
package com.quanozo.sdk.reader;

import app.reader.control.ReaderErrorCloseClickListener;
import app.reader.control.ReaderErrorNoopClickListener;
import app.reader.control.ValueCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.R;
import com.huawei.hms.runtimekit.container.kitsdk.KitFragment;

/**
 * App内部错误提示
 *
 */
public class ReaderErrorFragment extends KitFragment {

    public ValueCallback<Integer> callback;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root listener consumes taps outside the close button, so they do not reach views
        // underneath.
        final View view = inflater.inflate(R.layout.dialog_reader_error, container, false);
        view.setOnClickListener(new ReaderErrorNoopClickListener(this));
        view.findViewById(R.id.bt_read_close).setOnClickListener(new ReaderErrorCloseClickListener(this));
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The viewer stays paused for the whole time the fragment exists.
        QuanoZoViewer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QuanoZoViewer.resume();
    }

}
