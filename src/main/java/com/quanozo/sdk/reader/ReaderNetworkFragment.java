/*
 * Non-Wi-Fi network prompt with yes and no buttons wired to listeners that get this fragment.
 * Unlike the other reader dialogs, it neither pauses nor resumes QuanoZoViewer. Its onCreate and
 * onDestroy only call the superclass.
 */
package com.quanozo.sdk.reader;

import app.reader.control.NetworkYesClickListener;
import app.reader.control.NetworkNoClickListener;
import app.reader.control.ReaderNetworkNoopClickListener;
import app.reader.control.ValueCallback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanozo.sdk.R;
import com.huawei.hms.runtimekit.container.kitsdk.KitFragment;

/**
 * 非Wi-Fi网络提示
 *
 */
public class ReaderNetworkFragment extends KitFragment {

    public ValueCallback<Integer> callback;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_read_network_tips, container, false);
        // Taps on the background go to a no-op listener, so only the two buttons act.
        view.setOnClickListener(new ReaderNetworkNoopClickListener(this));
        view.findViewById(R.id.bt_read_network_yes)
                .setOnClickListener(new NetworkYesClickListener(this));
        view.findViewById(R.id.bt_read_network_no)
                .setOnClickListener(new NetworkNoClickListener(this));
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No QuanoZoViewer.pause here, so the viewer keeps running while this prompt shows.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
