// Stand-in for the MVP framework's annotation naming a view's presenter class; no behaviour (the $$PresenterBinder class does the binding).
package com.yy.android.sniper.annotation.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateBind {
    Class<?> presenter();
}
