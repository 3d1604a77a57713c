package jp.solveren.android.sdk;

/**
 * SDKで利用するサービスの種類です。
 */
public enum NicoNicoAvailableServiceType {

    /** 生放送 */
    LIVE
}
