/*
 * Exposes an IKitService binder that starts the picture-book reader on a "start" command and
 * reports the session back through the kit callback. A client first calls registerCallback, which
 * stores its IKitCallback in the KitManager singleton. invoke("start", args) then initializes the
 * reader once per service instance, maps the client's argument keys onto the reader's parameter
 * bundle and starts reading. An anonymous PlayerSdkAdapter keeps the latest values from onFinish.
 * When the reader activity is destroyed, it sends "purchase" if a buy click was reported, then
 * "stop" with progress and read time. The callback is looked up at destroy time, so a later
 * registerCallback changes where those reports go.
 */
package com.huawei.yila;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.quanozo.sdk.reader.EllaReaderApi;
import com.huawei.common.log.EduKitsLog;
import com.huawei.common.manager.KitManager;
import com.huawei.educenter.IKitCallback;
import com.huawei.educenter.IKitService;
import com.huawei.hms.runtimekit.container.kitsdk.KitActivity;

public class KitService extends com.huawei.hms.runtimekit.container.kitsdk.KitService {
    private static final String TAG = "KitService";
    /**
     * Keys the reader expects in its parameter bundle; ReaderService builds the same keys from
     * string literals.
     */
    private static final String NON_WIFI_DOWNLOAD = "nonWifiDownload";
    private static final String SIGNED_PARAM = "signedParam";
    private static final String SIGNATURE = "signature";
    private final ServiceBinder serviceBinder = new ServiceBinder();
    /**
     * Guards the one-time reader init; it belongs to this service instance and is not reset in
     * onDestroy.
     */
    private boolean mIsReaderInit = false;

    @Override
    public void onCreate() {
        EduKitsLog.i(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        EduKitsLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        EduKitsLog.i(TAG, "onBind");
        return serviceBinder;
    }

    private class ServiceBinder extends IKitService.Stub {

        /**
         * Any exception thrown while dispatching is logged here and replaced by a bare
         * RemoteException, so the client gets no local details.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            try {
                return super.onTransact(code, data, reply, flags);
            } catch (Exception e) {
                EduKitsLog.e(TAG, e);
                throw new RemoteException();
            }
        }

        @Override
        public void registerCallback(IKitCallback callback) throws RemoteException {
            EduKitsLog.i(TAG, "registerCallback");
            KitManager.getInstance().setKitCallback(callback);
        }

        @Override
        public void invoke(String cmd, Bundle args) throws RemoteException {
            EduKitsLog.i(TAG, "invoke, cmd: " + cmd);
            // Only "start" is acted on; other commands, null included, are only logged because
            // TextUtils.equals returns false for them.
            if (TextUtils.equals(cmd, "start")) {
                start(args);
            }
        }

        private void start(Bundle args) {
            EduKitsLog.i(TAG, "start");
            if (!mIsReaderInit) {
                EllaReaderApi.getInstance().init(getApplicationContext(), EllaReaderApi.LinkMode_Api);
                mIsReaderInit = true;
            }
            Bundle playerParam = new Bundle();
            // Client keys differ from reader keys: isAllowDownloadNoWifi becomes nonWifiDownload
            // (false when absent), sdkParam becomes signedParam and sdkParamSignature becomes
            // signature.
            playerParam.putBoolean(NON_WIFI_DOWNLOAD, args.getBoolean("isAllowDownloadNoWifi", false));
            playerParam.putString(SIGNED_PARAM, args.getString("sdkParam"));
            playerParam.putString(SIGNATURE, args.getString("sdkParamSignature"));
            EllaReaderApi.getInstance().startRead(getApplicationContext(), playerParam, new PlayerSdkAdapter() {
                // Hold the last values from onFinish; if the activity is destroyed before onFinish
                // arrives, stop reports progress 0 and read time 0.
                private boolean isClickBuyCourse = false;
                private long readTimeInSeconds = 0;
                private int progress = 0;

                private void stop() throws RemoteException {
                    Bundle extras = new Bundle();
                    extras.putInt("progress", progress);
                    extras.putLong("readTimeInSeconds", readTimeInSeconds);
                    KitManager.getInstance().getKitCallback().invoke("stop", extras);
                }

                private void requestPurchase() throws RemoteException {
                    KitManager.getInstance().getKitCallback().invoke("purchase", null);
                }

                @Override
                public void onActivityDestroyed(KitActivity activity) {
                    super.onActivityDestroyed(activity);
                    try {
                        // The purchase request goes out before stop, and a RemoteException from it
                        // skips the stop call.
                        if (isClickBuyCourse) {
                            requestPurchase();
                        }
                        stop();
                    } catch (RemoteException e) {
                        EduKitsLog.e(TAG, "onActivityDestroyed, RemoteException:" + e.getMessage());
                    }
                }

                @Override
                public void onFinish(String courseId, String lessonId, int progress, long readTimeInSeconds,
                                     boolean isClickBuyCourse) {
                    EduKitsLog.i(TAG, "PlayerSdkAdapter onFinish, courseId: " + courseId
                            + ", lessonId: " + lessonId
                            + ", progress: " + progress
                            + ", readTimeInSeconds: " + readTimeInSeconds
                            + ", isClickBuyCourse: " + isClickBuyCourse);
                    // courseId and lessonId are logged but not kept; only progress, read time and
                    // the buy flag reach the stop report.
                    this.readTimeInSeconds = readTimeInSeconds;
                    this.isClickBuyCourse = isClickBuyCourse;
                    this.progress = progress;
                }
            });
        }
    }
}
