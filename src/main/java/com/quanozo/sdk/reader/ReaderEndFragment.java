/*
 * End-of-book overlay with reread and exit buttons. It pauses the viewer while it exists and
 * resumes it when destroyed. Taps on the background go to a no-op listener, so they do not fall
 * through to the viewer beneath.
 */
package com.quanozo.sdk.reader;

import app.reader.control.ReaderEndRereadClickListener;
import app.reader.control.ReaderEndExitClickListener;
import app.reader.control.ReaderEndNoopClickListener;
import app.reader.control.ValueCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.R;
import com.huawei.hms.runtimekit.container.kitsdk.KitFragment;

public class ReaderEndFragment extends KitFragment {

    public ValueCallback<Integer> callback;

    /**
     * Each click listener receives this fragment, so it can reach the fragment and its callback.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_cover, container, false);
        view.setOnClickListener(new ReaderEndNoopClickListener(this));
        view.findViewById(R.id.reader_reread).setOnClickListener(new ReaderEndRereadClickListener(this));
        view.findViewById(R.id.reader_exit).setOnClickListener(new ReaderEndExitClickListener(this));
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with resume in onDestroy; every pause here is undone when the fragment goes away.
        QuanoZoViewer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QuanoZoViewer.resume();
    }

}
