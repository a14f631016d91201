// Stand-in for the injection framework's annotation on the method that registers a plug-in's Darts factory; no behaviour.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DartsInitialize {
    boolean automatic();
}
