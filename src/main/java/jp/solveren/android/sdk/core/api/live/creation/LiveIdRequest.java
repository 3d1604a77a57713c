/*
 * Lists each value that the program-creation call sends; LiveIdFetcherImpl reads every getter once
 * per request and turns each into a form parameter.
 */
package jp.solveren.android.sdk.core.api.live.creation;

import java.util.List;

import jp.solveren.android.sdk.base.entity.live.request.LiveTag;
import jp.solveren.android.sdk.core.api.live.AudienceType;

/**
 * 番組作成リクエストの内容。
 */
public interface LiveIdRequest {

    String getCommunityId();

    String getTitle();

    String getDescription();

    List<AudienceType> getAudienceTypes();

    boolean isTimeshiftEnabled();

    String getUserId();

    boolean isCameraEnabled();

    List<LiveTag> getTags();

    boolean isDebugMode();
}
