// Stand-in for the app's library entry-point annotation: marks an entry point with its start priority; no behaviour.
package com.yy.mobile.entrypoint.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LibEntryPoint {
    int priority();
}
