package jp.solveren.android.sdk.domain.pipeline;

/**
 * エンコーダへ入力されるデータを表すマーカーです
 */
public interface Packet {
}
