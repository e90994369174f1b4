package cn.velmeria.hospital.school;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.velmeria.hospital.school";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1009;
  public static final String VERSION_NAME = "0.1.09";
}
