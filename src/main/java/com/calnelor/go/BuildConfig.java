package com.calnelor.go;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_DEBUG_ENC = false;
  public static final String APPLICATION_ID = "com.calnelor.go";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1065;
  public static final String VERSION_NAME = "1.0.65";
  public static final String BASE_URL = "https://api.app.example/app/";
  public static final String CHAT_URL = "chat.app.example";
}
