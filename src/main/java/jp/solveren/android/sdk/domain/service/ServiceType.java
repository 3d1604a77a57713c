package jp.solveren.android.sdk.domain.service;

/**
 * SDKで利用できるサービスの種類。
 */
public enum ServiceType {

    /** 生放送 */
    LIVE,

    /** 動画 */
    VIDEO
}
