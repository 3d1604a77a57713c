package jp.solveren.android.sdk.core.api.live;

import java.util.Calendar;
import java.util.List;

import jp.solveren.android.sdk.api.data.live.ChannelEntry;
import jp.solveren.android.sdk.api.data.live.ChannelItem;
import jp.solveren.android.sdk.domain.program.ProgramStatus;

/**
 * 番組の情報です。
 */
public interface ChannelInfo {

    /**
     * @return 番組ID
     */
    String getId();

    /**
     * @return タイトル
     */
    String getTitle();

    /**
     * @return 説明文
     */
    String getDescription();

    /**
     * @return 放送中の場合true
     */
    boolean isOnAir();

    /**
     * @return メンバー限定の場合true
     */
    boolean isMemberOnly();

    /**
     * @return 開始時刻
     */
    Calendar getBeginTime();

    /**
     * @return 終了時刻
     */
    Calendar getEndTime();

    /**
     * @return 提供元 (community or channel) の情報
     */
    LiveDetail getDetail();

    /**
     * @return 来場者数・コメント数
     */
    ProgramStatus getStatistics();

    /**
     * @return 番組の項目
     */
    List<ChannelItem> getItems();

    /**
     * @return 番組の項目
     */
    List<ChannelEntry> getEntries();

    /**
     * @return サムネイルのURL
     */
    String getThumbnailUrl();

    /**
     * @return タイムシフトが有効な場合true
     */
    boolean isTimeshiftEnabled();

    /**
     * @return コミュニティの配信枠
     */
    List<ChannelLock> getLocks();

    /**
     * @return 視聴できる利用者の種類
     */
    List<AudienceType> getAudienceTypes();

    /**
     * @return 番組を紐付けたコンテンツのID (null if none)
     */
    String getVideoId();
}
