/*
 * Reading-history prompt with yes and no buttons. It pauses the viewer while shown and resumes it
 * on destroy. A HistoryDismissTask is posted to the fragment's own handler 3000 ms after the view
 * is created. The static dismiss cancels that pending task before removing the fragment, so the
 * task cannot run after removal.
 */
package com.quanozo.sdk.reader;

import app.reader.control.HistoryNoClickListener;
import app.reader.control.HistoryDismissTask;
import app.reader.control.HistoryYesClickListener;
import app.reader.control.ReaderHistoryNoopClickListener;
import app.reader.control.ValueCallback;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.R;
import com.huawei.hms.runtimekit.container.kitsdk.KitFragment;

/**
 * 图书阅读历史 弹窗提示
 *
 */
public class ReaderHistoryFragment extends KitFragment {

    /**
     * Created on the thread that constructs the fragment; it holds only the delayed dismiss task.
     */
    public Handler handler = new Handler();
    public int historyPage;
    public ValueCallback<Integer> callback;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_read_history_tips, container, false);
        view.setOnClickListener(new ReaderHistoryNoopClickListener(this));
        view.findViewById(R.id.bt_read_history_yes)
                .setOnClickListener(new HistoryYesClickListener(this));
        view.findViewById(R.id.bt_read_history_no)
                .setOnClickListener(new HistoryNoClickListener(this));
        // After 3 seconds without an answer, the task handles the prompt through this fragment.
        handler.postDelayed(new HistoryDismissTask(this), 3000);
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

    /**
     * Clears every queued callback first; otherwise the delayed task could still fire after the
     * fragment was removed.
     */
    public static void dismiss(ReaderHistoryFragment f) {
        f.handler.removeCallbacksAndMessages(null);
        f.getFragmentManager()
                .beginTransaction()
                .remove(f)
                .commit();
    }

}
