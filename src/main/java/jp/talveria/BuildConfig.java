package jp.talveria;

/**
 * 動作を制御する
 *
 */
public final class BuildConfig {

    /** デバッグ可能. */
    public static final boolean DEBUG = true;
}
