/*
 * Plays a script of commands against the real game activity under Robolectric and prints, after
 * each command, what changed. play fakes the device features, starts the local service and ingest
 * servers, and feeds each script line to run. run either performs a user gesture on the top window
 * or parses a reflective call, resolving names through the shared variables map and turning words
 * into arguments with convert. After every command, settle drains the main looper and report
 * prints only what is new by comparing against the seen fields it updates, so the two must run in
 * that order for each line.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.IngestServer;
import standin.ServiceServer;

import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: plays the game (Unity) on the Android host. Starts the game's activity, then runs the
 * Unity calls of the script given by -Dscript, one per line, and prints after each what Unity
 * received and what the screen shows. Run: mvn test -Pexample -Dscript=examples/plugins.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    static final String CLIENT_ID = "example-consumer";
    static final String CLIENT_SECRET = "example-secret";

    /**
     * A token is either a double-quoted string that may hold backslash escapes, or a run of
     * non-blank characters; for example click "Log in" gives the tokens click and Log in.
     */
    private static final Pattern TOKEN = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)");

    /**
     * Objects a script refers to as $name in arguments or as name.method; play preloads activity,
     * server and ingest, and assignments add more.
     */
    private final Map<String, Object> variables = new HashMap<>();
    private Activity activity;
    /**
     * How many of Unity's messages report has already printed, so each message is printed once.
     */
    private int seenMessages;
    /**
     * Notifications already printed, compared by object identity rather than by equals.
     */
    private final java.util.Set<Notification> seenNotifications =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * The last toast, dialog, and dialog or popup texts printed, which report compares against so
     * that it prints only changes.
     */
    private Object seenToast;
    private Object seenDialog;
    private List<String> seenTexts;
    private CharSequence seenClip;

    @Test
    public void play() throws Exception {
        // setup runs the activity through create, start and resume until it is visible, so its
        // views exist before the script starts.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // What a device has: the launcher's app icon and a notification sound.
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(),
                activity.getDrawable(activity.getApplicationInfo().icon));
        // The default notification sound is registered so the shadow media player accepts it as a
        // data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        // A device the SDK may publish from: a microphone, and H.264 and AAC encoders.
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.microphone", true);
        jp.solveren.android.sdk.domain.encoder.FakeCodecs.registerAvc(320, 240);
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                .setName("OMX.test.aac.encoder").setIsEncoder(true)
                .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2))
                        .setIsEncoder(true).build())
                .build());
        variables.put("activity", activity);
        // The service, its comment server and the RTMP ingest, on this machine; the SDK finds the
        // service through the service URL setting. Scripts log in with CLIENT_ID / CLIENT_SECRET.
        ServiceServer server = new ServiceServer(CLIENT_ID, CLIENT_SECRET, 0).start();
        IngestServer ingest = new IngestServer("live");
        server.publish.setIngestUrl(ingest.getUrl("live"));
        System.setProperty(ServiceEndpoint.PROPERTY, server.getBaseUrl());
        variables.put("server", server);
        variables.put("ingest", ingest);
        // Each remaining line is one command; its echo, then its result or error, then report's
        // changes are printed in that order.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                Object result = run(line);
                // Settling before the result is printed lets work the command posted, on the
                // looper or on other threads, run first.
                settle();
                if (result != null) {
                    System.out.println("  = " + result);
                }
            } catch (Throwable e) {
                // A failed command still settles, so the effects it caused before failing show in
                // report; reflective calls wrap the method's own exception in
                // InvocationTargetException, which is unwrapped for printing.
                settle();
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("  ! " + cause);
            }
            report();
        }
    }

    /**
     * Executes one command and returns what it gives, or null. Gesture words are matched first;
     * any other head is an assignment, a new expression, or a dotted target.method name whose
     * remaining tokens are the call's arguments.
     */
    private Object run(String line) throws Exception {
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            // Inside quotes only the escapes for a double quote and for a newline become those
            // characters; any other backslash pair is kept as written.
            tokens.add(m.group(1) != null ? m.group(1).replace("\\\"", "\"").replace("\\n", "\n") : m.group(2));
        }
        // The caller skips blank lines, so a trimmed line always yields at least one token.
        String head = tokens.get(0);
        List<String> args = tokens.subList(1, tokens.size());
        switch (head) {
            case "click":
                // Finds the first shown TextView, depth-first, whose text equals the argument
                // exactly, then taps it through tap, so a list row or a clickable parent receives
                // the tap.
                View view = findByText(topRoot(), args.get(0));
                if (view == null) {
                    throw new IllegalStateException("nothing shows \"" + args.get(0) + "\"");
                }
                tap(view);
                return null;
            case "back":
                // The person presses the device's Back key.
                Dialog top = topDialog();
                if (top != null) {
                    // Both key-down and key-up are sent, as a real key press delivers both.
                    top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                } else {
                    activity.onBackPressed();
                }
                return null;
            case "type":
                // Ids are looked up by resource name in the app's package, so a script writes the
                // layout's id name, not a number; the other id-based gestures resolve names the
                // same way.
                int id = activity.getResources().getIdentifier(args.get(0), "id", activity.getPackageName());
                ((TextView) topRoot().findViewById(id)).setText(args.get(1));
                return null;
            case "swipe":
                // The person swipes a pager (by its id name) on to the next page.
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) topRoot().findViewById(
                        activity.getResources().getIdentifier(args.get(0), "id", activity.getPackageName()));
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return null;
            case "press":
                // The person touches a view by its id name (a view without a word, a field).
                View pressed = topRoot().findViewById(
                        activity.getResources().getIdentifier(args.get(0), "id", activity.getPackageName()));
                long now = android.os.SystemClock.uptimeMillis();
                // Down and up come 50 ms apart at (1, 1), a point inside any view at least two
                // pixels across, and well short of a long press.
                pressed.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
                pressed.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
                return null;
            case "enter":
                // The person presses the keyboard's action key (search, done...) in a field by its id name.
                TextView field = (TextView) topRoot().findViewById(
                        activity.getResources().getIdentifier(args.get(0), "id", activity.getPackageName()));
                // IME_MASK_ACTION keeps only the action bits of the field's options and drops the
                // flag bits, so the editor listener sees an action such as search or done.
                field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                return null;
            case "pull":
                // The person pulls the list in that SwipeRefreshLayout (the one on screen) down until it refreshes.
                View layout = shownById(topRoot(), activity.getResources().getIdentifier(args.get(0), "id", activity.getPackageName()));
                long start = android.os.SystemClock.uptimeMillis();
                // Down at y 5, a move to y 200 and then up: a 195-pixel drag from near the top of
                // the layout, in 100 ms steps.
                layout.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, 50, 5, 0));
                layout.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 100, android.view.MotionEvent.ACTION_MOVE, 50, 200, 0));
                layout.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 200, android.view.MotionEvent.ACTION_UP, 50, 200, 0));
                // The result tells whether that drag started a refresh.
                return ((android.support.v4.widget.SwipeRefreshLayout) layout).isRefreshing() ? "refreshing" : "not refreshing";
            case "scroll":
                // The person scrolls that list (the one on screen) down to its end, so that the next page loads.
                android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) shownById(topRoot(),
                        activity.getResources().getIdentifier(args.get(0), "id", activity.getPackageName()));
                // A 100000-pixel scroll goes past the end of a list of ordinary length; the list
                // stops at its end.
                list.scrollBy(0, 100000);
                return null;
            case "wait":
                // The argument is in seconds and may be fractional: 1.5 becomes 1500 ms.
                letTimePass(Duration.ofMillis((long) (Double.parseDouble(args.get(0)) * 1000)));
                return null;
            case "screenshot":
                View root = topRoot();
                // The window as it stands once the running view animations (a screen sliding in) end.
                endAnimations(root);
                // The bitmap takes the root's laid-out size; createBitmap rejects a zero width or
                // height.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new android.graphics.Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(args.get(0))) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return "saved " + args.get(0);
            default:
        }
        // An assignment whose right side does not start with new reruns the text after the first
        // equals sign as its own command; for example pub = some.Class.getPublisher keeps the
        // returned object under pub.
        if (tokens.size() > 2 && tokens.get(1).equals("=") && !tokens.get(2).equals("new")) {
            // x = call ...: keeps what the call gives (e.g. the publish wrapper) as $x / x.method.
            Object kept = run(line.substring(line.indexOf('=') + 1).trim());
            variables.put(head, kept);
            return kept;
        }
        if (tokens.size() > 2 && tokens.get(1).equals("=") && tokens.get(2).equals("new")) {
            // x = new pkg.Type a b builds pkg.Type with a constructor taking two arguments,
            // converted to its parameter types, and keeps the object under x.
            Object made = construct(Class.forName(tokens.get(3)), tokens.subList(4, tokens.size()));
            variables.put(head, made);
            return made;
        }
        // new pkg.Type().method args builds an instance that is not kept, using the no-argument
        // constructor, then calls method on it; the text before the last dot, with () removed, is
        // the class name.
        if (head.equals("new")) {
            int dot = args.get(0).lastIndexOf('.');
            Object made = construct(Class.forName(args.get(0).substring(0, dot).replace("()", "")), new ArrayList<>());
            return call(made.getClass(), made, args.get(0).substring(dot + 1), args.subList(1, args.size()));
        }
        // Otherwise the head is target.method; a head with no dot at all makes substring throw an
        // out-of-bounds exception, which play prints as an error.
        int dot = head.lastIndexOf('.');
        String target = head.substring(0, dot);
        String method = head.substring(dot + 1);
        if (variables.containsKey(target)) {
            Object object = variables.get(target);
            return call(object.getClass(), object, method, args);
        }
        // For server.users.addNews, the target server.users splits into the variable server and
        // the field chain users, each link read as a public field before the method is called.
        int field = target.indexOf('.');
        if (field > 0 && variables.containsKey(target.substring(0, field))) {
            // A public field of a variable, e.g. server.users.addNews ...
            Object object = variables.get(target.substring(0, field));
            for (String name : target.substring(field + 1).split("\\.")) {
                object = object.getClass().getField(name).get(object);
            }
            return call(object.getClass(), object, method, args);
        }
        // A target that names no variable must be a class name: if a public static method of that
        // name exists, whatever its arity, the call is made statically; otherwise it goes to the
        // object returned by the class's static getSharedInstance.
        Class<?> type = Class.forName(target);
        for (Method candidate : type.getMethods()) {
            if (candidate.getName().equals(method) && Modifier.isStatic(candidate.getModifiers())) {
                return call(type, null, method, args);
            }
        }
        Object shared = type.getMethod("getSharedInstance").invoke(null);
        return call(type, shared, method, args);
    }

    /**
     * Picks the first public constructor with as many parameters as there are arguments; among
     * overloads with the same count, the one chosen follows reflection's array order, which Java
     * leaves unspecified.
     */
    private Object construct(Class<?> type, List<String> args) throws Exception {
        for (Constructor<?> constructor : type.getConstructors()) {
            if (constructor.getParameterCount() == args.size()) {
                return constructor.newInstance(convert(constructor.getParameterTypes(), args));
            }
        }
        throw new NoSuchMethodException(type.getName() + " with " + args.size() + " arguments");
    }

    /**
     * Matches public methods the same way, inherited ones included: the first with the right name
     * and argument count is invoked, with a null target for static calls.
     */
    private Object call(Class<?> type, Object target, String name, List<String> args) throws Exception {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                return method.invoke(target, convert(method.getParameterTypes(), args));
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name + " with " + args.size() + " arguments");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object[] convert(Class<?>[] types, List<String> args) {
        Object[] values = new Object[args.size()];
        for (int i = 0; i < values.length; i++) {
            String arg = args.get(i);
            Class<?> type = types[i];
            // The words null and $name apply to any parameter type; an unknown $name gives null
            // from the map.
            if (arg.equals("null")) {
                values[i] = null;
            } else if (arg.startsWith("$")) {
                values[i] = variables.get(arg.substring(1));
            } else if (type == int.class || type == Integer.class) {
                values[i] = Integer.parseInt(arg);
            } else if (type == long.class || type == Long.class) {
                values[i] = Long.parseLong(arg);
            } else if (type == float.class || type == Float.class) {
                values[i] = Float.parseFloat(arg);
            } else if (type == double.class || type == Double.class) {
                values[i] = Double.parseDouble(arg);
            } else if (type == boolean.class || type == Boolean.class) {
                values[i] = Boolean.parseBoolean(arg);
            } else if (type == float[].class) {
                // N samples of one value, "2048x0.25" (the game's sound for one audio callback).
                values[i] = new float[Integer.parseInt(arg.substring(0, arg.indexOf('x')))];
                java.util.Arrays.fill((float[]) values[i], Float.parseFloat(arg.substring(arg.indexOf('x') + 1)));
            } else if (type.isEnum()) {
                // Enum constants are given by their exact name.
                values[i] = Enum.valueOf((Class<Enum>) type, arg);
            } else {
                // Any other parameter type receives the word itself as a String, so a non-String
                // object has to be passed as a $ variable.
                values[i] = arg;
            }
        }
        return values;
    }

    /**
     * Runs the main looper until the app's background work has had time to post its results.
     * Fragment transactions run right after the task that commits them, as on a device.
     */
    private void settle() throws InterruptedException {
        // Ten rounds of draining the looper and sleeping 30 ms give other threads about 300 ms of
        // real time to post results; the last idle runs what they posted during the final sleep.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(30);
        }
        idle();
    }

    private void idle() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        activity.getFragmentManager().executePendingTransactions();
        // runOneTask runs the next task that is due; the loop ends only when none is left,
        // including tasks that earlier tasks posted.
        while (!looper.isIdle()) {
            looper.runOneTask();
            activity.getFragmentManager().executePendingTransactions();
        }
    }

    /** Lets time pass: the wall clock and the main looper's clock move on, and due alarms fire. */
    private void letTimePass(Duration duration) throws InterruptedException {
        // The real sleep moves the wall clock that alarm trigger times are compared with, and
        // idleFor moves the looper's clock, running delayed posts that fall due within the
        // duration; then each scheduled alarm due by the current wall time is fired, and settle
        // runs the work the receivers start.
        Thread.sleep(duration.toMillis());
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        settle();
    }

    /** A tap on a view reaches the list it is an item of, or else the nearest view that takes clicks. */
    private static void tap(View view) {
        // Walks up from the view itself: a row of an AdapterView gets an item click with its
        // position and item id, otherwise the first clickable view on the way is clicked; if
        // neither turns up before the window root, the view itself is clicked.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs that were shown but have since been dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View topRoot() {
        // The last shown dialog still showing (an error closed, the screen under it is on top again).
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        // With no dialog showing, a popup takes precedence over the activity's own window.
        View popup = topPopup();
        return popup != null ? popup : activity.getWindow().getDecorView();
    }

    /** The popup window shown last over the game (e.g. the SDK's live menu), or null. */
    private static View topPopup() {
        // Window views are listed in the order they were added, so the search runs backwards; the
        // class-name prefix also matches classes nested in PopupWindow, such as its decor view.
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).isShown() && windows.get(i).getClass().getName().startsWith("android.widget.PopupWindow")) {
                return windows.get(i);
            }
        }
        return null;
    }

    /** Lets the view animations under the view end at their next frame; removed views go at once. */
    private static void endAnimations(View view) {
        if (view.getAnimation() != null) {
            view.getAnimation().setDuration(0);
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The view with the id that is shown in the window (of a pager's pages, the one on screen). */
    private static View shownById(View view, int id) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Besides the id, the view must be shown and its left edge must lie within the root's
        // width, which rules out pager pages parked off screen; with a 1080-pixel-wide root, a
        // page at x 1080 or x -1080 is skipped and the one at 0 is found.
        if (view.getId() == id && view.isShown() && at[0] >= 0 && at[0] < view.getRootView().getWidth()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownById(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, first match: the text must be exactly equal, case included, and the TextView
     * must be shown, so hidden copies are passed over.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        String page = view instanceof android.webkit.WebView ? ((android.webkit.WebView) view).getUrl() : null;
        // For a data URL, the part after the first comma is percent-decoded, style blocks and tags
        // become spaces, and whitespace collapses; data:text/html,<p>Hi%20there</p> gives Hi
        // there.
        if (page != null) {
            // A web page: its address, or the text of a page given as data.
            out.add(page.startsWith("data:") ? android.net.Uri.decode(page.substring(page.indexOf(',') + 1))
                    .replaceAll("(?s)<style.*?</style>|<[^>]*>", " ").replaceAll("\\s+", " ").trim() : "page " + page);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Prints what changed: Unity's messages, a dialog, a toast, notifications, the clipboard, started activities. */
    private void report() {
        // Reads under the list's own monitor and prints only the entries past seenMessages,
        // advancing the count, so each message appears once.
        synchronized (UnityPlayer.messages) {
            for (; seenMessages < UnityPlayer.messages.size(); seenMessages++) {
                System.out.println("  Unity <- " + UnityPlayer.messages.get(seenMessages));
            }
        }
        // The dialog on top, again whenever what it shows changes (a screen pushed inside it).
        Dialog dialog = topDialog();
        if (dialog != null) {
            List<String> shown = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), shown);
            // A different dialog, or new text in the same dialog, prints again; seenDialog is
            // compared by identity.
            if (dialog != seenDialog || !shown.equals(seenTexts)) {
                System.out.println("  dialog: " + shown);
            }
            seenDialog = dialog;
            seenTexts = shown;
        } else {
            // Forgetting the dialog when none is showing makes it print again if it reappears;
            // seenTexts is shared with the popup branch, so popup text is compared with whatever
            // texts were printed last.
            seenDialog = null;
            // Or a popup over the game, again whenever what it shows changes.
            View popup = topPopup();
            if (popup != null) {
                List<String> shown = new ArrayList<>();
                texts(popup, shown);
                if (!shown.equals(seenTexts)) {
                    System.out.println("  popup: " + shown);
                }
                seenTexts = shown;
            }
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // A toast prints once, compared by identity with the last one printed; a toast with a
        // custom view reports that view's texts.
        if (toast != null && toast != seenToast) {
            List<String> shown = new ArrayList<>();
            if (toast.getView() != null) {
                texts(toast.getView(), shown);
            } else {
                shown.add(ShadowToast.getTextOfLatestToast());
            }
            System.out.println("  toast: " + shown);
            seenToast = toast;
        }
        android.app.NotificationManager manager =
                (android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        for (Notification n : notifications) {
            // add returns false for a notification that was already printed.
            if (!seenNotifications.add(n)) {
                continue;
            }
            System.out.println("  notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        }
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm count prints on every report while any alarm is scheduled, not only when the
        // count changes.
        if (!shadowOf(alarms).getScheduledAlarms().isEmpty()) {
            System.out.println("  alarms set: " + shadowOf(alarms).getScheduledAlarms().size());
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Printed when the first clip item's text differs from the last text printed.
        if (clip != null && !clip.getItemAt(0).getText().equals(seenClip)) {
            seenClip = clip.getItemAt(0).getText();
            System.out.println("  clipboard: " + seenClip);
        }
        Intent started;
        // getNextStartedActivity removes each intent it returns, so draining the queue prints
        // every started activity once.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("  started: " + started);
        }
    }
}
