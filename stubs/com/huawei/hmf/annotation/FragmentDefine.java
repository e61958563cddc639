// Stand-in for the HMF module framework's fragment annotation (library code that is not available here).
package com.huawei.hmf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a fragment and names the protocol its arguments carry: a class with a no-arg constructor,
 * or an interface of getters and setters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentDefine {
    Class<?> protocol();
}
