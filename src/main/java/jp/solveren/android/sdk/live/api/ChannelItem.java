package jp.solveren.android.sdk.live.api;

import java.util.Date;

/**
 * 生放送番組の情報へのアクセスをサポートします。
 * ポータル画面が用いる名前は、{@link LiveProgram}の各項目の名前に委譲します。
 */
public interface ChannelItem extends VideoLike {

    /** @return "開始時刻"項目を示します。 */
    Date getStartTime();

    /** @return "提供種別"項目を示します。 */
    SearchTarget getProviderType();

    /** @return "放送ステータス種別"項目を示します。 */
    LiveStatus getLiveStatusType();

    /** @return "コミュ限フラグ"項目を示します。 */
    boolean isCommunityOnly();

    /** @return "チャンネル限フラグ"項目を示します。 */
    boolean isChannelOnly();

    /** @return "有料番組フラグ"項目を示します。 */
    boolean isPayPerView();

    /** @return "コメント数非公開フラグ"項目を示します。 */
    boolean isHiddenCommentCount();

    /** @return "来場者数非公開フラグ"項目を示します。 */
    boolean isHiddenViewCount();

    /** @return "チャンネルアイコン表示フラグ"項目を示します。 */
    boolean isChannelIcon();

    /** @return "来場者数"項目を示します。 */
    int getViewCount();

    /** @return "コメント数"項目を示します。 */
    int getCommentCount();

    /** @return "タイムシフト有りフラグ"項目を示します。 */
    boolean isTimeshiftEnable();

    /** @return "最新コメント"項目を示します。 */
    String getLatestComments();

    /** @return 番組IDを示します。 */
    default String getLiveId() { return getId(); }

    /** @return 画像URL (無い場合はnull) を示します。 */
    default String getPreferredThumbnailUrl() { return getPictureUrl(); }

    /** @return 有料番組ならtrue */
    default boolean isPaidOnly() { return isPayPerView(); }

    /** @return コミュ限番組ならtrue */
    default boolean isMemberOnly() { return isCommunityOnly(); }

    /** @return チャンネル限番組ならtrue */
    default boolean isRestricted() { return isChannelOnly(); }

    /** @return 最新コメントを示します。 */
    default String getLatestComment() { return getLatestComments(); }

    /** @return 提供種別を示します。 */
    default SearchTarget getSearchTarget() { return getProviderType(); }

    /** @return チャンネルアイコンを表示するならtrue */
    default boolean isOfficial() { return isChannelIcon(); }

    /** @return 来場者数が非公開ならtrue */
    default boolean isViewCountHidden() { return isHiddenViewCount(); }

    /** @return コメント数が非公開ならtrue */
    default boolean isCommentCountHidden() { return isHiddenCommentCount(); }

    /** @return 放送ステータス種別を示します。 */
    default LiveStatus getStatus() { return getLiveStatusType(); }

    /** @return タイムシフトが有るならtrue */
    default boolean isTimeshiftAvailable() { return isTimeshiftEnable(); }
}
