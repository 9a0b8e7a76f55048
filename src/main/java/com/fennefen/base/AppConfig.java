/*
 * Build-wide constants: the debug flag, application id, build type, flavor, version code and name,
 * a ping base URL, and four module-name strings, with no behavior of their own.
 */
package com.fennefen.base;

public final class AppConfig {

    /**
     * As a compile-time constant, this value is inlined into the classes that read it, so changing
     * it only takes effect once those classes are recompiled.
     */
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.fennefen.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 10000150;
    public static final String VERSION_NAME = "1.0.150.eaeede";

    public static final String PING_BASE_URL = "http://ping.example/app/";

    public static final String MODULE_ACCOUNT = "account";
    public static final String MODULE_BASE = "base";
    public static final String MODULE_PICKER = "picker";
    public static final String MODULE_SDK = "sdk";

}
