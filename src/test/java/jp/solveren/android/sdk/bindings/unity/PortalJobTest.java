/*
 * Drives the portal dialog that showPortalView opens from a JSON string of pickup program ids,
 * title, description and fixed tags, against the programs the test server serves. openPortal shows
 * the dialog, pages the first-run walkthrough to its end, taps start and keeps the decor view in
 * portal, which every finder searches. tap, touch and pull each end with a settle. until repeats
 * settle up to 40 times before asserting. The portal's pages sit side by side in a pager, so
 * onScreen keeps only views inside the visible horizontal range and lists and texts from other
 * pages are ignored.
 */
package jp.solveren.android.sdk.bindings.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.brinovik.popet.rpg.R;
import standin.ServiceServer;

/** The portal, from UnityWrapper.showPortalView on the live API stand-in's programs. */
@RunWith(RobolectricTestRunner.class)
public class PortalJobTest {

    /**
     * Portal settings as Unity passes them; the first test expects the pickup row to show titles
     * for the two ids listed here.
     */
    private static final String PORTAL = "{\"pickupContents\":[\"lv103\",\"lv101\"],\"title\":\"My run\","
            + "\"description\":\"Playing\",\"uneditableTags\":[\"game\"]}";

    private UnityGame game;
    /**
     * Set by openPortal; every finder searches under it, so each test that looks at the portal
     * calls openPortal first.
     */
    private View portal;

    @Before
    public void setUp() throws Exception {
        game = new UnityGame(UnityGame.OPTIONS);
    }

    @After
    public void tearDown() {
        game.close();
    }

    @Test
    public void portalShowsThePickupsNewArrivalsRankingsAccountAndNews() {
        // The news is added on the server before the portal opens, so it appears as a dialog with
        // a "Mark as read" button and later in the side menu.
        game.server.users.addNews(7, "Maintenance tonight", "2024-05-01T10:00:00+0900", "The service stops at 2am.");
        openPortal();

        List<String> pickups = texts(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_title);
        assertTrue(pickups.toString(), pickups.contains("Official tournament") && pickups.contains("Morning speedrun"));
        // The news the service holds, then the menu lists it.
        until(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mark as read") != null);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mark as read"));
        // menu opens the side menu, then taps the named entry.
        menu("New arrivals");
        until(() -> titles().equals(List.of("Puzzle night", "Quiet chat")));
        menu("Ranking");
        // The channel's program first, then the community ranking.
        until(() -> titles().equals(List.of("Puzzle night", "Morning speedrun")));
        // Tapping the "Closed" label changes the list on screen; the next until waits for a title
        // from the new list.
        tap(find("Closed"));
        until(() -> titles().contains("Speedrun practice"));

