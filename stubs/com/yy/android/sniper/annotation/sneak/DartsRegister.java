// Stand-in for the injection framework's annotation naming the core interface a class implements; no behaviour.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DartsRegister {
    Class<?> dependent();
}
