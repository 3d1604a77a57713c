package jp.solveren.android.sdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * ダイヤログを組み立てる機能を提供するインターフェースです。
 */
public interface DialogBuilders {

    /**
     * ダイヤログを作成します。
     */
    interface DialogProvider {

        /**
         * ダイヤログを作成して表示します。
         *
         * @return 作成したダイヤログ
         */
        Dialog show();

    }

    /**
     * ダイヤログのキャンセルボタンをセットするインターフェースです。
     */
    interface CancelButtonSetter {

        /**
         * キャンセルボタンのリスナを設定します。
         *
         * @param listener キャンセルボタンのリスナ
         * @return ダイヤログレイアウタ
         */
        CancelableDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener);

    }

    /**
     * ダイヤログの No ボタンをセットするインターフェースです。
     */
    interface NegativeButtonSetter {

        /**
         * No ボタンのリスナを設定します。
         *
         * @param text     No ボタンのテキスト
         * @param listener No ボタンのリスナ
         * @return ダイヤログレイアウタ
         */
        NegativeDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener);

    }

    /**
     * Yes ボタンをセットしたダイヤログを組み立てるインターフェースです。
     */
    interface PositiveDialogBuilder extends CancelButtonSetter, NegativeButtonSetter, DialogProvider {

        /**
         * タイトルのリソースIDを引数として渡します。
         *
         * @param titleResId タイトルに設定したいリソースIDを渡します。
         * @return ダイヤログレイアウタ
         */
        PositiveDialogBuilder setTitle2(int titleResId);

        /**
         * 戻るボタンでダイヤログを消すことができるようにします。
         *
         * @return ダイヤログレイアウタ
         */
        PositiveDialogBuilder setCancelable();

    }

    /**
     * No ボタンをセットしたダイヤログを組み立てるインターフェースです。
     */
    interface NegativeDialogBuilder extends NegativeButtonSetter, DialogProvider {

        /**
         * タイトルのリソースIDを引数として渡します。
         *
         * @param titleResId タイトルに設定したいリソースIDを渡します。
         * @return ダイヤログレイアウタ
         */
        NegativeDialogBuilder setTitle(int titleResId);

    }

    /**
     * キャンセルボタンをセットしたダイヤログを組み立てるインターフェースです。
     */
    interface CancelableDialogBuilder extends DialogProvider, CancelButtonSetter {

    }
}
