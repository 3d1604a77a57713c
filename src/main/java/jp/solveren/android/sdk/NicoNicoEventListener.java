/*
 * Callbacks that the SDK's adapters call on the one listener set through
 * NicoNico.setEventListener. The adapters read the listener fresh at each event and skip the call
 * when it is null, so events before registration are lost rather than queued.
 */
package jp.solveren.android.sdk;

/**
 * SDKのイベントを受け取るリスナーです。NicoNico#setEventListener で登録します。
 * Every method is called on the main thread.
 */
public interface NicoNicoEventListener {

    /**
     * 配信が途切れ、再開を待ち始めた時に呼び出されます。
     */
    void niconicoDidBeginWaitingForPublishing();

    /**
     * エラーが起きた時に呼び出されます。
     */
    void niconicoDidFailWithError(NicoNicoError error);

    /**
     * 番組が終了した時に呼び出されます。
     */
    void niconicoDidFinishPublishing();

    void niconicoDidHideChildView();

    void niconicoDidHideView();

    /**
     * After this, arriving comments go to niconicoDidReceiveCommentWhileDisconnected until
     * niconicoDidResumePublishing or a new niconicoReadyForPublishing.
     */
    void niconicoDidPausePublishing();

    /**
     * 配信中にコメントが届いた時に呼び出されます。
     */
    void niconicoDidReceiveComment(NicoNicoComment comment);

    /**
     * 配信が途切れている間にコメントが届いた時に呼び出されます。
     */
    void niconicoDidReceiveCommentWhileDisconnected(NicoNicoComment comment);

    void niconicoDidResumePublishing();

    /**
     * Receives the same NicoNicoView instance on every show, since ChildViewEventAdapter creates
     * it once.
     */
    void niconicoDidShowChildView(NicoNicoView childView);

    void niconicoDidShowView();

    void niconicoDidStartPublishing();

    /**
     * @param elapsedTime 経過時間 (ミリ秒)
     * @param remainingTime 残り時間 (ミリ秒)
     */
    void niconicoDidUpdateElapsedTime(long elapsedTime, long remainingTime);

    void niconicoDidUpdateProgramStatistics(NicoNicoProgramStatistics statistics);

    /**
     * 番組が作成され、配信できるようになった時に呼び出されます。
     */
    void niconicoReadyForPublishing(NicoNicoPublisher publisher);

    void niconicoWillHideChildView();

    void niconicoWillHideView();

    void niconicoWillShowChildView(NicoNicoView childView);

    void niconicoWillShowView();
}
