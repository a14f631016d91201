// Stand-in for the MVP framework's binder lookup: loads a view class's "<class name>$$PresenterBinder" by name.
package com.yy.android.sniper.api.mvp;

public final class PresenterBinders {
    private PresenterBinders() {
    }

    /**
     * A new instance of the binder generated for {@code view}'s class (or, for a subclass without
     * one, for the nearest superclass that has one); null when no class in the chain has a binder.
     */
    @SuppressWarnings("unchecked")
    public static <P, V> PresenterBinder<P, V> create(Object view) {
        for (Class<?> c = view.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> binderClass;
            try {
                binderClass = Class.forName(c.getName() + "$$PresenterBinder", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                return (PresenterBinder<P, V>) binderClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot instantiate " + binderClass.getName(), e);
            }
        }
        return null;
    }
}
