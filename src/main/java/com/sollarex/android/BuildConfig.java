package com.sollarex.android;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sollarex.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.2.0";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String APP_SECRET = "YOUR_APP_SECRET";
  public static final String BASE_URL = "https://api.newsapp.example/";
  public static final String PATH_IMAGE_FILE = "https://media.newsapp.example/humanity/";
  public static final String SOCKET_URL = "wss://stream.newsapp.example/websocket/";
  public static final String TOPIC_LIVE = "/topics/live";
  public static final String TOPIC_VOD = "/topics/vod";
}
