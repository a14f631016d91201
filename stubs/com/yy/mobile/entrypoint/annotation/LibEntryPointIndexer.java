// Stand-in for the app's entry-point index annotation: names an entry-point class and its priority on a generated index class; no behaviour.
package com.yy.mobile.entrypoint.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LibEntryPointIndexer {
    String className();

    int priority();
}
