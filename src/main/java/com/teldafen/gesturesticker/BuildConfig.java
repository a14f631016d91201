package com.teldafen.gesturesticker;

public final class BuildConfig {

    /**
     * @noinspection PointlessBooleanExpression
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.teldafen.gesturesticker";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 6330;
    public static final String VERSION_NAME = "5.0.1-SNAPSHOT";

    public static final int BUILD_NUMBER = 6330;
    public static final String BUILD_OBJ = "doraemonkit_feature";
    public static final int SVN_REVISION = 1;

}
