package jp.solveren.android.sdk.api.data.live;

/**
 * 番組の項目です。
 */
public interface ChannelItem {
}
