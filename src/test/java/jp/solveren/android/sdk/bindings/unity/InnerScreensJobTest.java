/*
 * Drives the dialog screens through Robolectric as a user would, by clicking views, typing,
 * pressing back and answering any dialogs that open. openLogin and the portal test store the host
 * dialog in sdkDialog. The helpers then look up each id on the top screen of the host's view stack
 * first, and fall back to the whole dialog. Each click or key press runs settle(), which idles the
 * looper for a second and flushes fragment transactions, so the next lookup sees the new screen.
 * The tests then check the server's records, the stack size and the messages sent to the game.
 */
package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.brinovik.popet.rpg.R;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile;
import standin.UserRoutes;

/**
 * The inner screens, each opened from where the program opens it: account creation from the
 * login screen, the walkthrough and the news dialog from the portal, about / licence / terms from
 * the login screen, and the screen host's push / pop / jump / back rules.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerScreensJobTest {

    private UnityGame game;
    /** The SDK's own dialog, which hosts its screens. */
    private Dialog sdkDialog;

    @Before
    public void setUp() throws Exception {
        game = new UnityGame(UnityGame.OPTIONS);
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void newAccountGoesThroughTheThreeStepsWithItsChecksAndIsLoggedIn() {
        // openLogin sets sdkDialog, which every find, top and click below depends on, so it has to
        // run first.
        openLogin();
        click(R.id.niconico_sdk_prefix_loginview_create_niconico_account_button);
        // Basic information: an invalid mail is refused here, a registered one by the service.
        type(R.id.niconico_sdk_prefix_accountcreateview_nickname_form, "newbie");
        type(R.id.niconico_sdk_prefix_accountcreateview_email_form, "not-a-mail");
        click(R.id.niconico_sdk_prefix_accountcreateview_create_account_button);
        // assertMessage also dismisses the error dialog, so the next click reaches the form again.
        assertMessage(R.string.niconico_sdk_prefix_account_create_error_invalid_mail);
        // The test user's mail is already registered on the server, so only the service can refuse
        // it.
        type(R.id.niconico_sdk_prefix_accountcreateview_email_form, UserRoutes.TEST_MAIL);
        click(R.id.niconico_sdk_prefix_accountcreateview_create_account_button);
        assertMessage(R.string.niconico_sdk_prefix_account_create_error_registered_mail);
        type(R.id.niconico_sdk_prefix_accountcreateview_email_form, "new@example.com");
        click(R.id.niconico_sdk_prefix_accountcreateview_create_account_button);

        // Profile: sex, then birthday, then (in Japan) prefecture are required, each with its message.
        assertEquals("new@example.com", text(R.id.niconico_sdk_prefix_accountcreateprofileview_mail_address));
        click(R.id.niconico_sdk_prefix_accountcreateview_register_profile_button);
        assertMessage(R.string.niconico_sdk_prefix_account_create_error_invalid_sex);
        click(R.id.niconico_sdk_prefix_accountcreateview_sex_male);
        click(R.id.niconico_sdk_prefix_accountcreateview_register_profile_button);
        assertMessage(R.string.niconico_sdk_prefix_account_create_error_invalid_birthday);
        click(R.id.niconico_sdk_prefix_accountcreateview_date_of_birth);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is stored as 05 in the profile checked
        // below.
        datePicker.updateDate(1990, 4, 6);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        click(R.id.niconico_sdk_prefix_accountcreateview_country);
        // The list must hold one row per Country value, and the JAPAN ordinal selects its row;
        // this relies on the rows following the enum order.
        pick(AccountProfile.Country.values().length, AccountProfile.Country.JAPAN.ordinal());
        assertEquals("Japan", text(R.id.niconico_sdk_prefix_accountcreateview_country));
        click(R.id.niconico_sdk_prefix_accountcreateview_register_profile_button);
        assertMessage(R.string.niconico_sdk_prefix_account_create_error_invalid_prefecture);
        click(R.id.niconico_sdk_prefix_accountcreateview_prefecture);
        // The prefecture list must have 47 rows and is picked by TOKYO's ordinal, which again
        // relies on the rows following the enum order.
        pick(47, AccountProfile.Prefecture.TOKYO.ordinal());
        assertEquals("Tokyo", text(R.id.niconico_sdk_prefix_accountcreateview_prefecture));
        click(R.id.niconico_sdk_prefix_accountcreateview_register_profile_button);

        // Linkage: the sign-in page authorizes the new account, which is then the logged-in user.
        waitFor(() -> !game.messages("NicoNicoDidAuthenticate").isEmpty());
        // The waitFor above gives linking up to 20 settle rounds. The server then holds the
        // profile of user "1000" as sex, birthday, country code and prefecture.
        assertArrayEquals(new String[] {"male", "1990-05-06", "JP", "13"},
                game.server.accounts.accountOfUser("1000").profile);
        assertTrue(game.messages("NicoNicoDidAuthenticate").get(0).contains("newbie"));
        assertTrue(game.sdk.getCurrentUser().contains("1000"));
    }

    @Test
    public void portalOpensWithTheWalkthroughThenShowsTheNewsOneByOne() {
        game.server.users.addNews(7, "Maintenance", "2026-12-01", "<p>Down at noon</p>");
        game.server.users.addNews(8, "New feature", "2026-12-02", "<p>Tags</p>");
        assertTrue(game.sdk.showPortalView("{\"pickupContents\":[],\"title\":\"T\",\"description\":\"D\",\"uneditableTags\":[]}"));
        settle();
        // The portal's host dialog becomes sdkDialog, so find() searches it.
        sdkDialog = ShadowDialog.getLatestDialog();
        View start = find(R.id.niconico_sdk_prefix_walkthroughview_start_button);
        // The start button is hidden on the walkthrough's first page and appears once page 1 is
        // selected.
        assertEquals(View.INVISIBLE, start.getVisibility());
        ((ViewPager) find(R.id.niconico_sdk_prefix_walkthroughview_viewpager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        settle();

        // The unread news, one dialog at a time; "mark as read" moves on to the next.
        assertTrue(newsPage().contains("Maintenance"));
        // The hide button marks the news as read and moves on to the next item; the close button
        // below only closes it.
        latest().findViewById(R.id.niconico_sdk_prefix_news_hide_button).performClick();
        settle();
        assertTrue(newsPage().contains("New feature"));
        latest().findViewById(R.id.niconico_sdk_prefix_news_close_button).performClick();
        settle();
        ListView list = (ListView) find(R.id.niconico_sdk_prefix_portal_niconico_news_list);
        // Both news items stay in the portal's list after being read or closed.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLicenceAndTerms() {
        openLogin();
        click(R.id.niconico_sdk_prefix_loginview_for_niconico_box);
        // The version line is formatted from its string resource with "1.13".
        assertEquals(game.activity.getString(R.string.niconico_sdk_prefix_aboutniconicoview_version, "1.13"),
                text(R.id.niconico_sdk_prefix_aboutniconicoview_version));
        click(R.id.niconico_sdk_prefix_aboutniconicoview_license_box);
        // The licence is loaded as inline HTML, not from the server.
        assertTrue(webPage().startsWith("data:text/html"));
        // Back returns to the about screen, so the terms box can be clicked there.
        click(R.id.niconico_sdk_prefix_common_header_back_button);
        click(R.id.niconico_sdk_prefix_aboutniconicoview_terms_of_service_box);
        // The terms come from the server's base URL with language=en.
        assertEquals(game.server.getBaseUrl() + "/rules/terms?language=en", webPage());
    }

    @Test
    public void screenHostPushesPopsJumpsBackAndClosesOnBack() {
        openLogin();
        // The stack holds one child per open screen, so its child count tracks each push, pop and
        // jump.
        ViewGroup stack = (ViewGroup) find(R.id.niconico_sdk_prefix_dialog_view_manager_viewanimator);
        click(R.id.niconico_sdk_prefix_loginview_create_niconico_account_button);
        assertEquals(2, stack.getChildCount());
        // Cancel pops the account screen and leaves only the login screen.
        click(R.id.niconico_sdk_prefix_accountcreateview_cancel_button);
        assertEquals(1, stack.getChildCount());

        // Back on the profile step asks first; confirming jumps back to the login screen.
        click(R.id.niconico_sdk_prefix_loginview_create_niconico_account_button);
        type(R.id.niconico_sdk_prefix_accountcreateview_email_form, "jump@example.com");
        type(R.id.niconico_sdk_prefix_accountcreateview_nickname_form, "jumper");
        click(R.id.niconico_sdk_prefix_accountcreateview_create_account_button);
        assertEquals(3, stack.getChildCount());
        // Back on the profile step opens a confirmation instead of popping, so the count stays at
        // 3.
        back();
        assertEquals(3, stack.getChildCount());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming skips the basic-information screen and returns to the login screen, so the
        // count goes from 3 to 1.
        assertEquals(1, stack.getChildCount());

        // Back on the only screen closes the host.
        back();
        assertFalse(sdkDialog.isShowing());
        // Closing the host with back is reported to the game as one failed authentication.
        assertEquals(1, game.messages("NicoNicoDidFailToAuthenticate").size());
    }

    private void openLogin() {
        game.sdk.authenticate();
        settle();
        // The newest dialog after authenticate is taken as the screen host.
        sdkDialog = ShadowDialog.getLatestDialog();
    }

    /** Runs the looper and lets the screens' animations end. */
    private void settle() {
        game.settle();
        // Advancing the looper clock by one second lets delayed animation steps run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Fragment transactions are queued, and running the pending ones puts a pushed screen in
        // place before the next lookup.
        game.activity.getFragmentManager().executePendingTransactions();
    }

    private void waitFor(BooleanSupplier condition) {
        // The condition gets at most 20 rounds; if it is still false, the assert after the loop
        // fails.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private View find(int id) {
        return sdkDialog.getWindow().getDecorView().findViewById(id);
    }

    /** The view of the id on the screen showing on top of the stack. */
    private View top(int id) {
        ViewGroup stack = (ViewGroup) find(R.id.niconico_sdk_prefix_dialog_view_manager_viewanimator);
        // The last child is the top screen. Ids can repeat on screens below, so the top one wins,
        // and views outside the stack are found through the whole dialog.
        View found = stack.getChildAt(stack.getChildCount() - 1).findViewById(id);
        return found != null ? found : find(id);
    }

    private void click(int id) {
        top(id).performClick();
        settle();
    }

    /**
     * Typing only sets the text and does not settle; the next click reads the field.
     */
    private void type(int id, String text) {
        ((TextView) top(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) top(id)).getText().toString();
    }

    private void back() {
        // Both halves of a key press are sent, as a real back press sends them.
        sdkDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sdkDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private View latest() {
        // The newest dialog, which may be an error or news dialog shown above the host rather than
        // sdkDialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The error dialog on top shows the message; its OK closes it. */
    private void assertMessage(int stringId) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The check uses contains, so the shown message may hold more text than the string
        // resource.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains(game.activity.getString(stringId)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The list dialog on top has the number of items; the one at index is chosen. */
    private void pick(int count, int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(count, dialog.getListView().getCount());
        // clickOnItem chooses the row as a tap would, and the dialog's own item handling then
        // runs.
        shadowOf(dialog).clickOnItem(index);
        settle();
    }

    private String webPage() {
        return shadowOf(findWebView(sdkDialog.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private String newsPage() {
        // The page's loaded URL is decoded first, so the news titles can be found in it as plain
        // text.
        return android.net.Uri.decode(shadowOf(findWebView(latest())).getLastLoadedUrl());
    }

    private static WebView findWebView(View view) {
        // Only shown WebViews count, so one on a hidden screen is skipped. The search is
        // depth-first and returns the first match, or null if there is none.
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
