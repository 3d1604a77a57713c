package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.domain.publisher.StreamPublisher;

/**
 * Case tables of ConnectionListener's switches, indexed by enum ordinal or by a 1-based code.
 */
final class SwitchMaps {

    /** WRITABLE resumes (1), CONGESTED pauses (2), DISCONNECTED reconnects (3). */
    static final int[] rtmpStatusMap = new int[StreamPublisher.RtmpConnectionStatus.values().length];

    /** CONNECT_REJECTED (1), PUBLISH_REJECTED (2), STREAM_ERROR (3). */
    static final int[] publishErrorMap = {1, 2, 3};

    /**
     * By StreamSession.State - 1: a stop that ends a program already ending (STOP_PENDING) only
     * reports it (1); a stop while connecting or live finishes the session (2).
     */
    static final int[] stateMap = new int[StreamSession.State.ERROR];

    static {
        // The table is indexed by ordinal, so any status not set here stays 0 and matches none of
        // the cases.
        rtmpStatusMap[StreamPublisher.RtmpConnectionStatus.WRITABLE.ordinal()] = 1;
        rtmpStatusMap[StreamPublisher.RtmpConnectionStatus.CONGESTED.ordinal()] = 2;
        rtmpStatusMap[StreamPublisher.RtmpConnectionStatus.DISCONNECTED.ordinal()] = 3;
        // The codes are 1-based, so code c is stored at c - 1. The array has State.ERROR slots,
        // which covers codes 1 through ERROR. States that are not listed stay 0.
        stateMap[StreamSession.State.STOP_PENDING - 1] = 1;
        stateMap[StreamSession.State.CONNECTING - 1] = 2;
        stateMap[StreamSession.State.ON_AIR - 1] = 2;
        stateMap[StreamSession.State.RECONNECTING - 1] = 2;
    }

    private SwitchMaps() {
    }
}
