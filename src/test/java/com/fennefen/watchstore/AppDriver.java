/*
 * Drives the app under Robolectric, acting both as the activity host and as a user. A stack of
 * Entry records holds each started activity's controller and the request code it was started with.
 * settle loops until the app goes quiet: it advances the main looper, draws the shown windows, and
 * then does two things. followStarts pushes whatever the top activity started. followFinishes pops
 * finished activities, closes their windows and passes results to the activity below. User actions
 * (tap, type, back, tapAt, swipe, pick) find their views among the windows WindowManagerGlobal
 * holds, and each ends with settle. The shared ShopServer is started once, and its address is
 * published through the watchstore.server property, which must happen before launch.
 */
package com.fennefen.watchstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import shopserver.ShopServer;

/**
 * Plays the host's part under Robolectric: starts the app's launcher activity, then every activity the
 * app starts, hands results back to the caller, and acts as a user (tap, type, back, wait).
 */
public class AppDriver {
    /**
     * Shared by every driver in the JVM; it is null until server() first runs, and the
     * synchronized method guards it with the class lock.
     */
    static ShopServer server;

    /** Starts the back-end stand-in once per JVM and points the app's setting at it. */
    public static synchronized ShopServer server() {
        if (server == null) {
            // Port 0 lets the operating system pick a free port; the checked IOException is
            // rethrown unchecked so callers need no throws clause.
            try { server = ShopServer.start(0); } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
            // The app reads this property for its address, so callers run server() before launch,
            // as StartTest and startMain do.
            System.setProperty("watchstore.server", "http://127.0.0.1:" + server.port());
        }
        return server;
    }

    /**
     * One stack slot. followFinishes reads requestCode to decide whether a result goes back; -1
     * marks a start that owes none.
     */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Bottom first; the last entry is the shown activity. Public so tests can count what remains,
     * e.g. exactly 1 after the guide hands over.
     */
    public final List<Entry> stack = new ArrayList<>();

    /**
     * The toast report last printed, so a toast still reported as latest is not printed again.
     */
    private android.widget.Toast reportedToast;

    /** The request code of a request the app sent outside itself (the gallery) and waits to have answered. */
    private Integer outside;

