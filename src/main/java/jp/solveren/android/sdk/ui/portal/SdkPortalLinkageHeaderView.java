/*
 * Lets drags inside this layout collapse or expand a linked header by shifting the header's top
 * margin. Touch events first go to the children as usual. Once setLinkageHeader has supplied the
 * header, a press records the start point. Each move then adds 60% of the finger's vertical travel
 * to the margin, clamped between minus the header height and zero. The header must already be laid
 * out when it is registered, because its height is read only at that point.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SdkPortalLinkageHeaderView extends FrameLayout {
    private LinearLayout header;
    private LinearLayout.LayoutParams headerParams;
    /**
     * Raw screen Y of the previous event, so each move adds only the distance travelled since the
     * last event.
     */
    private float lastTouchY;
    private int headerHeight;
    private int scrollOffset;
    private int startOffset;

    public SdkPortalLinkageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children receive the event first. Once a header is set, the result is forced to true for
        // press and move, so later events of the gesture keep arriving here even if no child took
        // the press.
        boolean isConsume = super.dispatchTouchEvent(event);

        // header未初期化の間は何もしない
        if (header == null) {
            return isConsume;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startOffset = scrollOffset;
                // Raw coordinates are relative to the screen, so the delta stays correct while the
                // header shift moves content under the finger.
                lastTouchY = event.getRawY();
                isConsume = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float pointerY = event.getRawY();
                float scrollY = pointerY - lastTouchY;
                /**
                 * TouchEventにおいて指の動きが前更新時のイベントより、どれだけ動いたかを係数で抑えて現在のマージンに加える
                 */
                float headerMotion = headerParams.topMargin;
                // Example with headerHeight 120: a margin of -20 and a 50 px downward move gives
                // (int)(30 + -20) = 10, which is clamped to 0. A margin of -100 and a 50 px upward
                // move gives -130, which is clamped to -120.
                int scrollOffset = (int) (scrollY * 0.6f + headerMotion);
                // マージンが-headerHeightから0の範囲に収まるように調整をかける
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                } else if (scrollOffset < -headerHeight) {
                    scrollOffset = -headerHeight;
                }
                headerParams.topMargin = scrollOffset;
                header.setLayoutParams(headerParams);
                // The local variable shadows the field, so the clamped margin must be copied back
                // here to be seen on the next press.
                this.scrollOffset = scrollOffset;
                lastTouchY = pointerY;
                isConsume = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return isConsume;
    }

    /**
     * ヘッダー情報の登録を行うメソッド。このクラスに対する処理は、対象のヘッダーに対するスクロール量に影響を及ぼす処理に限る
     */
    public void setLinkageHeader(LinearLayout header) {
        this.header = header;
        // The cast requires the header to sit in a LinearLayout; any other params type throws
        // ClassCastException.
        headerParams = (LinearLayout.LayoutParams) header.getLayoutParams();
        // getHeight is 0 before layout, which would pin the allowed margin range to exactly zero
        // and make the header immovable.
        headerHeight = header.getHeight();
    }
}
