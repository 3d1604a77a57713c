/*
 * Drives the static Zentaro plug-in methods against a Robolectric-built UnityPlayerActivity. It
 * checks the results through UnityPlayer.messages and Robolectric shadows. The cases cover an
 * alert's title, message, OK button and dismiss message, and the two-button select alert sending a
 * different message per button. Also covered: go_to_store starting a view intent, and starting
 * nothing when no activity handles the URI. Each test idles the main looper before reading dialogs
 * or messages, so that posted work has run.
 */
package jp.zentaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZentaroTest {

    private UnityPlayerActivity activity;

    @Before
    public void startGame() {
        // messages is a static list shared by every test, so it is emptied before each one.
        UnityPlayer.messages.clear();
        // setup takes the activity through create, start and resume, so onCreate has set
        // UnityPlayer.currentActivity before any plug-in call.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * Runs pending main-looper work, then returns the most recently shown dialog.
     */
    private AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void alertShowsTitleMessageAndOkSendsDismiss() {
        Zentaro.alert_show("Title", "Hello");
        AlertDialog dialog = shownDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Title", shadow.getTitle().toString());
        assertEquals("Hello", shadow.getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK sends Dismiss to the Alert object with an empty message, and the dialog closes.
        assertEquals(Arrays.asList("Alert/Dismiss: "), UnityPlayer.messages);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectAlertTellsRetryAndBackToTitleApart() {
        Zentaro.alert_show_select("Error", "Try again?");
        AlertDialog dialog = shownDialog();
        // The first dialog's negative button is clicked; its message is handled when shownDialog
        // idles the looper below.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Zentaro.alert_show_select("Error", "Try again?");
        dialog = shownDialog();
        // The positive button carries this fixed label, checked literally.
        assertEquals("タイトルへ戻る", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Order shows the mapping: negative button to Dismiss, positive button to Dismiss2.
        assertEquals(Arrays.asList("Alert/Dismiss: ", "Alert/Dismiss2: "), UnityPlayer.messages);
    }

    @Test
    public void goToStoreViewsTheUriAndCatchesOneNothingHandles() {
        Zentaro.go_to_store("market://details?id=jp.brinovik.popet.rpg");
        // getNextStartedActivity takes the intent that go_to_store started off the recorded list.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=jp.brinovik.popet.rpg"), started.getData());

        // With activity checking on, starting an intent that no activity resolves throws, so this
        // call exercises go_to_store's handling of that failure.
        shadowOf(activity.getApplication()).checkActivities(true);
        Zentaro.go_to_store("nothing-handles-this:x");
        // Nothing was started, and the call above returned without the exception reaching the
        // test.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
