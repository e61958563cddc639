// Stand-in for the HMF module framework's object reference (library code that is not available here).
package com.huawei.hmf.services.ui.ref;

/**
 * A reference to an object that stays in this process.
 *
 * @param <T> the object's type
 */
public interface ReferenceType<T> {
    T get();

    void free();
}
