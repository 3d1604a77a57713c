package jp.solveren.android.sdk.network;

/**
 * ペアを表現するクラス。
 *
 * @param <T> 第一要素の型
 * @param <U> 第二要素の型
 */
public final class Pair2<T, U> {

    /**
     * Both fields are final and public, so a pair cannot be changed once built.
     */
    public final T first;
    public final U second;

    /**
     * インスタンスを構築する。
     *
     * @param first first
     * @param second second
     */
    public Pair2(final T first, final U second) {
        this.first = first;
        this.second = second;
    }
}
