package com.se.snakeEvolution;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "snake.evolution.farm.io.merge.idle.game";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Max";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "2.1.4";
}
