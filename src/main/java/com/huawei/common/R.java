package com.huawei.common;

public final class R
{
    private R()
    {
    }
}
