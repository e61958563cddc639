package com.huawei.educenter;

import android.os.Bundle;
import com.huawei.educenter.IKitCallback;

interface IKitService {
    void registerCallback(IKitCallback callback);

    void invoke(String cmd, in Bundle args);
}
