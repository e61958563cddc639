/*
 * Exposes a PictureBookPlayService binder that initializes the picture-book reader and plays a
 * lesson, reporting the result to a listener given with each call. startPBPlayer does not run the
 * reader init itself; only init does, and only once per service instance. startPBPlayer parses the
 * signed parameters from a JSON string through getBeanFromJson, fills the reader's parameter
 * bundle and starts reading with an anonymous PlayerSdkAdapter. That adapter records the latest
 * onFinish values. When the reader activity is destroyed, it calls the listener's onProgressChange
 * with the requested course and lesson ids, the progress, and a bundle holding read time and the
 * buy flag.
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
import com.huawei.educenter.ICourseProgressChangeListener;
import com.huawei.educenter.PictureBookPlayService;
import com.huawei.hms.runtimekit.container.kitsdk.KitActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderService extends com.huawei.hms.runtimekit.container.kitsdk.KitService {
    private final static String TAG = "ReaderService";
    private final ReaderServiceBinder mReaderServiceBinder = new ReaderServiceBinder();
    /**
     * Set by init after the first reader init, so repeated init calls skip it.
     */
    private boolean mIsReaderInit = false;

    @Override
    public void onCreate() {
        EduKitsLog.i(TAG, "picturebook_create readerService");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        EduKitsLog.i(TAG, "picturebook_destroy readerService");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        EduKitsLog.i(TAG, "picturebook_onBind readerService");
        return mReaderServiceBinder;
    }

    /**
     * Returns null for a null or empty string, and for JSON that fails to parse or lacks either
     * key, because the bean is built only after both getString calls succeed. For example,
     * {"sdkParam":"a","sdkParamSignature":"b"} yields a bean holding a and b, while
     * {"sdkParam":"a"} yields null.
     */
    public SignsBean getBeanFromJson(String signs) {
        SignsBean signsBean = null;
        if (TextUtils.isEmpty(signs)) {
            EduKitsLog.e(TAG, "signs is null");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(signs);
            String sdkParam = jsonObject.getString("sdkParam");
            String sdkParamSignature = jsonObject.getString("sdkParamSignature");
            signsBean = new SignsBean();
            signsBean.setSdkParam(sdkParam);
            signsBean.setSdkParamSignature(sdkParamSignature);
        } catch (JSONException e) {
            EduKitsLog.e(TAG, "JSONException error");
        }
        return signsBean;
    }

    private class ReaderServiceBinder extends PictureBookPlayService.Stub {

        /**
         * Exceptions during dispatch are logged and reach the client only as a plain
         * RemoteException.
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
        public void init() throws RemoteException {
            EduKitsLog.i(TAG, "picturebook_init mIsReaderInit:" + mIsReaderInit);
            if (!mIsReaderInit) {
                EllaReaderApi.getInstance().init(getApplicationContext(), EllaReaderApi.LinkMode_Api);
                mIsReaderInit = true;
            }
        }

        @Override
        public void setUserId(String openId) throws RemoteException {
            EduKitsLog.i(TAG, "picturebook_setUserId");
        }

        @Override
        public void startPBPlayer(String signStr, String courseId, String lessonId, long timeStamp,
                                  boolean isOpenNonWifiDownload, final ICourseProgressChangeListener listener)
                throws RemoteException {
            EduKitsLog.i(TAG, "picturebook_startPBPlayer ");
            Bundle playerParam = new Bundle();
            playerParam.putBoolean("nonWifiDownload", isOpenNonWifiDownload);
            SignsBean signsBean = getBeanFromJson(signStr);
            if (signsBean != null) {
                playerParam.putString("signedParam", signsBean.getSdkParam());
                playerParam.putString("signature", signsBean.getSdkParamSignature());
            } else {
                EduKitsLog.e(TAG, "startPBPlayer RemoteException:signs json error");
                return;
            }
            EllaReaderApi.getInstance().startRead(getApplicationContext(), playerParam, new PlayerSdkAdapter() {
                // Latest values from onFinish; they stay false, 0 and 0 if the activity is
                // destroyed before onFinish arrives.
                private boolean isClickBuyCourse = false;

                private long readTimeInSeconds = 0;

                private int progress = 0;

                @Override
                public void onActivityDestroyed(KitActivity activity) {
                    super.onActivityDestroyed(activity);
                    try {
                        Bundle bundle = new Bundle();
                        // Keys come from Constants.PictureBookBundle, so sender and receiver share
                        // the same names.
                        bundle.putLong(Constants.PictureBookBundle.AIDL_READ_TIME_IN_SECONDS, readTimeInSeconds);
                        bundle.putBoolean(Constants.PictureBookBundle.AIDL_IS_CLICK_BUY_COURSE, isClickBuyCourse);
                        // courseId and lessonId here are the startPBPlayer arguments, not the ids
                        // passed to onFinish, which are only logged.
                        listener.onProgressChange(courseId, lessonId, progress, bundle);
                    } catch (RemoteException e) {
                        EduKitsLog.e(TAG, "picturebook_ICourseProgressChangeListener RemoteException:"
                                + e.getMessage());
                    }
                }

                @Override
                public void onFinish(String courseId, String lessonId, int progress, long readTimeInSeconds,
                                     boolean isClickBuyCourse) {
                    EduKitsLog.i(TAG, "picturebook_startPBPlayer -onProgressChange courseId:" + courseId + "-lessonId:"
                            + lessonId + "-progress:" + progress + "-readTimeInSeconds:" + readTimeInSeconds
                            + "-isClickBuyCourse:" + isClickBuyCourse);
                    this.readTimeInSeconds = readTimeInSeconds;
                    this.isClickBuyCourse = isClickBuyCourse;
                    this.progress = progress;
                }
            });
        }
    }

}
