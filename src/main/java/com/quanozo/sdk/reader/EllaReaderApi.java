/*
 * Singleton entry point of the reader SDK. init stores the application context and picks the
 * server URL. startRead then filters repeated launches, builds the intent extras with buildParams
 * and starts EllaReaderActivity. buildParams derives the memory, screen size, resolution policy
 * and book path, and copies the signed parameters with their keys sorted. init must run before
 * startRead, which throws otherwise. The active flag is shared with EllaReaderActivity, which sets
 * and clears it.
 */
package com.quanozo.sdk.reader;

import app.reader.control.MemInfoReader;
import app.reader.control.ReaderUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.quanozo.QuanoZoViewer;

import com.huawei.hms.runtimekit.container.kitsdk.KitActivity;

import java.io.File;
import java.util.Iterator;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读api, 提供init和启动阅读接口
 */
public class EllaReaderApi {

    /**
     * Link mode for the production server; any value other than these two leaves serverUrl
     * unchanged.
     */
    public static final int LinkMode_Api = 1;
    // QA环境
    public static final int LinkMode_Qa = 2;

    public Context appContext;

    /**
     * Defaults to true, so EllaReaderActivity logs the orientation until setIsDebug(false) is
     * called.
     */
    public boolean debug = true;

    /**
     * Written by EllaReaderActivity: true from landscape onCreate until onDestroy.
     */
    public boolean active;

    /**
     * Volatile so a thread calling startRead sees the flag set by init on another thread.
     */
    public volatile boolean initialized;

    /**
     * Timestamp of the last launch attempt that passed the interval check.
     */
    public long lastStartTime;

    public PlayerSdkListener listener;
    public String serverUrl;
    /**
     * Starts as "visitor"; buildParams replaces it with signedParam's openId when present.
     */
    public String uid = "visitor";

    /**
     * The holder class is loaded on the first getInstance call, creating the single instance
     * lazily.
     */
    public static class InstanceHolder {
        public static final EllaReaderApi INSTANCE = new EllaReaderApi();
    }

    public static EllaReaderApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Fails loudly instead of returning null when init has not stored a context.
     */
    public Context context() {
        if (appContext == null) {
            throw new RuntimeException("please init sdk first!");
        }
        return appContext;
    }

