package jp.solveren.android.sdk.network;

import jp.solveren.android.sdk.core.network.service.Clock;
import jp.solveren.android.sdk.core.network.service.Signer;
import jp.solveren.android.sdk.core.network.service.Storage;
import jp.solveren.android.sdk.core.network.service.log.EventLogger;

/**
 * Bundles the storage, signer, clock and logger so requests get their collaborators from one
 * object.
 */
public interface ServiceProvider {

    /**
     * ストレージ
     *
     * @return ストレージ
     */
    Storage getStorage();

    /**
     * シグナー
     *
     * @return シグナー
     */
    Signer getSigner();

    /**
     * クロック
     *
     * @return クロック
     */
    Clock getClock();

    /**
     * ロガー
     *
     * @return ロガー
     */
    EventLogger getLogger();

}
