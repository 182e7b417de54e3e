/**
 * Automatically generated file. DO NOT MODIFY
 */
package ai.evtalix.msdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "ai.evtalix.msdk";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "stagingRaptor";
}
