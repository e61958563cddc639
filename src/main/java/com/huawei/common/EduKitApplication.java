/*
 * Application entry that keeps a static reference to itself and, on create, sets up logging before
 * registering the crash handler, so crash reports can use the log directory and tag.
 */
package com.huawei.common;

import com.huawei.common.crash.CrashHandler;
import com.huawei.common.log.EduKitsLog;
import com.huawei.hms.runtimekit.container.kitsdk.KitApplication;

public class EduKitApplication extends KitApplication
{
    private static EduKitApplication instance;

    public EduKitApplication()
    {
        // The static instance is set in the constructor, so getInstance returns null until the
        // application object exists.
        setInstance(this);
    }

    public static EduKitApplication getInstance()
    {
        return instance;
    }

    private static void setInstance(EduKitApplication app)
    {
        instance = app;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        EduKitsLog.init(getApplicationContext());
        CrashHandler.getInstance().init(getApplicationContext(), true);
    }
}
