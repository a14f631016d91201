// Stand-in for the injection framework's map entry: hands out a core implementation when asked.
package com.yy.android.sniper.api.darts;

public class Darts {

    /** Builds the implementation; a generated factory decides whether it is built once. */
    public interface InnerClass {
        Object getImplInstance();
    }

    private final InnerClass inner;

    /**
     * @param singleton as the generated factory passes it; this stand-in leaves instance reuse to
     *                  the InnerClass
     */
    public Darts(boolean singleton, InnerClass inner) {
        this.inner = inner;
    }

    public Object getImplInstance() {
        return inner.getImplInstance();
    }
}
