/*
 * Purchase prompt with a buy button and an exit control. It pauses the viewer on create and
 * resumes it on destroy unless a purchase was marked pending. Tapping the backdrop closes it,
 * while taps on the content area are swallowed by a no-op listener. updateContent sets the
 * localized text and mirrors the exit icon for the current language.
 */
package com.quanozo.sdk.reader;

import app.reader.control.ToBuyExitListener;
import app.reader.control.ReaderToBuyNoopClickListener;
import app.reader.control.ToBuyCloseListener;
import app.reader.control.ToBuyPurchaseListener;
import app.reader.control.ValueCallback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.R;
import com.huawei.hms.runtimekit.container.kitsdk.KitFragment;

/**
 * 购买提示
 *
 */
public class ReaderToBuyFragment extends KitFragment {

    /**
     * These views are cached in onCreateView so updateContent can refresh them later.
     */
    public View exitView;
    public TextView descView;
    public TextView buyButton;
    /**
     * While true, onDestroy skips resuming the viewer and leaves it paused.
     */
    public boolean pendingPurchase;

    public ValueCallback<Integer> callback;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_read_to_buy, container, false);
        exitView = view.findViewById(R.id.to_buy_exit);
        descView = view.findViewById(R.id.tv_to_buy_desc);
        buyButton = view.findViewById(R.id.bt_to_buy);
        // The backdrop closes the prompt; the content area's own listener stops taps there from
        // reaching it.
        view.setOnClickListener(new ToBuyCloseListener(this));
        view.findViewById(R.id.bt_to_buy).setOnClickListener(new ToBuyPurchaseListener(this));
        view.findViewById(R.id.to_buy_exit).setOnClickListener(new ToBuyExitListener(this));
        view.findViewById(R.id.ll_to_buy_content)
                .setOnClickListener(new ReaderToBuyNoopClickListener(this));
        updateContent();
        return view;
    }

    /**
     * Requires the views cached in onCreateView, so it must not run before the view exists.
     */
    public void updateContent() {
        String languageFlag = getActivity().getResources().getString(R.string.language_flag);
        // A language_flag of "0" keeps the exit view unrotated; any other value turns it 180
        // degrees.
        exitView.setRotation(TextUtils.equals(languageFlag, "0") ? 0 : 180);
        descView.setText(R.string.to_buy_desc);
        buyButton.setText(R.string.to_buy);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuanoZoViewer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With a purchase pending, the viewer remains paused after the prompt goes away.
        if (!pendingPurchase) {
            QuanoZoViewer.resume();
        }
    }

    public static void dismiss(ReaderToBuyFragment f) {
        f.getFragmentManager()
                .beginTransaction()
                .remove(f)
                .commit();
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setPendingPurchase(final ReaderToBuyFragment f, boolean v) {
        f.pendingPurchase = v;
        return v;
    }
}
