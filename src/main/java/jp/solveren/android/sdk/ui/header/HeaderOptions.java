package jp.solveren.android.sdk.ui.header;

/**
 * Lets a screen take over a header button. The container asks before its own handling and skips
 * it when this returns true.
 */
public interface HeaderOptions {

    /**
     * @param option one of the {@link HeaderOption} constants
     * @return true when the screen handled the option itself
     */
    boolean supportsOption(int option);

    /**
     * ヘッダーのボタン種別。
     */
    final class HeaderOption {

        /** 戻るボタン */
        public static final int HOME_AS_UP = 0;

        /** 閉じるボタン */
        public static final int CLOSE = 1;

        /**
         * This class holds constants only.
         */
        private HeaderOption() {
        }
    }
}