    /** Starts the MAIN/LAUNCHER activity of the manifest and follows what it starts. */
    public static AppDriver launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppDriver driver = new AppDriver();
        driver.start(launcher, -1);
        driver.settle();
        return driver;
    }

    /** Starts the given activity intent as the app would, then settles. */
    public static AppDriver open(Intent intent) {
        AppDriver driver = new AppDriver();
        driver.start(intent, -1);
        driver.settle();
        return driver;
    }

    @SuppressWarnings("unchecked")
    void start(Intent intent, int requestCode) {
        Class<? extends Activity> type;
        try {
            // Any failure to turn the component into a loadable class lands in the catch, a null
            // component included. The request code is then kept in outside so that pick can answer
            // it later.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (Exception e) {
            System.out.println("(not an activity of the app: " + intent + ")");
            outside = requestCode;
            return;
        }
        if (!stack.isEmpty()) {
            // The covered activity is paused and stopped before the new one is set up, so only one
            // activity is resumed at a time.
            top().controller.pause().stop();
        }
        // setup() runs create, start, post-create, resume and visible, so the pushed activity is
        // laid out and takes input at once.
        stack.add(new Entry(Robolectric.buildActivity(type, intent).setup(), requestCode));
    }

    Entry top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        // Null only before anything is pushed, or after every activity has finished.
        return stack.isEmpty() ? null : top().controller.get();
    }

    /** Runs the app until nothing changes for a while (main looper, background replies, new activities). */
    public AppDriver settle() {
        // At most three seconds, returning early once 250 ms pass with no change.
        return settle(3000, 250);
    }

    public AppDriver waitFor(long ms) {
        // Max and quiet are equal, and lastChange starts at start, so the quiet exit can only fire
        // as the time runs out; this always runs about ms of wall time.
        return settle(ms, ms);
    }

    /**
     * Each pass advances the paused main looper by 20 ms of its own clock and then sleeps 20 ms of
     * real time, so replies from background threads can post back. The loop ends after maxMs of
     * wall time, or after quietMs with no change.
     */
    AppDriver settle(long maxMs, long quietMs) {
        long start = System.currentTimeMillis();
        long lastChange = start;
        while (System.currentTimeMillis() - start < maxMs) {
            // idleFor moves the looper clock forward and runs what falls due, so delayed posts
            // such as animation frames and timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            draw();
            // Non-short-circuit | makes both follow steps run on every pass; || would skip
            // finishes whenever a start happened.
            boolean changed = followStarts() | followFinishes();
            long now = System.currentTimeMillis();
            // A looper that still has work counts as a change, so pending tasks keep resetting
            // lastChange and the run goes on.
            if (changed || !shadowOf(Looper.getMainLooper()).isIdle()) {
                lastChange = now;
            } else if (now - lastChange >= quietMs) {
                break;
            }
            try {
                // The real sleep gives other threads time; an interrupt is rethrown unchecked.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return this;
    }

    /**
     * One reused canvas. It is replaced only when a window outgrows it, so drawing on every pass
     * does not allocate a bitmap per window.
     */
    private Canvas frame;

    /** Draws the shown windows as the screen does each frame, so slides and scrolls run to their end. */
    void draw() {
        for (View window : shown()) {
            // Windows not yet laid out (width or height 0) are skipped, because a zero-size bitmap
            // cannot be created.
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                // The replacement matches the current window, so a 720x100 window after a 360x640
                // one gets a fresh 720x100 bitmap.
                if (frame == null || frame.getWidth() < window.getWidth() || frame.getHeight() < window.getHeight()) {
                    frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
                }
                window.draw(frame);
            }
        }
    }

    boolean followStarts() {
        if (stack.isEmpty()) {
            return false;
        }
        ShadowActivity shadow = shadowOf(activity());
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        // Each polled start is inserted at the front, reversing the order. The first one polled is
        // therefore pushed last and ends up on top.
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult next : started) {
            // Each push pauses and stops the previous top, so only the last one pushed stays
            // resumed.
            start(next.intent, next.requestCode);
        }
        return !started.isEmpty();
    }

    boolean followFinishes() {
        boolean changed = false;
        // Walks top down so that removing index i leaves the lower indices valid. A finished
        // activity in the middle is dropped without touching the top.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            // Only the top was resumed, so only it needs pause and stop; covered activities were
            // already stopped when something started over them.
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            changed = true;
            ShadowActivity shadow = shadowOf(activity);
            if (wasTop) {
                entry.controller.pause().stop();
            }
            // Both tokens are read before destroy, while the activity still holds its window.
            android.os.IBinder token = activity.getActivityToken(), windowToken = activity.getWindow().getDecorView().getWindowToken();
            entry.controller.destroy();
            // as the platform does, the dialogs and popups it left open go with it
            for (android.os.IBinder left : new android.os.IBinder[] {token, windowToken}) {
                if (left != null) {
                    // closeAll removes the windows registered under that token, so leftover
                    // dialogs and popups stop appearing in windows().
                    android.view.WindowManagerGlobal.getInstance().closeAll(left, null, null);
                }
            }
            // A result goes only to the activity directly below, and only for request codes of 0
            // or more. For example, a screen started with code 5 that finishes calls
            // onActivityResult(5, its result code, its result intent) on the one under it.
            if (i > 0 && entry.requestCode >= 0) {
                shadowOf(stack.get(i - 1).controller.get())
                        .callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                // The uncovered activity is restarted and resumed after its result is delivered,
                // so onActivityResult comes before onResume.
                top().controller.restart().resume();
            }
        }
        return changed;
    }

    /** The root views of the shown windows, bottom first (the activity, then dialogs and popups). */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        // WindowManagerGlobal keeps its root views in the private mViews field, so they are read
        // by reflection. The list is in the order windows were added, so dialogs follow their
        // activity. Any reflection failure is rethrown unchecked.
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            List<View> views = new ArrayList<>();
            for (View view : (List<View>) field.get(instance)) {
                if (view.isShown()) {
                    views.add(view);
                }
            }
            return views;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The shown windows from the top activity's own up (dialogs and popups above it); covered activities left out. */
    public List<View> shown() {
        List<View> all = windows();
        // The top activity's decor view marks where its windows begin; everything earlier belongs
        // to covered activities. When it is not found, every shown window is returned.
        int from = activity() == null ? -1 : all.indexOf(activity().getWindow().getDecorView());
        return from < 0 ? all : new ArrayList<>(all.subList(from, all.size()));
    }

    /** Visible texts of the top window (a dialog when one shows), in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        List<View> windows = shown();
        if (!windows.isEmpty()) {
            // The last window is the topmost, so when a dialog shows, only its texts are listed.
            collect(windows.get(windows.size() - 1), out);
        }
        return out;
    }

    /** Visible texts of every shown window. */
    public List<String> allTexts() {
        List<String> out = new ArrayList<>();
        for (View window : shown()) {
            collect(window, out);
        }
        return out;
    }

    /**
     * Depth first, each parent before its children, children in index order. A text view gives its
     * text, or its hint as "[hint]" when empty. Another view gives its content description as
     * "<description>". A hidden view adds nothing, and neither does anything under it. For
     * example, an empty field hinted Name gives "[Name]".
     */
    static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text with a null hint adds nothing.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (((TextView) view).getHint() != null) {
                out.add("[" + ((TextView) view).getHint() + "]");
            }
        } else if (view.getContentDescription() != null) {
            out.add("<" + view.getContentDescription() + ">");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Substring match over every shown window, so "Add" also matches a view reading "Add to cart".
     */
    public boolean shows(String text) {
        for (String shown : allTexts()) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Finds a shown view whose text or content description is the given text, topmost window first. */
    public View find(String text) {
        List<View> windows = shown();
        // Top window first, so a dialog's button wins over a view with the same text behind it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // Exact matches only. A text view matches by its text, an EditText by its hint only while
        // empty, and any view by its content description.
        if ((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || (view instanceof EditText && ((EditText) view).getText().length() == 0
                        && text.contentEquals(String.valueOf(((EditText) view).getHint())))
                || text.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last first, so among overlapping siblings the one drawn on top
            // wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text (or its nearest clickable parent), then settles. */
    public AppDriver tap(String text) {
        View view = find(text);
        if (view == null) {
            // The failure lists every shown text so the test output shows what was there instead.
            throw new AssertionError("nothing shows \"" + text + "\"; shown: " + allTexts());
        }
        return tap(view);
    }

    public AppDriver tap(View view) {
        // Focus comes first so that a following type() writes here, since type prefers the focused
        // field.
        if (view instanceof EditText) {
            view.requestFocus();
        }
        View target = view;
        // Climbs to the nearest clickable ancestor; when none exists, the view itself is clicked.
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                // a row of a list: the list clicks it, as under a finger
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                // The position comes from the list, so its item click listener gets the same
                // position and id a finger would give.
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return settle();
            }
            target = (View) target.getParent();
        }
        (target.isClickable() ? target : view).performClick();
        return settle();
    }

    /** Types into the focused field, or else the first empty one, of the top window; no text clears it. */
    public AppDriver type(String text) {
        List<View> windows = shown();
        // The topmost shown window is taken; at least one must be shown.
        View root = windows.get(windows.size() - 1);
        View focused = root.findFocus();
        // A focused EditText wins; otherwise the first empty EditText in layout order is used,
        // even when some other view holds focus.
        EditText field = focused instanceof EditText ? (EditText) focused : firstEmpty(root);
        if (field == null) {
            throw new AssertionError("no field to type into; shown: " + texts());
        }
        field.requestFocus();
        // setText replaces the whole content, so an empty text clears the field.
        field.setText(text);
        return settle();
    }

    static EditText firstEmpty(View view) {
        // Hidden fields and fields that already hold text are passed over.
        if (view instanceof EditText && view.isShown() && ((EditText) view).getText().length() == 0) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEmpty(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses back on the top window. */
    public AppDriver back() {
        List<View> windows = shown();
        View root = windows.get(windows.size() - 1);
        // A down and an up go to the topmost root, so a dialog gets back before the activity
        // behind it.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return settle();
    }

    /** Touches the top window at x,y (pixels, or percent of its size when written as 50%,80%), then settles. */
    public AppDriver tapAt(String where) {
        List<View> shown = shown();
        View root = shown.get(shown.size() - 1);
        // Coordinates are relative to the top window's root view.
        float[] xy = position(root, where);
        long time = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // Both events share one down time, and the up comes 50 ms later, which makes a short tap.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, xy[0], xy[1], 0));
        return settle();
    }

    /** Drags a finger across the middle of the top window: "left", "right", "up" or "down". */
    public AppDriver swipe(String direction) {
        List<View> shown = shown();
        View root = shown.get(shown.size() - 1);
        boolean across = direction.equals("left") || direction.equals("right");
        float size = across ? root.getWidth() : root.getHeight();
        // Left and up start at 90% of the size and end at 10%; right and down go from 10% to 90%.
        // For example, swipe left on a 720 px wide window runs from x 648 to x 72 at half the
        // height.
        float from = size * (direction.equals("left") || direction.equals("up") ? 0.9f : 0.1f), to = size - from;
        float middle = (across ? root.getHeight() : root.getWidth()) / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        // Twelve events 10 ms apart: a down at from, moves for i from 1 to 10 reaching to, and an
        // up at to (min(11,10) is 10).
        for (int i = 0; i <= 11; i++) {
            float at = from + (to - from) * Math.min(i, 10) / 10;
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 10, action, across ? at : middle, across ? middle : at, 0));
        }
        return settle();
    }

    /** Answers the gallery the app opened with this file, as the user picking it there would. */
    public AppDriver pick(String path) {
        // outside is set only after start met an intent it could not load as an app activity.
        if (outside == null) {
            throw new AssertionError("no gallery is open; shown: " + allTexts());
        }
        // The picked path travels as a one-element string list under the SELECTED_PHOTOS extra.
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(List.of(path)));
        // Delivered to the top activity; outside is then cleared, so a second pick without a new
        // request fails.
        shadowOf(activity()).callOnActivityResult(outside, Activity.RESULT_OK, picked);
        outside = null;
        return settle();
    }

    static float[] position(View root, String where) {
        // Needs two comma-separated parts, each in pixels or percent on its own. For example,
        // "50%,80%" on a 720x1280 window gives 360,1024.
        String[] parts = where.split(",");
        float[] xy = new float[2];
        for (int i = 0; i < 2; i++) {
            String part = parts[i].trim();
            xy[i] = part.endsWith("%")
                    ? Float.parseFloat(part.substring(0, part.length() - 1)) / 100f * (i == 0 ? root.getWidth() : root.getHeight())
                    : Float.parseFloat(part);
        }
        return xy;
    }

    /** Runs a user step: "tap <text>" (or "tap <x>,<y>"), "type [<text>]", "back", "wait <ms>", "swipe left|right|up|down" or "pick <file>". */
    public AppDriver step(String step) {
        // Splits at the first run of whitespace, so an argument keeps its inner spaces: "tap Add
        // to cart" taps "Add to cart".
        String[] parts = step.trim().split("\\s+", 2);
        switch (parts[0]) {
            case "tap":
                // A coordinate-like argument is a touch point only when no view shows exactly that
                // text. So "100,200" touches pixel 100,200 unless some view reads "100,200".
                return parts[1].matches("[0-9.]+%?,[0-9.]+%?") && find(parts[1]) == null ? tapAt(parts[1]) : tap(parts[1]);
            case "swipe":
                return swipe(parts[1]);
            case "type":
                // "type" alone passes empty text, which clears the field.
                return type(parts.length > 1 ? parts[1] : "");
            case "pick":
                return pick(parts[1]);
            case "back":
                return back();
            case "wait":
                return waitFor(Long.parseLong(parts[1]));
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /**
     * Signs in with this phone through the app's own login flow, from whatever screen shows: opens the
     * login screen as the login step does (unless it shows already, e.g. opened by a gated action), types
     * the phone, taps "获取验证码", reads the SMS code the back-end stand-in sent, types it, taps "登录"
     * and settles back on the screen it came from.
     */
    public AppDriver signIn(String phone) {
        // The account service opens the login screen only when it is not already on top.
        if (!(activity() instanceof com.fennefen.account.ui.login.LoginActivity)) {
            com.fennefen.core.service.Router.INSTANCE.getAccountService().startLoginActivity();
            settle();
        }
        // These hint and button texts must match the login layout exactly, because find compares
        // whole strings.
        tap("请输入手机号码").type(phone).tap("获取验证码");
        // The code reaches the server through a background request, so the app is settled
        // repeatedly, for ten seconds at most, until the server has recorded a code for this
        // phone.
        for (long end = System.currentTimeMillis() + 10000;
                server().lastSmsCode(phone) == null && System.currentTimeMillis() < end; ) {
            settle();
        }
        String code = server().lastSmsCode(phone);
        if (code == null) {
            throw new AssertionError("no SMS code was sent to " + phone + "; shown: " + allTexts());
        }
        tap("请输入验证码").type(code);
        // Remembered so that completion shows as this login activity leaving the top.
        Activity login = activity();
        tap("登录");
        // Up to ten seconds for the login activity to finish and be popped by followFinishes.
        for (long end = System.currentTimeMillis() + 10000; activity() == login && System.currentTimeMillis() < end; ) {
            settle();
        }
        if (activity() == login) {
            throw new AssertionError("sign-in with " + phone + " did not finish; shown: " + allTexts());
        }
        return settle();
    }

    /** Prints the shown screen's texts and writes a PNG of it. */
    public void report(File png) throws Exception {
        Activity activity = activity();
        System.out.println("== " + (activity == null ? "(no activity)" : activity.getClass().getSimpleName()));
        for (String text : allTexts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        // The comparison with reportedToast prints each toast once, even across several reports.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != reportedToast) {
            reportedToast = toast;
            System.out.println("   (toast) " + ShadowToast.getTextOfLatestToast());
        }
        List<View> windows = shown();
        if (windows.isEmpty()) {
            return;
        }
        // The bottom window sets the picture's size. Windows above it are centred horizontally
        // and, when shorter, vertically. Math.max(1, …) keeps an unsized window from failing
        // createBitmap.
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            canvas.save();
            canvas.translate((base.getWidth() - window.getWidth()) / 2f,
                    window == base ? 0 : Math.max(0, base.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // Creates missing parent folders such as target/screens.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screen) " + png.getPath());
    }
}
