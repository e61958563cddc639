package com.huawei.educenter;

import android.os.Bundle;

interface IKitCallback {
    void invoke(String cmd, in Bundle args);
}
