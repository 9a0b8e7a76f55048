// Stand-in for ARouter (com.alibaba.android.arouter): marks a routed class; read at run time by the launcher's class-path scan.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at run time here for the class-path scan; ARouter's own Route is class-retained and read by
 * its annotation processor.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
