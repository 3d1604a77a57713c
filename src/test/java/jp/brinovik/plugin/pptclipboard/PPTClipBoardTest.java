/*
 * Checks that the plugin's copy call puts text on the Android clipboard and reports a result code
 * to Unity through UnityPlayer's static message list. The @Before step clears that list and builds
 * a running UnityPlayerActivity so the clipboard service has a context. Each test compares the
 * whole list, so any extra message fails it.
 */
package jp.brinovik.plugin.pptclipboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PPTClipBoardTest {

    private UnityPlayerActivity activity;

    @Before
    public void startGame() {
        // The list is static and shared by every test, so without clearing it, messages from an
        // earlier test would stay and the whole-list equality checks would fail.
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void copiesTextAndReportsZero() {
        new PPTClipBoard().PPTCopyStringToClipBoard("friend code 1234", "Receiver");
        // The copy may be posted to the main looper; idling the looper runs that work before the
        // clipboard is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("friend code 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Each message has the form "receiver/method: code", and 0 is the code for a string that
        // was copied.
        assertEquals(Arrays.asList("Receiver/OnPPTClipBoardCode: 0"), UnityPlayer.messages);
    }

    @Test
    public void nullTextReportsOne() {
        new PPTClipBoard().PPTCopyStringToClipBoard(null, "Receiver");
        // The looper is not idled here, so the code 1 for a null string must already be in the
        // list when the call returns.
        assertEquals(Arrays.asList("Receiver/OnPPTClipBoardCode: 1"), UnityPlayer.messages);
    }
}
