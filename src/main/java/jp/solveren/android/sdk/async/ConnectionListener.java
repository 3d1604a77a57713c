/*
 * Reacts to the publisher's connection events for one stream session and drives the session's
 * state from them. Each handler locks the session and checks its state, then resumes, pauses,
 * retries, reconnects or moves the session on, telling the listener when the state changes.
 * retryOnError is fixed at construction and, for one kind of publish error, picks between failing
 * and retrying. The SwitchMaps tables turn ordinals, error codes and states into the case numbers
 * used in the switches.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.core.state.DeviceStatus;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;
import jp.solveren.android.sdk.domain.encoder.EncoderConfig;
import jp.solveren.android.sdk.domain.publisher.StreamPublisher;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishConnectionException;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishException;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;

final class ConnectionListener implements StreamPublisher.StreamConfig {
    final StreamSession owner;
    final boolean retryOnError;
    ConnectionListener(StreamSession owner, boolean retryOnError) {
        this.owner = owner;
        this.retryOnError = retryOnError;
    }
    @Override
    public final void onRtmpConnectionStatusChanged(StreamPublisher.RtmpConnectionStatus status) {
        Logger.d(StreamSession.TAG, DataUrlEncoder.encode("onRtmpConnectionStatusChanged: "+status.name(), new Object[0]));
        // The labelled block lets a session that is neither ON_AIR nor RECONNECTING leave the lock
        // without acting, so status changes during a connect or a stop are ignored.
        label41: {
            synchronized(this.owner) {
                if(this.owner.state != StreamSession.State.ON_AIR && this.owner.state != StreamSession.State.RECONNECTING) {
                    break label41;
                }

                // Case 1 resumes the publisher and, if a reconnect was under way, returns the
                // session to ON_AIR and reports onConnected; case 2 pauses it; case 3 schedules a
                // reconnect.
                switch(SwitchMaps.rtmpStatusMap[status.ordinal()]) {
                    case 1:
                        this.owner.publisher.resume();
                        if(this.owner.state == StreamSession.State.RECONNECTING) {
                            StreamSession.setState(this.owner, StreamSession.State.ON_AIR);
                            this.owner.listener.onConnected();
                        }
                        break;
                    case 2:
                        this.owner.publisher.pause();
                        break;
                    case 3:
                        // A quick retry waits 1000 ms; otherwise the delay is 5000 ms plus 0 to
                        // 1000 ms of random jitter, so a random value of 0.42 gives 5420 ms.
                        StreamSession.scheduleReconnect(this.owner, StreamSession.shouldRetryQuickly(this.owner)? 1000L: 5000L+Math.round(1000.0D*Math.random()));
                        break;
                    default:
                        return;
                }
            }
        }

    }

    @Override
    public final void onConnectionFailed(LivePublishConnectionException exception) {
        Logger.postReleaseWarn(exception.getMessage(), exception);
        synchronized(this.owner) {
            if(this.owner.state == StreamSession.State.CONNECTING) {
                StreamSession.scheduleReconnect(this.owner, StreamSession.shouldRetryQuickly(this.owner)? 1000L: 5000L+Math.round(1000.0D*Math.random()));
            }

        }
    }

    @Override
    public final void onPublishError(LivePublishException exception) {
        Logger.postReleaseWarn(exception.getMessage(), exception);
        synchronized(this.owner) {
            // The table is indexed by error code minus one, so codes start at 1 and must fall
            // inside the table, or an ArrayIndexOutOfBoundsException is thrown while the lock is
            // held.
            switch(SwitchMaps.publishErrorMap[exception.getCode()-1]) {
                case 1:
                    if(this.owner.state != StreamSession.State.CONNECTING) {
                        return;
                    }

                    // With retryOnError set, this error fails the session and reports a connection
                    // error; without it, the connect is retried with the flag passed on unchanged.
                    if(this.retryOnError) {
                        StreamSession.setState(this.owner, StreamSession.State.ERROR);
                        StreamSession.setActive(this.owner, true);
                        this.owner.listener.onConnectionError(this.owner.context.getString(R.string.niconico_sdk_prefix_publish_event_sdkpublishcontroller_connection_error));
                    } else {
                        StreamSession.retryConnect(this.owner, this.retryOnError);
                    }
                    return;
                case 2:
                    if(this.owner.state != StreamSession.State.CONNECTING) {
                        return;
                    }

                    StreamSession.retryConnect(this.owner, this.retryOnError);
                    return;
                case 3:
                    // A reconnect with no delay is scheduled for any session that is connecting,
                    // on air or reconnecting; other states are left as they are.
                    if(this.owner.state == StreamSession.State.CONNECTING || this.owner.state == StreamSession.State.ON_AIR || this.owner.state == StreamSession.State.RECONNECTING) {
                        StreamSession.scheduleReconnect(this.owner, 0L);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onConnectionStop() {
        Logger.d(StreamSession.TAG, "onConnectionStop");
        synchronized(this.owner) {
            // States map by value minus one; case 1 reports a stop that did not succeed without
            // finishing it, while case 2 reports success only when no stop was requested, then
            // finishes the stop.
            switch(SwitchMaps.stateMap[this.owner.state-1]) {
                case 1:
                    StreamSession.setState(this.owner, StreamSession.State.STOPPING);
                    this.owner.listener.onStopped(false);
                    break;
                case 2:
                    StreamSession.setState(this.owner, StreamSession.State.STOPPING);
                    if(!this.owner.stopRequested) {
                        this.owner.listener.onStopped(true);
                    }
                    StreamSession.finishStop(this.owner, true);
                    break;
                default:
                    return;
            }

        }
    }

    @Override
    public final void onConnect() {
        Logger.d(StreamSession.TAG, "onConnect");

        synchronized(this.owner) {
            if(this.owner.state != StreamSession.State.CONNECTING) {
                return;
            }

            int buffer;
            DeviceStatus statusConfig;
            // The value picked here, 384 on a narrow aspect ratio screen and 288 otherwise, feeds
            // both the encoder config and the publisher bitrate.
            if(ScreenGrabberService.isNarrowAspectRatio()) {
                buffer = 384;
            } else {
                buffer = 288;
            }

            this.owner.statistics.setEncoderConfig(new EncoderConfig(buffer, this.owner.getStatsConfig()));
            this.owner.channelUpdater.start();
            this.owner.publisher.setBitrate(buffer);
            statusConfig = this.owner.sdkContext.getClock().getDeviceStatus();
            this.owner.stream.reset();
            // Stream preparation, camera start and microphone acquisition are skipped once
            // startedOnce is set.
            if(!this.owner.startedOnce) {
                StreamSession.prepareStream(this.owner);
                if(statusConfig.isCameraEnabled()) {
                    this.owner.startCamera();
                }

                // If the microphone cannot be acquired, the method returns with the session still
                // CONNECTING: no heartbeat starts and onConnected is not sent.
                if(statusConfig.isMicrophoneEnabled() && !this.owner.acquireMic()) {
                    Logger.w(StreamSession.TAG, "mic acquisition failed.");
                    return;
                }
            }

            if(this.owner.audioSource != null) {
                this.owner.audioSource.resume();
                this.owner.audioSource.setEnabled(NicoNico2.getInstance().isOnline());
            }

            // The heartbeat starts before the state flips to ON_AIR, and the listener hears
            // onConnected last.
            this.owner.heartbeat.start();
            StreamSession.setState(this.owner, StreamSession.State.ON_AIR);
            this.owner.listener.onConnected();
        }
    }
}
