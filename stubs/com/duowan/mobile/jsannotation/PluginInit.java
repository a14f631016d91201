// Stand-in for the app's plug-in init marker annotation: marks the plug-in's entry point; no behaviour.
package com.duowan.mobile.jsannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginInit {
}
