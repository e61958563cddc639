// Stand-in for the runtime-kit container's fragment manager (host code that is not available here).
package com.huawei.hms.runtimekit.container.kitsdk;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * Hands every call on to the activity's own fragment manager.
 */
public class KitFragmentManager extends FragmentManager {
    private final FragmentManager delegate;

    public KitFragmentManager(FragmentManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return delegate.beginTransaction();
    }

    @Override
    public boolean executePendingTransactions() {
        return delegate.executePendingTransactions();
    }

    @Override
    public Fragment findFragmentById(int id) {
        return delegate.findFragmentById(id);
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        return delegate.findFragmentByTag(tag);
    }

    @Override
    public void popBackStack() {
        delegate.popBackStack();
    }

    @Override
    public boolean popBackStackImmediate() {
        return delegate.popBackStackImmediate();
    }

    @Override
    public void popBackStack(String name, int flags) {
        delegate.popBackStack(name, flags);
    }

    @Override
    public boolean popBackStackImmediate(String name, int flags) {
        return delegate.popBackStackImmediate(name, flags);
    }

    @Override
    public void popBackStack(int id, int flags) {
        delegate.popBackStack(id, flags);
    }

    @Override
    public boolean popBackStackImmediate(int id, int flags) {
        return delegate.popBackStackImmediate(id, flags);
    }

    @Override
    public int getBackStackEntryCount() {
        return delegate.getBackStackEntryCount();
    }

    @Override
    public BackStackEntry getBackStackEntryAt(int index) {
        return delegate.getBackStackEntryAt(index);
    }

    @Override
    public void addOnBackStackChangedListener(OnBackStackChangedListener listener) {
        delegate.addOnBackStackChangedListener(listener);
    }

    @Override
    public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) {
        delegate.removeOnBackStackChangedListener(listener);
    }

    @Override
    public void putFragment(Bundle bundle, String key, Fragment fragment) {
        delegate.putFragment(bundle, key, fragment);
    }

    @Override
    public Fragment getFragment(Bundle bundle, String key) {
        return delegate.getFragment(bundle, key);
    }

    @Override
    public List<Fragment> getFragments() {
        return delegate.getFragments();
    }

    @Override
    public Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        return delegate.saveFragmentInstanceState(fragment);
    }

    @Override
    public boolean isDestroyed() {
        return delegate.isDestroyed();
    }

    @Override
    public boolean isStateSaved() {
        return delegate.isStateSaved();
    }

    @Override
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb, boolean recursive) {
        delegate.registerFragmentLifecycleCallbacks(cb, recursive);
    }

    @Override
    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb) {
        delegate.unregisterFragmentLifecycleCallbacks(cb);
    }

    @Override
    public Fragment getPrimaryNavigationFragment() {
        return delegate.getPrimaryNavigationFragment();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        delegate.dump(prefix, fd, writer, args);
    }
}
