/*
 * Build-time constants for the account module: debug flag, package name, build type, flavor,
 * version code and name, a ping address, and the names of the base, account, picker and sdk
 * modules.
 */
package com.fennefen.account;

/**
 * Build configuration values of the account module.
 */
public final class AccountConfig {

    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.fennefen.account";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 10000150;
    public static final String VERSION_NAME = "1.0.150.eaeede";
    public static final String PING_URL = "http://ping.service.example/app/";
    /**
     * Plain module names, kept as strings for code that looks modules up by name.
     */
    public static final String BASE_MODULE = "base";
    public static final String ACCOUNT_MODULE = "account";
    public static final String PICKER_MODULE = "picker";
    public static final String SDK_MODULE = "sdk";

}
