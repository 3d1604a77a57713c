package jp.solveren.android.sdk.core.network.service.log;

/**
 * SDKのイベントロガー (ServiceProvider#getLogger); infrastructure.Logger is its base implementation.
 */
public interface EventLogger {
}
