package com.qualarel.didi.client;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The app's start: under Robolectric, with the servers' stand-ins (stubs/server) running, the
 * manifest's Application, then an activity (the launcher, or the one named by -Dstart.activity,
 * with -Dstart.extras=key=value,...) created, started, resumed and shown; then the commands typed
 * on standard input, one a line, each followed by what the top screen shows:
 * tap ID [N], type ID TEXT, enter ID, item ID N [K], hold ID MS [UP], back, wait MS, tab N, js NAME METHOD ARG..., quit.
 * It plays Android's part: an activity that one starts is created and shown, one that finishes
 * returns to the one below with its result, started services run, a tab activity shows its
 * current tab's activity, and the camera and album answer with a picture.
 */
public class Start {

    /** An activity on the screen stack: its controller, the request code it was started for. */
    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;
        /** A tab activity's tab activities, by tab index. */
        final Map<Integer, Shown> tabs = new HashMap<>();
        Shown host;

        Shown(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static final List<Shown> stack = new ArrayList<>();
    /** Every activity's own window, so that the others are its dialogs and popups. */
    private static final java.util.Set<View> decors = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int toasts;
    private static HandlerThread javaBridge;
    /** The lines typed on standard input. */
    private static final java.util.concurrent.BlockingQueue<String> typed = new java.util.concurrent.LinkedBlockingQueue<>();

    public static void main(String[] args) {
        // Maven hands the typed lines on but not their end: with no input at all (/dev/null), the
        // start shows the first screen and ends; else it ends at "quit" or at the input's end.
        if (ProcessHandle.current().parent().map(parent -> {
            try {
                return java.nio.file.Files.readSymbolicLink(java.nio.file.Paths.get("/proc/" + parent.pid() + "/fd/0"))
                        .toString().equals("/dev/null");
            } catch (java.io.IOException | UnsupportedOperationException e) {
                return false;
            }
        }).orElse(false)) {
            typed.add("quit");
        }
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    typed.put(line);
                }
            } catch (java.io.IOException | InterruptedException e) {
                // No more input.
            }
            typed.add("quit");
        }, "typed");
        reader.setDaemon(true);
        reader.start();

        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Opens the activity as Android starts it and returns the view tree it shows. */
    public static String open(String activity, String extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), activity));
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        // The host's media player plays any sound the app gives it (the app's own tones included).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The screen is used by touch, as a phone's: a list keeps no selection for a layout to return to.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The device's storage is mounted, so the camera has where to write its picture.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Android's running tasks: the app's own, on top (the chat asks whether the app is on top).
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        Shadow.<org.robolectric.shadows.ShadowActivityManager>extract(RuntimeEnvironment.getApplication()
                .getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(task));
        // The earlier screens are closed: the app's own stack (which finds a screen by its class) holds the new one alone.
        ActivityStack.getInstance().finishAll();
        stack.clear();
        services.clear();
        toasts = Shadow.<org.robolectric.shadows.ShadowApplication>extract(RuntimeEnvironment.getApplication()).getShownToasts().size();
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        launch(intent, -1);
        // ClientApplication's start-up task runs 100 ms after launch.
        settle(200, before);
        return screen();
    }

    /** The activity on top, for a test that acts on it as a user does (a touch). */
    public static Activity activity() {
        return top() == null ? null : top().activity();
    }

    /** Runs one typed command and returns what the screen shows after it. */
    public static String run(String line) {
        String[] words = line.trim().split("\\s+", 3);
        String command = words[0];
        String out = "";
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        switch (command) {
            case "tap":
                // A text with spaces is taken whole: "tap 2.0T 舒适型".
                boolean counted = words.length > 2 && words[2].trim().matches("\\d+");
                tap(find(counted || words.length < 3 ? words[1] : words[1] + " " + words[2],
                        counted ? Integer.parseInt(words[2].trim()) : 0));
                break;
            case "type":
                // The finger puts the cursor in the field first (in touch mode a window gives no field the focus by itself).
                find(words[1], 0).requestFocus();
                ((TextView) find(words[1], 0)).setText(words.length > 2 ? words[2] : "");
                break;
            case "item":
                String[] rowAndList = words[2].trim().split("\\s+");
                item(find(words[1], rowAndList.length > 1 ? Integer.parseInt(rowAndList[1]) : 0), Integer.parseInt(rowAndList[0]));
                break;
            case "hold":
                String[] timeAndSlide = words[2].trim().split("\\s+");
                hold(find(words[1], 0), Long.parseLong(timeAndSlide[0]), timeAndSlide.length > 1 ? Integer.parseInt(timeAndSlide[1]) : 0);
                break;
            case "back":
                back();
                break;
            case "enter":
                TextView field = (TextView) find(words[1], 0);
                field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                break;
            case "wait":
                settle(Long.parseLong(words[1]), before);
                return screen();
            case "tab":
                tab(Integer.parseInt(words[1]));
                break;
            case "js":
                out = js(line.trim().split("\\s+"));
                break;
            case "open":
                // A screen started by name with string extras, as Android's activity manager starts one.
                return open(words[1], words.length > 2 ? words[2].trim() : null);
            default:
                throw new IllegalArgumentException("commands: tap ID [N], type ID TEXT, enter ID, item ID N [K], hold ID MS [UP], back, wait MS, "
                        + "tab N, js NAME METHOD ARG..., open ACTIVITY [K=V,...], quit; not " + command);
        }
        settle(0, before);
        return out + screen();
    }

    /** Starts the activity of the intent above the top one, as Android would. */
    private static void launch(Intent intent, int requestCode) {
        Class<? extends Activity> type = activityClass(intent);
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Shown shown : stack) {
                shown.activity().finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).activity().getClass() == type && stack.get(i).host == null) {
                    Shown kept = stack.get(i);
                    for (int j = stack.size() - 1; j > i; j--) {
                        if (stack.get(j).host != kept) {
                            stack.get(j).activity().finish();
                        }
                    }
                    closeFinished();
                    kept.controller.newIntent(intent);
                    resumeTop();
                    return;
                }
            }
        }
        Shown below = top();
        if (below != null) {
            below.controller.pause();
        }
        Shown shown = new Shown(Robolectric.buildActivity(type, intent), requestCode, intent);
        stack.add(shown);
        shown.controller.setup();
        decors.add(shown.activity().getWindow().getDecorView());
        if (below != null) {
            below.controller.stop();
        }
        if (shown.activity() instanceof TabActivity) {
            showTab(shown, ((TabActivity) shown.activity()).getTabHost().getCurrentTab());
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("not in the build: " + intent.getComponent(), e);
        }
    }

    /** Shows the tab's activity above its tab activity, as the tab host's content. */
    private static void showTab(Shown host, int index) {
        TabHost.TabSpec spec = ((ShadowTabHost) Shadow.extract(((TabActivity) host.activity()).getTabHost())).getCurrentTabSpec();
        if (spec == null) {
            return;
        }
        Shown tab = host.tabs.get(index);
        if (tab == null) {
            Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
            tab = new Shown(Robolectric.buildActivity(activityClass(intent), intent), -1, intent);
            tab.host = host;
            // Its parent is the tab activity, as under Android's LocalActivityManager.
            ReflectionHelpers.setField(tab.activity(), "mParent", host.activity());
            ((ShadowActivity) Shadow.extract(tab.activity())).setParent(host.activity());
            host.tabs.put(index, tab);
            stack.add(tab);
            tab.controller.setup();
            decors.add(tab.activity().getWindow().getDecorView());
        } else {
            stack.add(tab);
            tab.controller.restart().resume();
        }
    }

    private static void tab(int index) {
        Shown top = top();
        Shown host = top.host != null ? top.host : top;
        if (!(host.activity() instanceof TabActivity) || top() != (top.host != null ? top : host)) {
            throw new IllegalStateException("no tab activity on top");
        }
        if (top.host != null) {
            top.controller.pause().stop();
            stack.remove(top);
        }
        ((TabActivity) host.activity()).getTabHost().setCurrentTab(index);
        showTab(host, index);
    }

    private static Shown top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private static void resumeTop() {
        Shown top = top();
        if (top != null && !top.activity().isFinishing()) {
            top.controller.restart().resume();
        }
    }

    /** Destroys the activities that finished, handing each one's result to the one below it. */
    private static void closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Shown shown = stack.get(i);
            if (!shown.activity().isFinishing() && (shown.host == null || !shown.host.activity().isFinishing())) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            closed |= wasTop;
            if (shown.requestCode >= 0 && i > 0) {
                ShadowActivity finished = Shadow.extract(shown.activity());
                result(stack.get(i - 1).activity(), shown.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            if (wasTop) {
                shown.controller.pause();
            }
            shown.controller.stop().destroy();
        }
        if (closed) {
            resumeTop();
        }
    }

    private static void result(Activity to, int requestCode, int resultCode, Intent data) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(to, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What Android does between the app's steps: starts, finishes, services; true when an activity started or closed. */
    private static boolean transitions() {
        boolean moved = false;
        ShadowInstrumentation instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        ShadowActivity.IntentForResult next;
        while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
            moved = true;
            ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
            ComponentName component = next.intent.getComponent();
            if (component == null) {
                // An action that an activity of the app's manifest takes (e.g. didi.getphoto).
                android.content.pm.ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(next.intent, 0);
                if (resolved != null && resolved.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
                    next.intent.setComponent(component);
                }
            }
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(next.intent, next.requestCode);
            } else {
                outside(next.intent, next.requestCode);
            }
        }
        int shown = stack.size();
        closeFinished();
        moved |= stack.size() != shown;
        Application application = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = Shadow.<org.robolectric.shadows.ShadowApplication>extract(application).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), service).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("not in the build: " + name, e);
                }
                services.put(name, controller);
            } else {
                controller.withIntent(service);
            }
            controller.startCommand(0, services.size());
        }
        while ((service = Shadow.<org.robolectric.shadows.ShadowApplication>extract(application).getNextStoppedService()) != null) {
            ServiceController<? extends Service> controller = services.remove(service.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        return moved;
    }

    /**
     * An activity of another app: the camera writes a picture where it is asked to, the album
     * hands one back; anything else comes back cancelled, as when the user returns at once.
     */
    private static void outside(Intent intent, int requestCode) {
        Shown top = top();
        if (requestCode < 0 || top == null) {
            System.out.println("(outside the app: " + intent + ")");
            return;
        }
        String action = String.valueOf(intent.getAction());
        Intent data = null;
        int code = Activity.RESULT_CANCELED;
        if (action.equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
            // The user allows what the app asks for.
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            Shadow.<org.robolectric.shadows.ShadowApplication>extract(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("(outside the app: " + intent + ", allowed)");
            top.activity().onRequestPermissionsResult(requestCode, names, new int[names.length]);
            return;
        }
        try {
            if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null && output.getPath() != null) {
                    picture(new File(output.getPath()));
                }
                code = Activity.RESULT_OK;
            } else if (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) {
                File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-" + System.nanoTime() + ".png");
                picture(file);
                data = new Intent().setData(Uri.fromFile(file));
                code = Activity.RESULT_OK;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("(outside the app: " + intent + (code == Activity.RESULT_OK ? ", answered" : ", cancelled") + ")");
        result(top.activity(), requestCode, code, data);
    }

    /** The camera's and album's picture: a plain square. */
    private static void picture(File file) throws java.io.IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0x3366cc);
            }
        }
        ImageIO.write(image, "png", file);
    }

    /**
     * Lets the app run: the main looper in step with real time, its background threads and the
     * stand-ins' answers, until all is quiet (at least ms, at most ten seconds more).
     */
    private static void settle(long ms, java.util.Set<Thread> before) {
        long start = System.currentTimeMillis();
        long looperStart = android.os.SystemClock.uptimeMillis();
        long quiet = -1;
        int quietSteps = 0;
        while (System.currentTimeMillis() - start < ms + 10000) {
            showCrashes();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // An activity started or closed: its first steps are still to come.
            boolean moved = transitions();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            long now = System.currentTimeMillis();
            // The app's MS pass for its threads (real time) and for its looper (which a busy
            // machine's slow steps leave behind real time).
            if (moved || server.Stubs.busy() || appThreadsBusy(before) || now - start < ms
                    || android.os.SystemClock.uptimeMillis() - looperStart < ms) {
                quiet = -1;
                quietSteps = 0;
            } else if (quiet < 0) {
                quiet = now;
            } else if (++quietSteps >= 10 && now - quiet >= 60) {
                // Quiet for 60 ms of real time and 100 ms of the looper's (a slow machine's steps
                // take longer than the 10 ms that each moves the looper on).
                return;
            }
        }
        // Still busy after ten seconds: what the last step started or closed is laid out at least.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** Set by the tests: a crash is kept for the test to fail on, not handed to the app's handler, which ends the JVM. */
    static boolean testing;
    static Throwable crash;

    /** A test begins: no screen of an earlier one is on top, no crash is kept. */
    static void newTest() {
        testing = true;
        crash = null;
        stack.clear();
    }

    /** A crash is shown before the app's own handler ends the process, as Android's log would. */
    private static void showCrashes() {
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        if (app instanceof CrashLog) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler((CrashLog) (thread, error) -> {
            System.err.print("crash in " + thread.getName() + ": ");
            error.printStackTrace();
            if (testing) {
                crash = error;
            } else if (app != null) {
                app.uncaughtException(thread, error);
            }
        });
    }

    private interface CrashLog extends Thread.UncaughtExceptionHandler {
    }

    /**
     * True while a thread of the app's own code (not the main thread) runs, or sleeps when it was
     * started since the command (a long-lived thread's sleep between its rounds is not work).
     */
    private static boolean appThreadsBusy(java.util.Set<Thread> before) {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            Thread.State state = thread.getState();
            if (thread == Thread.currentThread() || thread.getName().equals("typed") || state == Thread.State.WAITING
                    || state == Thread.State.TERMINATED || (state == Thread.State.TIMED_WAITING && before.contains(thread))) {
                continue;
            }
            if (entry.getValue().length == 0 && state == Thread.State.RUNNABLE && !before.contains(thread)) {
                // Started since the command and not yet running (a busy machine's delay).
                return true;
            }
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith("com.qualarel.") || frame.getClassName().startsWith("com.mellalix.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The windows on the screen, topmost first: the dialogs and popups opened over the top activity, then it. */
    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (top() == null) {
            return roots;
        }
        View decor = top().activity().getWindow().getDecorView();
        List<View> all = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
        for (View view : all.subList(all.indexOf(decor) + 1, all.size())) {
            if (view.isShown() && !decors.contains(view)) {
                roots.add(0, view);
            }
        }
        roots.add(decor);
        return roots;
    }

    /** The n-th shown view (from 0) with the id name, or else the text or hint, topmost window first. */
    private static View find(String name, int n) {
        List<View> found = new ArrayList<>();
        for (View root : windows()) {
            collect(root, name, found);
            if (found.size() > n) {
                return found.get(n);
            }
        }
        throw new IllegalArgumentException("no shown view " + name + (n > 0 ? " " + n : ""));
    }

    private static void collect(View view, String name, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (idName(view).equals(name) || (view instanceof TextView && (name.equals(((TextView) view).getText().toString())
                || name.equals(String.valueOf(((TextView) view).getHint()))))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /**
     * A touch: on a view that takes no click inside a list's row, the nearest one that does, or
     * else the row itself (the list's item click); elsewhere the view's own click.
     */
    private static void tap(View tapped) {
        if (!tapped.hasOnClickListeners() && touchedByItself(tapped)) {
            // A view of the app that reads touches itself (a switch) gets a finger's press and lift.
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now, action, tapped.getWidth() / 2f, tapped.getHeight() / 2f, 0);
                tapped.dispatchTouchEvent(touch);
                touch.recycle();
            }
            return;
        }
        View view = tapped;
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        (view.hasOnClickListeners() || view.isClickable() ? view : tapped).performClick();
    }

    /**
     * A finger held on the view: the top activity's onTouchEvent gets a touch down at the view's
     * centre (in the window), MS of the app's clock pass, the finger slides UP pixels upwards
     * (when given) and lifts there.
     */
    private static void hold(View held, long ms, int slideUp) {
        int[] at = new int[2];
        held.getLocationInWindow(at);
        float x = at[0] + held.getWidth() / 2f;
        float y = at[1] + held.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        touch(down, android.view.MotionEvent.ACTION_DOWN, x, y);
        settle(ms, Thread.getAllStackTraces().keySet());
        if (slideUp != 0) {
            touch(down, android.view.MotionEvent.ACTION_MOVE, x, y - slideUp);
        }
        touch(down, android.view.MotionEvent.ACTION_UP, x, y - slideUp);
    }

    private static void touch(long down, int action, float x, float y) {
        android.view.MotionEvent touch = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        top().activity().onTouchEvent(touch);
        touch.recycle();
    }

    private static boolean touchedByItself(View view) {
        try {
            return !view.getClass().getMethod("onTouchEvent", android.view.MotionEvent.class).getDeclaringClass().getName().startsWith("android.");
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static void item(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
            recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
            return;
        }
        AdapterView<?> adapterView = (AdapterView<?>) list;
        View row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
        if (row == null) {
            row = adapterView.getAdapter().getView(position, null, adapterView);
        }
        adapterView.performItemClick(row, position, adapterView.getAdapter().getItemId(position));
    }

    private static void back() {
        View window = windows().get(0);
        if (top() != null && window == top().activity().getWindow().getDecorView()) {
            top().activity().onBackPressed();
        } else {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Calls a method of a JavaScript interface that the top WebView bound, as a page's script does. */
    private static String js(String[] words) {
        List<View> webViews = new ArrayList<>();
        for (View root : windows()) {
            webViews(root, webViews);
        }
        Object bound = null;
        for (View webView : webViews) {
            bound = ((ShadowWebView) Shadow.extract(webView)).getJavascriptInterface(words[1]);
            if (bound != null) {
                break;
            }
        }
        if (bound == null) {
            throw new IllegalArgumentException("no WebView on the screen bound " + words[1]);
        }
        int count = words.length - 3;
        for (Method method : bound.getClass().getMethods()) {
            if (method.getName().equals(words[2]) && method.getParameterCount() == count) {
                Object[] args = new Object[count];
                for (int i = 0; i < count; i++) {
                    args[i] = value(method.getParameterTypes()[i], words[3 + i]);
                }
                Object[] returned = new Object[1];
                RuntimeException[] failed = new RuntimeException[1];
                CountDownLatch done = new CountDownLatch(1);
                if (javaBridge == null) {
                    javaBridge = new HandlerThread("JavaBridge");
                    javaBridge.start();
                }
                final Object target = bound;
                new Handler(javaBridge.getLooper()).post(() -> {
                    try {
                        returned[0] = method.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        failed[0] = new IllegalStateException(e.getCause());
                    } finally {
                        done.countDown();
                    }
                });
                try {
                    while (!done.await(10, TimeUnit.MILLISECONDS)) {
                        ShadowLooper.idleMainLooper();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (failed[0] != null) {
                    throw failed[0];
                }
                return method.getReturnType() == void.class ? "" : "js returned: " + returned[0] + "\n";
            }
        }
        throw new IllegalArgumentException(words[1] + " has no method " + words[2] + " of " + count + " arguments");
    }

    private static Object value(Class<?> type, String word) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(word);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(word);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(word);
        }
        return word;
    }

    private static void webViews(View view, List<View> found) {
        if (view instanceof WebView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The top screen's views, its open dialogs and popups, and a toast shown since the last command. */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        if (top() != null) {
            out.append(top().activity().getClass().getName()).append('\n');
        }
        for (View root : windows()) {
            dump(root, "", out);
        }
        List<Toast> shown = Shadow.<org.robolectric.shadows.ShadowApplication>extract(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            out.append("toast: ").append(text(shown.get(toasts))).append('\n');
        }
        return out.toString();
    }

    /** The text of the latest toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast);
    }

    private static String text(Toast toast) {
        if (toast.getView() == null) {
            return ReflectionHelpers.getField(Shadow.extract(toast), "text");
        }
        StringBuilder text = new StringBuilder();
        texts(toast.getView(), text);
        return text.toString().trim();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            out.append(" #").append(idName(view));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            // What the page was last given: its address, or the script run in it.
            out.append(" loaded: ").append(((ShadowWebView) Shadow.extract(view)).getLastLoadedUrl());
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Runs the start inside Robolectric's Android, beside the servers' stand-ins. */
    @RunWith(StandInRunner.class)
    public static class Screen {
        @Test
        public void show() throws Exception {
            System.out.print(open(System.getProperty("start.activity",
                    "com.qualarel.didi.client.appmode.tabhome.Welcome"), System.getProperty("start.extras")));
            java.util.concurrent.BlockingQueue<String> in = ReflectionHelpers.getStaticField(
                    ClassLoader.getSystemClassLoader().loadClass(Start.class.getName()), "typed");
            for (String line = in.take(); !line.trim().equals("quit"); line = in.take()) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                System.out.println("> " + line.trim());
                try {
                    System.out.print(run(line));
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        }
    }
}
