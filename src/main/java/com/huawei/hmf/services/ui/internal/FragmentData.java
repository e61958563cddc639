/*
 * Carries a fragment's launch arguments in one Bundle: the module name, the protocol's fields, and
 * the inject binding registry encoded into a nested Bundle. The sender builds it with the registry
 * and module name, calls setProtocol, then passes toBundle to the fragment. The receiver wraps
 * that Bundle and calls getProtocol, which decodes the fields into a new instance and injects it
 * using the registry read back from the Bundle.
 */
package com.huawei.hmf.services.ui.internal;

import android.os.Bundle;

import com.huawei.hmf.annotation.FragmentDefine;
import com.huawei.hmf.services.codec.MessageCodec;
import com.huawei.hmf.services.inject.InjectBindingRegistry;
import com.huawei.hmf.services.inject.ModuleInjection;

/**
 * Fragment的启动参数,以Bundle形式保存模块名、协议数据及注入绑定信息.
 * 使用方法:
 * <pre>
 *  FragmentData data = new FragmentData(registry, moduleName);
 *  data.setProtocol(myProtocol);
 *  Bundle args = data.toBundle();
 * </pre>
 */
public class FragmentData {
    private Bundle mBundle;
    private InjectBindingRegistry mInjectBindingRegistry;

    /**
     * 默认构造方法
     *
     * @param injectBindingRegistry
     *          注入绑定注册表
     * @param moduleName
     *          模块名
     */
    public FragmentData(InjectBindingRegistry injectBindingRegistry, String moduleName) {
        this(new Bundle());
        // getModuleName reads this same key, so the two must stay in step.
        mBundle.putString("__ModuleName__", moduleName);
        this.mInjectBindingRegistry = injectBindingRegistry;
    }

    /**
     * 使用bundle构造
     *
     * @param bundle
     *          bundle
     */
    public FragmentData(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * 获取fragment module name
     *
     * @return module name
     */
    public String getModuleName() {
        return mBundle == null ? null : mBundle.getString("__ModuleName__");
    }

    /**
     * 设置传递进Fragment的协议类,并同时写入注入绑定信息
     *
     * @param protocol
     *          传递的协议类,可为null
     */
    public void setProtocol(Object protocol) {
        MessageCodec codec = new MessageCodec();
        if (protocol != null) {
            // Protocol fields go straight into the top-level Bundle, beside the module name, not
            // into a nested Bundle.
            codec.encode(protocol, mBundle);
        }
        // This runs even when the protocol is null, so the registry is always stored. inject reads
        // it back under this same class-name key.
        mBundle.putBundle(
                InjectBindingRegistry.class.getName(),
                codec.encode(mInjectBindingRegistry, new Bundle()));
    }

    /**
     * 从bundle中获取数据
     *
     * @param protocol
     *          {@link FragmentDefine}注解对象
     * @param <T> T
     * @return T,实例化失败时返回null
     */
    public <T> T getProtocol(FragmentDefine protocol) {
        Object object;
        if (protocol.protocol().isInterface()) {
            // An interface cannot be instantiated, so a PojoGenerator stands in for it and is
            // unwrapped after injection.
            object = new PojoGenerator<Object>(protocol.protocol());
        } else {
            try {
                object = protocol.protocol().newInstance();
            } catch (Exception e) {
                // newInstance fails when, for example, the class has no accessible no-argument
                // constructor. The caller then gets null.
                return null;
            }
        }
        new MessageCodec().decode(mBundle, object);
        Object ret = inject(object);
        if (ret instanceof PojoGenerator) {
            return ((PojoGenerator<T>) ret).get();
        }
        return (T) ret;
    }

    private Object inject(Object object) {
        Bundle bundle = mBundle == null ? null : mBundle.getBundle(InjectBindingRegistry.class.getName());
        // A FragmentData built from a Bundle has no registry of its own, so this field takes the
        // one the sender stored.
        mInjectBindingRegistry = new MessageCodec().decode(bundle,
                new InjectBindingRegistry());
        ModuleInjection moduleInjection = new ModuleInjection(mInjectBindingRegistry);
        return moduleInjection.inject(object);
    }

    /**
     * 返回当前对象的Bundle形式
     *
     * @return Bundle
     */
    public Bundle toBundle() {
        return mBundle;
    }
}
