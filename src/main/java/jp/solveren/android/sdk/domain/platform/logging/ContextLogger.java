package jp.solveren.android.sdk.domain.platform.logging;

import android.content.Context;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * The SDK's event logger for one application context, handed out by ComponentHolder#getLogger.
 */
public final class ContextLogger extends Logger {
    private final Context context;

    public ContextLogger(final Context context) {
        this.context = context;
    }
}
