/*
 * Bundles the four services a ServiceProvider hands out: the Storage and Signer passed in by the
 * caller, plus a Clock and a Logger built from the given Android Context. All four are set once in
 * the constructor and returned unchanged by the getters, so every user of one holder shares the
 * same instances.
 */
package jp.solveren.android.sdk.domain;

import android.content.Context;

import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.core.network.service.Clock;
import jp.solveren.android.sdk.core.network.service.Signer;
import jp.solveren.android.sdk.core.network.service.Storage;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.domain.platform.AndroidClock;
import jp.solveren.android.sdk.domain.platform.logging.ContextLogger;

public final class ComponentHolder implements ServiceProvider {
    private final Storage config;
    private final Signer source;
    private final Clock camera;
    private final Logger store;

    /**
     * Argument order differs from field order: derive becomes the Signer held in source, and
     * retrieve becomes the Storage held in config.
     */
    public ComponentHolder(final Context given, final Signer derive, final Storage retrieve) {
        config = retrieve;
        source = derive;
        camera = new AndroidClock(given);
        store = new ContextLogger(given);
    }

    @Override
    public final Storage getStorage() {
        return config;
    }

    @Override
    public final Signer getSigner() {
        return source;
    }

    @Override
    public final Clock getClock() {
        return camera;
    }

    @Override
    public final Logger getLogger() {
        return store;
    }
}
