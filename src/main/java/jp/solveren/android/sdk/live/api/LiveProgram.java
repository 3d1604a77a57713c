/*
 * Holds one live program's values as final fields, set once by the constructor and exposed through
 * the ChannelItem getters. LiveProgramParser calls the constructor with values read from a JSON
 * object, and LiveApiClient hands the instances out as ChannelItem. Nothing is checked or
 * converted on the way in or out, so nulls and contradictory flags are kept exactly as they were
 * passed.
 */
package jp.solveren.android.sdk.live.api;

import java.util.Date;

/**
 * 生放送番組の情報を表します。
 */
public final class LiveProgram implements ChannelItem {

    /** "タイトル"項目を示します。 */
    private final String title;

    /** "番組ID"項目を示します。 */
    private final String id;

    /** "開始時刻"項目を示します。 */
    private final Date startTime;

    /** "提供種別"項目を示します。 */
    private final SearchTarget providerType;

    /** "放送ステータス種別"項目を示します。 */
    private final LiveStatus liveStatusType;

    /** "コミュ限フラグ"項目を示します。 */
    private final boolean isCommunityOnly;

    /** "チャンネル限フラグ"項目を示します。 */
    private final boolean isChannelOnly;

    /** "有料番組フラグ"項目を示します。 */
    private final boolean isPayPerView;

    /** "コメント数非公開フラグ"項目を示します。 */
    private final boolean isHiddenCommentCount;

    /** "来場者数非公開フラグ"項目を示します。 */
    private final boolean isHiddenViewCount;

    /** "チャンネルアイコン表示フラグ"項目を示します。 */
    private final boolean isChannelIcon;

    /** "来場者数"項目を示します。 */
    private final int viewCount;

    /** "コメント数"項目を示します。 */
    private final int commentCount;

    /** "タイムシフト有りフラグ"項目を示します。 */
    private final boolean isTimeshiftEnable;

    /** "サムネイルURL"項目を示します。 */
    private final String thumbnailUrl;

    /** "最新コメント"項目を示します。 */
    private final String latestComments;

    /** "番組説明"項目を示します。 */
    private final String description;

    /** "画像URL"項目を示します。 */
    private final String pictureUrl;

    /**
     * コンストラクタ。
     * 
     * @param id
     *        "番組ID"項目を示します。
     * @param title
     *        "タイトル"項目を示します。
     * @param description
     *        "番組説明"項目を示します。
     * @param startTime
     *        "開始時刻"項目を示します。
     * @param providerType
     *        "提供種別"項目を示します。
     * @param liveStatusType
     *        "放送ステータス種別"項目を示します。
     * @param isCommunityOnly
     *        "コミュ限フラグ"項目を示します。
     * @param isChannelOnly
     *        "チャンネル限フラグ"項目を示します。
     * @param isPayPerView
     *        "有料番組フラグ"項目を示します。
     * @param isHiddenCommentCount
     *        "コメント数非公開フラグ"項目を示します。
     * @param isHiddenViewCount
     *        "来場者数非公開フラグ"項目を示します。
     * @param isChannelIcon
     *        "チャンネルアイコン表示フラグ"項目を示します。
     * @param viewCount
     *        "来場者数"項目を示します。
     * @param commentCount
     *        "コメント数"項目を示します。
     * @param isTimeshiftEnable
     *        "タイムシフト有りフラグ"項目を示します。
     * @param thumbnailUrl
     *        "サムネイルURL"項目を示します。
     * @param pictureUrl
     *        "画像URL"項目を示します。
     * @param latestComments
     *        "最新コメント"項目を示します。
     */
    public LiveProgram(String id,
                       String title,
                       String description,
                       Date startTime,
                       SearchTarget providerType,
                       LiveStatus liveStatusType,
                       boolean isCommunityOnly,
                       boolean isChannelOnly,
                       boolean isPayPerView,
                       boolean isHiddenCommentCount,
                       boolean isHiddenViewCount,
                       boolean isChannelIcon,
                       int viewCount,
                       int commentCount,
                       boolean isTimeshiftEnable,
                       String thumbnailUrl,
                       String pictureUrl,
                       String latestComments) {

        // The parameter order differs from the field order. thumbnailUrl, pictureUrl and
        // latestComments are three adjacent Strings, so swapped arguments still compile and
        // silently swap their values.
        this.id = id;
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.providerType = providerType;
        this.liveStatusType = liveStatusType;
        // The flag arguments are six adjacent booleans, then the two counts, then a seventh
        // boolean. Only their position decides which flag each value sets.
        this.isCommunityOnly = isCommunityOnly;
        this.isChannelOnly = isChannelOnly;
        this.isPayPerView = isPayPerView;
        this.isHiddenCommentCount = isHiddenCommentCount;
        this.isHiddenViewCount = isHiddenViewCount;
        this.isChannelIcon = isChannelIcon;
        this.viewCount = viewCount;
        this.commentCount = commentCount;
        this.isTimeshiftEnable = isTimeshiftEnable;
        this.thumbnailUrl = thumbnailUrl;
        this.pictureUrl = pictureUrl;
        this.latestComments = latestComments;
    }