    public String getUid() {
        return this.uid;
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold an
     * activity.
     */
    public void init(Context context, int linkMode) {
        if (context == null) {
            throw new IllegalArgumentException("EllaReaderApi init error: context should not be null");
        }
        this.appContext = context.getApplicationContext();
        if (linkMode == LinkMode_Api) {
            this.serverUrl = "https://api.reader.example";
        } else if (linkMode == LinkMode_Qa) {
            this.serverUrl = "https://qa.reader.example";
        }
        initialized = true;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setIsDebug(boolean isDebug) {
        this.debug = isDebug;
    }

    /**
     * Launch steps, in order: require init, reject calls within 1000 ms of the last accepted one,
     * reject while a reader is active, then build extras and start the activity. The listener is
     * stored before the params are built, so it is kept even when building fails.
     */
    public void startRead(
            final Context context,
            final Bundle params,
            final PlayerSdkListener listener) {
        if (!initialized) {
            throw new RuntimeException("please init sdk first!");
        }
        // 过滤短期单击事件
        long thisTime = System.currentTimeMillis();
        // E.g. an accepted call at t=10000 followed by one at t=10600 gives 600 < 1000, so the
        // second is dropped without updating lastStartTime.
        if (thisTime - lastStartTime < 1000) {
            Log.e("EllaReaderApi", "EllaReaderActivity start interval time too short");
            return;
        }
        // Updated before the active check, so a call rejected for being active still restarts the
        // 1000 ms window.
        lastStartTime = thisTime;
        // 过滤短期重复启动
        if (active) {
            Log.e("EllaReaderApi", "EllaReaderActivity is active, should exit first...");
            return;
        }
        ReaderUtils.logDebug("EllaReaderApi", "EllaReaderActivity start Read...");
        this.listener = listener;
        final Intent intent = new Intent(context, EllaReaderActivity.class);
        // Starting an activity from a non-activity context, such as the application context,
        // requires a new task.
        if (!(context instanceof KitActivity)) {
            //添加新的任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any JSONException, e.g. null params or a missing or unparsable signedParam, is logged
        // and the launch is abandoned.
        try {
            intent.putExtras(buildParams(context, params));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("EllaReaderApi", "param err");
            return;
        }
        context.startActivity(intent);
    }

    public final Bundle buildParams(Context context, Bundle params) throws JSONException {
        if (params == null) {
            throw new JSONException("param is empty");
        }
        Bundle bundle = new Bundle();
        ReaderUtils readerUtils = ReaderUtils.InstanceHolder.INSTANCE;
        bundle.putInt("page", 1);//默认起始页

        // A result of -1 triggers the fallback: (MemFree + Cached) * 9 / 10 in integer arithmetic,
        // e.g. (1000000 + 500000) * 9 / 10 = 1350000.
        long memAvailable = MemInfoReader.readMemInfo("MemAvailable");
        if (memAvailable == -1) {
            memAvailable = (MemInfoReader.readMemInfo("MemFree") + MemInfoReader.readMemInfo("Cached")) * 9 / 10;
        }
        // Takes 90% and divides by 1024 twice, e.g. 2097152 * 0.9 / 1024 / 1024 = 1.8.
        float memorySize = memAvailable * 0.9F / 1024F / 1024F;//设备可用内存
        bundle.putFloat("memorySize", memorySize);

        // Screen size is cached on the ReaderUtils singleton, so only the first call chooses
        // 2208x1242 or 1334x750.
        int[] cocos2dxSize = readerUtils.screenSize;
        if (cocos2dxSize == null) {
            if (TextUtils.equals(readerUtils.getScreenType(context), "Iphone2208")) {
                readerUtils.screenSize = new int[]{2208, 1242};
            } else {
                readerUtils.screenSize = new int[]{1334, 750};
            }
            cocos2dxSize = readerUtils.screenSize;
        }
        int cocos2dxWidth = cocos2dxSize[0]; // 宽度
        int cocos2dxHeight = cocos2dxSize[1]; // 高度
        bundle.putInt("width", cocos2dxWidth);
        bundle.putInt("height", cocos2dxHeight);

        readerUtils.getScreenType(context);
        String screenType = readerUtils.screenType;
        // Iphone2208 screens get aspect 2.0 and FIXED_WIDTH; all others get 1.0 and FIXED_HEIGHT.
        float cocos2dxAspectRatio = TextUtils.equals(screenType, "Iphone2208") ? 2.0f : 1.0f;
        bundle.putFloat("aspectRatio", cocos2dxAspectRatio);

        readerUtils.getScreenType(context);
        screenType = readerUtils.screenType;
        String cocos2dxResolutionPolicy = TextUtils.equals(screenType, "Iphone2208") ? "FIXED_WIDTH" : "FIXED_HEIGHT";
        bundle.putString("resolutionPolicy", cocos2dxResolutionPolicy);
        bundle.putByte("preloadMode", QuanoZoViewer.PRELOAD_MODE_SINGLE);
        bundle.putString("serviceUrl", this.serverUrl);
        JSONObject jsonParams = new JSONObject();

        TreeSet<String> sortedKey = new TreeSet<>();
        jsonParams.put("signature", params.getString("signature"));
        // A missing signedParam defaults to an empty string, which the JSONObject constructor
        // rejects with JSONException.
        JSONObject signedParam = new JSONObject(params.getString("signedParam", ""));
        bundle.putString("courseId", signedParam.optString("courseId"));
        bundle.putString("lessonId", signedParam.optString("lessonId"));
        // The content folder is filesDir/quanozo/<courseId>/<resolution>, as needsDownload reads it.
        String resolutionFolder = TextUtils.equals(screenType, "Iphone2208") ? "Iphone2208" : "Iphone1334";
        File cocos2dxBookPath = new File(context.getFilesDir(), "quanozo/" + signedParam.optString("courseId") + "/" + resolutionFolder);
        bundle.putString("bookPath", cocos2dxBookPath.getAbsolutePath());// 图书内容的路径
        // Bundle.getBoolean yields false when the caller did not set nonWifiDownload.
        bundle.putBoolean("isOpenNonWifiDownload",params.getBoolean("nonWifiDownload"));

        // Falls back to the current uid, so a missing openId keeps the previous user or "visitor".
        this.uid = signedParam.optString("openId", uid);

        Iterator<String> iterator = signedParam.keys();
        while (iterator.hasNext()) {
            sortedKey.add(iterator.next());
        }

        // Rebuilds signedParam with keys inserted in ascending order, e.g. lessonId, courseId,
        // openId become courseId, lessonId, openId.
        JSONObject sortedParam = new JSONObject();
        for (String key : sortedKey) {
            sortedParam.put(key, signedParam.opt(key));
        }
        jsonParams.put("signedParam", sortedParam.toString());
        bundle.putString("jsonParam", jsonParams.toString());
        return bundle;
    }

}