        tap(portal.findViewById(R.id.niconico_sdk_prefix_portal_rootview_menu_button));
        // texts(0) gathers every visible TextView, so the news title is looked for anywhere in the
        // opened menu.
        assertTrue(texts(0).contains("Maintenance tonight"));
        tap(find("Log in"));
        // Tapping "Log in" opens a dialog that offers to create a new account.
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Create a new account") != null);
    }

    @Test
    public void searchKeepsItsHistoryAndSortsUntilDeleted() {
        openPortal();
        tap(portal.findViewById(R.id.niconico_sdk_prefix_portal_rootview_menu_button));
        EditText field = portal.findViewById(R.id.niconico_sdk_prefix_portal_menu_searchedittext_edittext);
        field.setText("puzzle");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> find("Results for puzzle") != null);

        tap(find("Closed"));
        until(() -> titles().size() > 0);
        // The titles before sorting are kept so the next until can wait for the order to change.
        List<String> newest = titles();
        tap(find("Newest first"));
        // pick chooses from the sort dialog that the tap on "Newest first" opened.
        pick("Oldest first");
        until(() -> !titles().equals(newest));
        assertEquals("Puzzle replay 10", titles().get(0));

        tap(portal.findViewById(R.id.niconico_sdk_prefix_portal_rootview_menu_button));
        // Touching the search field again shows the search history, where the earlier query must
        // appear.
        touch(field);
        assertTrue(texts(0).contains("puzzle"));
        tap(find("Clear search history"));
        assertFalse(texts(0).contains("puzzle"));
    }

    @Test
    public void loadMoreAndRefreshPageOn() {
        openPortal();
        menu("Ranking");
        tap(find("Closed"));
        tap(find("Daily"));
        pick("Weekly");
        until(() -> titles().contains("Weekend puzzle marathon"));
        // A single scroll may not reach the later page, so until repeats scrollToEnd until an item
        // from that page shows.
        until(() -> scrollToEnd().contains("Puzzle replay 9"));

        // The list goes back to the top before the pull, so the swipe-refresh layout gets the drag
        // from the first row.
        currentList().scrollToPosition(0);
        game.settle();
        pull(R.id.niconico_sdk_prefix_portal_programs_abstractview_swiperefreshlayout);
        // The sort row and the first page again, then the second after it.
        until(() -> currentList().getAdapter().getItemCount() == 11);
        until(() -> scrollToEnd().contains("Puzzle replay 9"));
    }

    @Test
    public void itemClickOpensItsProgram() {
        openPortal();
        menu("New arrivals");
        tap(find("Quiet chat"));
        // The tap starts an activity whose data is a watch URI built from the tapped program's id.
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        assertEquals("nico://watch/lv109", String.valueOf(started.getData()));
    }

    @Test
    public void loadErrorShowsTheRetry() throws Exception {
        openPortal();
        menu("Ranking");
        tap(find("Closed"));
        tap(find("Daily"));
        pick("Weekly");
        until(() -> titles().contains("Weekend puzzle marathon"));
        // With the server stopped, the next page load fails; until keeps scrolling until items are
        // shown and "Load more" appears.
        game.server.stop();
        until(() -> !scrollToEnd().isEmpty() && find("Load more") != null);
        Dialog error = ShadowDialog.getLatestDialog();
        // The failure also shows an alert, which is dismissed with its positive button.
        assertTrue(error instanceof AlertDialog && error.isShowing());
        ((AlertDialog) error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The service is back: the retry loads the next page.
        int port = Uri.parse(game.server.getBaseUrl()).getPort();
        ServiceServer again = new ServiceServer(UnityGame.CLIENT_ID, UnityGame.CLIENT_SECRET, port).start();
        try {
            tap(find("Load more"));
            until(() -> scrollToEnd().contains("Puzzle replay 9"));
        } finally {
            again.stop();
        }
    }

    @Test
    public void badJsonShowsNothing() {
        // Unclosed JSON returns false, and so does a string without pickupContents; neither one
        // leaves any dialog behind.
        assertFalse(game.sdk.showPortalView("{\"pickupContents\":[]"));
        assertFalse(game.sdk.showPortalView("{\"title\":\"t\",\"description\":\"d\",\"uneditableTags\":[]}"));
        game.settle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Shows the portal as Unity does; the walkthrough of the first opening is paged through. */
    private void openPortal() {
        // showPortalView returns true and posts the dialog, so the game is settled before the
        // dialog is read.
        assertTrue(game.sdk.showPortalView(PORTAL));
        game.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        portal = dialog.getWindow().getDecorView();
        ViewPager pages = portal.findViewById(R.id.niconico_sdk_prefix_walkthroughview_viewpager);
        // Jumps straight to the last page, index count - 1, before the start button is tapped.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        game.settle();
        tap(portal.findViewById(R.id.niconico_sdk_prefix_walkthroughview_start_button));
        // Opening counts as done once at least one pickup title is visible.
        until(() -> !texts(R.id.niconico_sdk_prefix_portal_programs_topview_pickup_item_title).isEmpty());
    }

    private void menu(String item) {
        tap(portal.findViewById(R.id.niconico_sdk_prefix_portal_rootview_menu_button));
        tap(find(item));
    }

    /** Picks a choice of the open sort dialog. */
    private void pick(String choice) {
        // Expects the sort dialog to be the latest dialog; findIn takes the first ListView in it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) findIn(dialog.getWindow().getDecorView(), ListView.class);
        // Only rows already laid out as children are checked, and every row whose text matches is
        // clicked, with position and id both set to i.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (findText(choices.getChildAt(i), choice) != null) {
                choices.performItemClick(choices.getChildAt(i), i, i);
            }
        }
        game.settle();
    }

    private void tap(View view) {
        // Walks up to the nearest ancestor with a click listener, because a found view is often a
        // label inside a clickable row; at the root it stops, and the root gets the click even
        // without a listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        game.settle();
    }

    private void touch(View view) {
        // A down and an up at (5, 5), 50 ms apart, make a tap sent as touch events rather than
        // performClick.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        game.settle();
    }

    /** Pulls the list on screen down until it refreshes. */
    private void pull(int layoutId) {
        // Each pager page may hold a layout with this id; only the ones on screen receive the
        // gesture.
        List<View> layouts = new ArrayList<>();
        collect(portal, layoutId, layouts);
        for (View layout : layouts) {
            if (onScreen(layout)) {
                long now = SystemClock.uptimeMillis();
                layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
                // The move goes from y 5 to y 200, a drag of 195 pixels down over 100 ms, and then
                // the finger is released.
                layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
                layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 200, 0));
            }
        }
        game.settle();
    }

    private void until(BooleanSupplier condition) {
        // At most 40 settles. The final assert checks the condition once more, and on failure its
        // message shows the visible texts, the titles and the latest dialog.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            game.settle();
        }
        assertTrue(texts(0) + " / " + titles() + " / " + ShadowDialog.getLatestDialog(), condition.getAsBoolean());
    }

    private View find(String text) {
        return findText(portal, text);
    }

    private RecyclerView currentList() {
        List<View> lists = new ArrayList<>();
        // Each page has its own list; the first one on screen is returned, or null when none is.
        collect(portal, R.id.niconico_sdk_prefix_portal_programs_abstractview_recyclerview, lists);
        for (View list : lists) {
            if (onScreen(list)) {
                return (RecyclerView) list;
            }
        }
        return null;
    }

    /** Scrolls the list on screen to its end, as far as it has loaded; returns the titles shown. */
    private List<String> scrollToEnd() {
        RecyclerView list = currentList();
        // Scrolls only to the last item loaded so far, index itemCount - 1; items loaded because
        // of this need another call, which is why callers wrap it in until.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        game.settle();
        return titles();
    }

    /** The program titles of the list on screen. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = currentList();
        if (list != null) {
            List<View> views = new ArrayList<>();
            // Titles come from the row views attached to the list, so only laid-out rows count,
            // not every item in the adapter.
            collect(list, R.id.niconico_sdk_prefix_portal_live_item_title, views);
            for (View view : views) {
                titles.add(((TextView) view).getText().toString());
            }
        }
        return titles;
    }

    /** The texts of the views with the id (0: any TextView) on screen. */
    private List<String> texts(int id) {
        List<View> views = new ArrayList<>();
        collect(portal, id, views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            // Views on other pager pages are dropped by onScreen.
            if (view instanceof TextView && onScreen(view)) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Shown and inside the pager's visible page. */
    private boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // x must lie in [0, portal width): with a width of 480, a page to the left has a negative
        // x and the page to its right starts at 480, so both are excluded.
        return view.isShown() && at[0] >= 0 && at[0] < portal.getWidth();
    }

    private static void collect(View view, int id, List<View> out) {
        // An id of 0 works as a wildcard matching every TextView; the walk is depth-first in child
        // order, so out is filled in layout order.
        if (id == 0 ? view instanceof TextView : view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private static View findText(View view, String text) {
        // contentEquals compares the CharSequence without converting it first; the view must also
        // be shown, and the first depth-first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findIn(View view, Class<?> type) {
        // Returns the first view of the type, depth-first, including the starting view itself.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findIn(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
