// Stand-in for the live SDK's publisher: gives the one camera.
package com.yy.yylivekit.anchor;

public final class Publisher {
    private static final Publisher INSTANCE = new Publisher();

    private final YLKCamera camera = new YLKCamera();

    private Publisher() {
    }

    public static Publisher getInstance() {
        return INSTANCE;
    }

    public YLKCamera getCamera() {
        return camera;
    }
}
