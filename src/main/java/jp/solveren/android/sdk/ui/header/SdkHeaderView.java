package jp.solveren.android.sdk.ui.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.HeaderButtonView;

/**
 * The header over a container's screens: back on the left, reload and close on the right. Which
 * buttons show follows the screen being shown.
 */
public final class SdkHeaderView extends FrameLayout {

    private final View backButton;
    private final View closeButton;
    private final View reloadButton;

    /** Set by the container; when false the close button stays hidden on every screen. */
    private boolean closeButtonEnabled = true;

    public SdkHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three buttons are looked up after inflating into this view, so the layout must
        // contain all three ids.
        inflate(context, R.layout.niconico_sdk_prefix_common_header, this);
        backButton = findViewById(R.id.niconico_sdk_prefix_common_header_back_button);
        closeButton = findViewById(R.id.niconico_sdk_prefix_common_header_close_button);
        reloadButton = findViewById(R.id.niconico_sdk_prefix_common_header_reload_button);
    }

    public void setBackButtonListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setCloseButtonListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setReloadButtonListener(View.OnClickListener listener) {
        reloadButton.setOnClickListener(listener);
    }

    /**
     * Shows back when the screen asks for it and there is a screen to go back to (or the screen
     * handles back itself), and reload when the screen asks for it.
     *
     * @param current the screen shown, null when it declares no header buttons
     * @param hasPrevious whether a screen lies below it
     */
    public void applyOptions(HeaderButtonView current, boolean hasPrevious) {
        // A screen implementing HeaderOptions gets back even at the bottom of the stack, because
        // it handles the press itself.
        boolean homeAsUp = current != null && current.isHeaderButtonEnabled(HeaderButtonView.HeaderButton.HOME_AS_UP)
                && (hasPrevious || current instanceof HeaderOptions);
        boolean refresh = current != null && current.isHeaderButtonEnabled(HeaderButtonView.HeaderButton.REFRESH);
        // INVISIBLE keeps the back button's space in the layout. Reload and close use GONE and
        // free theirs.
        backButton.setVisibility(homeAsUp ? VISIBLE : INVISIBLE);
        reloadButton.setVisibility(refresh ? VISIBLE : GONE);
        // Close follows only the container's flag, never the screen.
        closeButton.setVisibility(closeButtonEnabled ? VISIBLE : GONE);
    }

    public void setCloseButtonEnabled(boolean enabled) {
        closeButtonEnabled = enabled;
        // The change is applied at once too, so it shows without waiting for the next
        // applyOptions().
        closeButton.setVisibility(enabled ? VISIBLE : GONE);
    }
}
