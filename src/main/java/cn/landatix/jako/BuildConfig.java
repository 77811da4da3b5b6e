package cn.landatix.jako;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
