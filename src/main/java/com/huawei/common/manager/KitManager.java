/*
 * Holds one IKitCallback for the whole process: getInstance returns the instance built at class
 * load, and the setter and getter share its one field, which is null until the first set.
 */
package com.huawei.common.manager;

import com.huawei.educenter.IKitCallback;

/**
 * Holds the callback the host registered through IKitService.
 */
public class KitManager
{
    private static final KitManager INSTANCE = new KitManager();

    private IKitCallback kitCallback;

    private KitManager()
    {
    }

    public static KitManager getInstance()
    {
        return INSTANCE;
    }

    public IKitCallback getKitCallback()
    {
        return kitCallback;
    }

    public void setKitCallback(IKitCallback kitCallback)
    {
        this.kitCallback = kitCallback;
    }
}
