/*
 * Compile-time constants for the core package, with the same values as the basicres and basicui
 * configs apart from the application id. It adds one array of module names.
 */
package com.fennefen.core;

public final class CoreBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennefen.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 10000150;
  public static final String VERSION_NAME = "1.0.150.eaeede";
  public static final String PING_BASE_URL = "http://ping.backend.example/app/";
  public static final String MODULE_ACCOUNT = "account";
  public static final String MODULE_BASE = "base";
  public static final String MODULE_PICKER = "picker";
  public static final String MODULE_SDK = "sdk";
  /**
   * Holds the same four keys as the single MODULE_ constants, in the order base, account, sdk,
   * picker, which is the order any loop over it sees.
   */
  public static final String[] MODULE_NAMES = {"base","account","sdk","picker"};
}
