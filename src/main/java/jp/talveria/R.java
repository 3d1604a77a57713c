package jp.talveria;

/**
 * リソースID
 *
 */
public final class R {

    /**
     * stringリソース
     *
     */
    public static final class string {

        /** アプリ名. */
        public static int app_name = 0x7f050000;
    }

    /**
     * intリソース
     *
     */
    public static final class integer {

        /** サポートサービス Version. */
        public static int google_play_services_version = 0x7f060000;
    }

    /**
     * カラーリソース
     *
     */
    public static final class color {

        /** 透過. */
        public static int transparent = 0x7f040000;

        /** 黒. */
        public static int black = 0x7f040001;

        /** 白. */
        public static int white = 0x7f040002;

        /** 赤. */
        public static int red = 0x7f040003;

        /** 緑. */
        public static int green = 0x7f040004;

        /** 青. */
        public static int blue = 0x7f040005;

        /** アイコン. */
        public static int notification_icon_bg = 0x7f040006;
    }

    /**
     * 画像リソース
     *
     */
    public static final class drawable {

        /** アプリアイコン. */
        public static int app_icon = 0x7f020000;

        /** アプリアイコン. */
        public static int ic_launcher = 0x7f020001;

        /** 通知表示背景. */
        public static int notification_bg = 0x7f020002;

        /** ダイアログ背景. */
        public static int notification_dialog_frame = 0x7f020003;

        /** 通知表示アイコン. */
        public static int notification_icon = 0x7f020004;

        /** 通知表示アイコン大. */
        public static int notification_icon_large = 0x7f020005;

        /** テキストビュー背景. */
        public static int textview_bg = 0x7f020006;
    }

    /**
     * レイアウトリソース
     *
     */
    public static final class layout {

        /** レイアウト. */
        public static int notification = 0x7f030000;

        /** レイアウト. */
        public static int notification_dialog = 0x7f030001;
    }

    /**
     * 属性IDリソース
     *
     */
    public static final class attr {
    }

    /**
     * リソースID
     *
     */
    public static final class id {

        /** アイコン. */
        public static int icon = 0x7f070000;

        /** タイトル. */
        public static int title = 0x7f070001;

        /** 時間. */
        public static int time = 0x7f070002;

        /** テキスト. */
        public static int text = 0x7f070003;

        /** メッセージ. */
        public static int message = 0x7f070004;
    }
}