    /**
     * "番組ID"項目の値を取得します。
     * 
     * @return "番組ID"項目を示します。
     */
    @Override
    public final String getId() {
        // The parser reads id with getString, so a program without an id fails parsing before an
        // instance is built.
        return id;
    }

    /**
     * "タイトル"項目の値を取得します。
     * 
     * @return "タイトル"項目を示します。
     */
    @Override
    public final String getTitle() {
        return title;
    }

    /**
     * "開始時刻"項目の値を取得します。
     * 
     * @return "開始時刻"項目を示します。
     */
    @Override
    public final Date getStartTime() {
        // Returns the Date object the constructor received, not a copy. When built by
        // LiveProgramParser, it is the instant parsed from the JSON startTime with its offset.
        return startTime;
    }

    /**
     * "提供種別"項目の値を取得します。
     * 
     * @return "提供種別"項目を示します。
     */
    @Override
    public final SearchTarget getProviderType() {
        return providerType;
    }

    /**
     * "放送ステータス種別"項目を取得します。
     * 
     * @return "放送ステータス種別"項目を示します。
     */
    @Override
    public final LiveStatus getLiveStatusType() {
        // When built by LiveProgramParser this is CLOSED, COMING_SOON or ON_AIR. An unknown status
        // string makes LiveStatus.fromValue throw, and the parser then fails instead.
        return liveStatusType;
    }

    /**
     * "コミュ限フラグ"項目の値を取得します。
     * 
     * @return コミュ限番組ならtrue、それ以外（誰でも・チャンネル限定のいずれか）ならfalse
     */
    @Override
    public final boolean isCommunityOnly() {
        // No check ties this flag to isChannelOnly; both can be true if the JSON says so.
        return isCommunityOnly;
    }

    /**
     * "チャンネル限フラグ"項目の値を取得します。
     * 
     * @return "チャンネル限フラグ"項目を示します。
     */
    @Override
    public final boolean isChannelOnly() {
        return isChannelOnly;
    }

    /**
     * "有料番組フラグ"項目の値を取得します。
     * 
     * @return "有料番組フラグ"項目を示します。
     */
    @Override
    public final boolean isPayPerView() {
        return isPayPerView;
    }

    /**
     * "コメント数非公開フラグ"項目の値を取得します。
     * 
     * @return "コメント数非公開フラグ"項目を示します。
     */
    @Override
    public final boolean isHiddenCommentCount() {
        // This flag and commentCount are stored independently, so a hidden count still returns
        // whatever number was passed in.
        return isHiddenCommentCount;
    }

    /**
     * "来場者数非公開フラグ"項目の値を取得します。
     * 
     * @return "来場者数非公開フラグ"項目を示します。
     */
    @Override
    public final boolean isHiddenViewCount() {
        return isHiddenViewCount;
    }

    /**
     * "チャンネルアイコン表示フラグ"項目の値を取得します。
     * 
     * @return "チャンネルアイコン表示フラグ"項目を示します。
     */
    @Override
    public final boolean isChannelIcon() {
        return isChannelIcon;
    }

    /**
     * "来場者数"項目の値を取得します。
     * 
     * @return "来場者数"項目を示します。
     */
    @Override
    public final int getViewCount() {
        // LiveProgramParser passes 0 when viewCount is missing or not a number, so 0 can mean
        // either a zero count or an absent field.
        return viewCount;
    }

    /**
     * "コメント数"項目の値を取得します。
     * 
     * @return "コメント数"項目を示します。
     */
    @Override
    public final int getCommentCount() {
        // Same default as viewCount: a missing commentCount arrives here as 0.
        return commentCount;
    }

    /**
     * "タイムシフト有りのフラグ"項目の値を取得します。
     * 
     * @return "タイムシフト有りフラグ"項目を示します。
     */
    @Override
    public final boolean isTimeshiftEnable() {
        // The parser reads this with getBoolean, so a program lacking isTimeshiftEnable in its
        // JSON never reaches this object.
        return isTimeshiftEnable;
    }

    /**
     * "最新コメント"項目の値を取得します。
     * 
     * @return "最新コメント"項目を示します。
     */
    @Override
    public final String getLatestComments() {
        // When built by LiveProgramParser, a missing latestComments field arrives as an empty
        // string rather than null.
        return latestComments;
    }

    /**
     * "サムネイルURL"項目の値を取得します。
     * 
     * @return "サムネイルURL"項目を示します。
     */
    @Override
    public final String getThumbnailUrl() {
        // The parser reads this with getString, so unlike pictureUrl it is required in the JSON.
        return thumbnailUrl;
    }

    /**
     * "画像URL"項目の値を取得します。
     * 
     * @return "画像URL"項目を示します。
     */
    @Override
    public final String getPictureUrl() {
        // Comes from JsonStrings.getNullableString in the parser rather than from getString.
        return pictureUrl;
    }
}
