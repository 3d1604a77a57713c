package jp.solveren.android.sdk.domain.pipeline;

/**
 * パイプラインの次の段へデータを受け渡すための受け口です
 *
 * @param <T> 受け取るデータの型
 */
public interface Consumer<T> {

    /**
     * データを受け取ります
     *
     * @param data 受け取るデータ
     */
    void accept(T data);
}
