/*
 * Holds the values of the live program creation form as an immutable request that implements
 * LiveIdRequest. The constructor stores each argument once, and each getter returns its value
 * unchanged. No argument is checked, so null or empty values reach the request exactly as given.
 */
package jp.solveren.android.sdk.base.entity.live.request;

import java.util.List;

import jp.solveren.android.sdk.core.api.live.AudienceType;
import jp.solveren.android.sdk.core.api.live.creation.LiveIdRequest;

/**
 * 生放送作成フォームの内容から作る番組作成リクエストです。
 */
public final class LiveParamsBuilder implements LiveIdRequest {

    /**
     * Each field is final and set only in the constructor. The two lists are kept by reference, so
     * a caller that changes its list after construction changes what getAudienceTypes and getTags
     * return.
     */
    private final String communityId;
    private final String title;
    private final String description;
    private final List<AudienceType> audienceTypes;
    private final boolean timeshiftEnabled;
    private final String userId;
    private final boolean cameraEnabled;
    private final List<LiveTag> tags;
    private final boolean debugMode;

    /**
     * @param communityId      配信先のコミュニティID
     * @param title            タイトル
     * @param description      説明文
     * @param audienceTypes    視聴できる利用者の種類
     * @param timeshiftEnabled タイムシフトを有効にするか
     * @param userId           配信者のユーザーID
     * @param cameraEnabled    カメラを使うか
     * @param tags             番組に付けるタグ
     * @param debugMode        SDKがデバッグモード(非公開の試験配信)か
     */
    public LiveParamsBuilder(String communityId, String title, String description, List<AudienceType> audienceTypes,
            boolean timeshiftEnabled, String userId, boolean cameraEnabled, List<LiveTag> tags, boolean debugMode) {
        this.communityId = communityId;
        this.title = title;
        this.description = description;
        this.audienceTypes = audienceTypes;
        this.timeshiftEnabled = timeshiftEnabled;
        this.userId = userId;
        this.cameraEnabled = cameraEnabled;
        this.tags = tags;
        this.debugMode = debugMode;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<AudienceType> getAudienceTypes() {
        return audienceTypes;
    }

    public boolean isTimeshiftEnabled() {
        return timeshiftEnabled;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    /**
     * Returns the same list that was passed in, null included. Each LiveTag carries its own locked
     * flag.
     */
    public List<LiveTag> getTags() {
        return tags;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
