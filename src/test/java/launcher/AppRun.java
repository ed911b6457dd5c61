/*
 * run launches the manifest's launcher activity through launch, then handles each line of the
 * steps file in order: doStep acts, settle lets time pass, and print writes the screen. The app's
 * own startActivity, startService and finish calls only queue up in Robolectric's shadows.
 * transitions turns these queues into changes to the activity stack, so it has to run after every
 * action, and pass calls it between looper idles. The shared state is the stack (top last), the
 * one pending for-result request sent outside the app, and counters that let print report only
 * what changed. Screen output walks the window roots held by WindowManagerGlobal, prints each
 * shown view that has an id or text, and saves a PNG per step under target/screens.
 */
package launcher;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app inside Robolectric for {@link Start}: launches the launcher activity, plays the host's
 * part (starting the activities and services the app asks for, answering for other apps and for the
 * permission dialog), does each step of the steps file and prints the screen after it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    /** One activity of the task, with the request that started it when a result is awaited. */
    private static class Entry {
        /**
         * The controller drives this activity's lifecycle and also gives back its current
         * instance, which changes when a rotation recreates it.
         */
        ActivityController<? extends Activity> ctl;
        /**
         * The entry that gets this activity's result. It is set only when the activity was started
         * from the app.
         */
        Entry caller;
        /**
         * Kept so that a finished activity's result is delivered against the request that started
         * it.
         */
        Intent request;
        boolean forResult;
    }

    /**
     * The activity task in start order. The last element is the top screen, which every step acts
     * on.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Services in start order. The list's size plus one is the start id given to the next one.
     */
    private final List<Service> services = new ArrayList<>();
    /**
     * Set only when the app asks another app for a result. answerOtherApp clears it after
     * replying.
     */
    private Entry pendingCaller;
    private Intent pendingRequest;
    /**
     * Last toast count and audio byte count seen, so print reports only new ones.
     */
    private int lastToasts;
    private long lastPlayed;
    /**
     * Counts calls to print, including the launch screen. It numbers the PNG files.
     */
    private int step;
    /**
     * A relative path, so the screens land under the working directory of the test run.
     */
    private final File shots = new File("target/screens");

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Started before the launcher activity is created, so the app meets them from its first
        // screen.
        startStandIns();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shots.mkdirs();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // When the manifest offers no launcher activity in this package, the class name comes from
        // the launcher.activity system property.
        String cls = found.isEmpty() ? System.getProperty("launcher.activity") : found.get(0).activityInfo.name;
        // An explicit component lets launch skip resolving the intent.
        main.setClassName(app.getPackageName(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("> launch " + cls);
        launch(main, null, false);
        settle(300);
        print("launch");
        String file = System.getProperty("launcher.steps", "");
        // Without a launcher.steps property, only the launch screen is printed.
        List<String> lines = file.isEmpty() ? new ArrayList<String>() : Files.readAllLines(Paths.get(file));
        for (String line : lines) {
            line = line.trim();
            // Blank lines and lines starting with # are neither run nor printed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // A runtime failure in one step is printed and the run goes on, still settling and
            // printing the screen. A checked exception, such as a failed file copy while
            // answering, ends the test.
            try {
                doStep(line);
            } catch (RuntimeException e) {
                System.out.println("! step failed: " + e);
            }
            settle(600);
            print(line);
        }
    }

    private void startStandIns() {
        standin.StandIn.start();
        stubs.BleSpeaker.install();
        com.quavotec.AppFlow.joinWifi();
        // the phone's storage is mounted, as on a device (Robolectric starts with it removed)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    // ---- steps ----

    private void doStep(String line) throws Exception {
        // The line is split into at most three parts: verb, first word, rest. For example, touch
        // icon 12 30 gives touch, icon and 12 30.
        String[] w = line.split("\\s+", 3);
        String verb = w[0];
        Activity top = top();
        switch (verb) {
            // The whole rest of the line is the target, so tap "Add device" finds the text Add
            // device.
            case "tap": tap(find(arg(line, 1))); break;
            case "touch": {
                // touch ID X Y: a tap at that point of the view (pixels from its top left), e.g. an icon without text
                String[] d = w[2].trim().split("\\s+");
                touch(find(w[1]), Float.parseFloat(d[0]), Float.parseFloat(d[1]));
                break;
            }
            case "longtap": find(arg(line, 1)).performLongClick(); break;
            case "type": {
                View v = find(w[1]);
                String text = w.length > 2 ? w[2] : "";
                // sms:PHONE is the code of the last SMS that phone received, as its owner reads it
                ((EditText) v).setText(text.startsWith("sms:") ? standin.StandIn.lastSms(text.substring(4)) : text);
                break;
            }
            // Any word other than on switches the named device off.
            case "power": standin.StandIn.power(w[1], w[2].trim().equals("on")); break;
            // For example, release 12 force=1 "Fixes" publishes code 12 named 12.0, forced, with
            // change log Fixes. Options are read only before the first quote, so words inside the
            // log are not taken as options.
            case "release": {
                // the update service publishes a version of the app: release CODE [name=NAME] [force=0|1] ["CHANGE LOG"]
                int q = line.indexOf('"');
                String name = w[1] + ".0";
                boolean force = false;
                for (String o : (q < 0 ? line : line.substring(0, q)).split("\\s+")) {
                    name = o.startsWith("name=") ? o.substring(5) : name;
                    force |= o.equals("force=1");
                }
                standin.StandIn.release(RuntimeEnvironment.getApplication().getPackageName(), Integer.parseInt(w[1]), name,
                        force, q < 0 ? "" : line.substring(q + 1, line.lastIndexOf('"')));
                break;
            }
            case "item": pickItem(find(w[1]), Integer.parseInt(w[2].trim())); break;
            case "longitem": {
                // a long press on the N-th item of a list or grid
                AdapterView<?> av = (AdapterView<?>) find(w[1]);
                int n = Integer.parseInt(w[2].trim());
                // The long-click listener is called directly, so the list must have one set.
                av.getOnItemLongClickListener().onItemLongClick(av, childAt(av, n), n, av.getAdapter().getItemId(n));
                break;
            }
            case "swipe": swipe(find(w[1]), w[2].trim()); break;
            case "drag": {
                String[] d = w[2].trim().split("\\s+");
                drag(find(w[1]), Float.parseFloat(d[0]), Float.parseFloat(d[1]));
                break;
            }
            case "back": back(); break;
            // A lower-case name is mapped to Android's key code name, so key enter sends
            // KEYCODE_ENTER.
            case "key": key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase())); break;
            case "rotate": rotate(w[1]); break;
            // Seconds may be fractional: wait 1.5 passes 1500 ms.
            case "wait": pass((long) (Double.parseDouble(w[1]) * 1000)); break;
            // The answer goes to the activity that was on top when the step began, and covers its
            // last permission request.
            case "grant": case "deny": answerPermission(top, verb.equals("grant")); break;
            // The whole rest of the line is passed on. A bare answer means ok.
            case "answer": answerOtherApp(w.length > 1 ? line.substring(line.indexOf(' ') + 1) : "ok"); break;
            // For example, start AcFoo n=i:3 on=b:true name=s:abc sets an int, a boolean and a
            // string extra. A value with no prefix is a string. start puts the activity on the
            // stack with no caller; service creates the service and sends it one start command.
            case "start": case "service": {
                String[] parts = line.split("\\s+");
                Intent i = new Intent();
                i.setClassName(RuntimeEnvironment.getApplication().getPackageName(), parts[1]);
                for (int k = 2; k < parts.length; k++) {
                    String[] kv = parts[k].split("=", 2);
                    if (kv[1].startsWith("i:")) {
                        i.putExtra(kv[0], Integer.parseInt(kv[1].substring(2)));
                    } else if (kv[1].startsWith("b:")) {
                        i.putExtra(kv[0], Boolean.parseBoolean(kv[1].substring(2)));
                    } else if (kv[1].startsWith("$")) {
                        // the extra of that name that the current screen was started with (e.g. a login's bundle)
                        Object v = top.getIntent().getExtras().get(kv[1].substring(1));
                        // Extra values that are neither Boolean nor Integer are cast to String.
                        if (v instanceof Boolean) i.putExtra(kv[0], (boolean) (Boolean) v);
                        else if (v instanceof Integer) i.putExtra(kv[0], (int) (Integer) v);
                        else i.putExtra(kv[0], (String) v);
                    } else {
                        i.putExtra(kv[0], kv[1].startsWith("s:") ? kv[1].substring(2) : kv[1]);
                    }
                }
                if (verb.equals("start")) {
                    launch(i, null, false);
                } else {
                    startService(i);
                }
                break;
            }
            default: System.out.println("! unknown step: " + verb);
        }
    }

    /** The rest of the line after the n-th word, without quotes. */
    private static String arg(String line, int n) {
        // Each pass drops one word and the spaces after it. For example, arg of tap "Add device"
        // with n = 1 gives Add device without its quotes.
        String s = line.trim();
        for (int i = 0; i < n; i++) {
            s = s.substring(s.indexOf(' ') + 1).trim();
        }
        return s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private void pickItem(View v, int n) {
        // On an expandable list with an adapter, n is passed as both the flat position and the id.
        if (v instanceof ExpandableListView && n >= 0) {
            ExpandableListView e = (ExpandableListView) v;
            if (e.getExpandableListAdapter() != null) {
                e.performItemClick(childAt(e, n), n, n);
                return;
            }
        }
        AdapterView<?> av = (AdapterView<?>) v;
        av.performItemClick(childAt(av, n), n, av.getAdapter().getItemId(n));
    }

    private static View childAt(AdapterView<?> av, int n) {
        // A row on screen is found by its offset from the first visible position: with row 5
        // first, item 7 is child 2. A row scrolled out of view is built from the adapter instead.
        View c = av.getChildAt(n - av.getFirstVisiblePosition());
        return c != null ? c : av.getAdapter().getView(n, null, av);
    }

    /** A row of a list (found by its text) is picked as the list picks it; any other view is clicked. */
    private void tap(View v) {
        // A row is clicked through its list, so the list's item listener receives it with the
        // row's position and id.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v.getParent();
            int n = av.getPositionForView(v);
            av.performItemClick(v, n, av.getItemIdAtPosition(n));
        } else {
            v.performClick();
        }
    }

    /**
     * The point is turned into window coordinates and dispatched from the root, so hit-testing
     * picks the view under it as it would for a finger. The down and up are 50 ms apart at the
     * same spot.
     */
    private void touch(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    private void swipe(View v, String dir) {
        // The drag covers 60% of the view's size. Any direction word other than left, right or up
        // drags downward.
        float w = v.getWidth() * 0.6f, h = v.getHeight() * 0.6f;
        switch (dir) {
            case "left": drag(v, -w, 0); break;
            case "right": drag(v, w, 0); break;
            case "up": drag(v, 0, -h); break;
            default: drag(v, 0, h);
        }
    }

    /** A finger put down on the view's centre (or near its left edge for a rightward swipe) and moved. */
    private void drag(View v, float dx, float dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A rightward horizontal drag starts at 10% of the width, so on a 300 px view it runs from
        // 30 to 210 and stays inside the view. All other drags start at the centre.
        float x = at[0] + (dx > 0 && dy == 0 ? v.getWidth() * 0.1f : v.getWidth() / 2f);
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each 16 ms later on the shadow clock, give the events a real duration and
        // speed.
        for (int i = 1; i <= 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private void back() {
        key(KeyEvent.KEYCODE_BACK);
    }

    private void key(int code) {
        View root = topRoot();
        Activity top = top();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code), up = new KeyEvent(KeyEvent.ACTION_UP, code);
        // When a dialog or pop-up is the topmost window, the keys go to that window. Otherwise
        // they go to the activity. With no activity, nothing is sent.
        if (root != null && top != null && root != top.getWindow().getDecorView()) {
            root.dispatchKeyEvent(down);
            root.dispatchKeyEvent(up);
        } else if (top != null) {
            top.dispatchKeyEvent(down);
            top.dispatchKeyEvent(up);
        }
    }

    /**
     * An activity whose manifest configChanges cover the turn gets onConfigurationChanged; any other is
     * recreated in the new orientation with its saved state (the controller does both as Android does),
     * and, as Android does, the old instance's windows go and the new one is shown.
     */
    private void rotate(String to) {
        Entry e = stack.get(stack.size() - 1);
        Activity before = e.ctl.get();
        // The + prefix changes only the orientation and keeps the other qualifiers.
        RuntimeEnvironment.setQualifiers(to.startsWith("land") ? "+land" : "+port");
        Configuration c = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        e.ctl.configurationChange(new Configuration(c));
        // A different instance after the change means the activity was recreated rather than
        // handed onConfigurationChanged.
        if (e.ctl.get() != before) {
            closeLeaked(before);
            e.ctl.visible();
            System.out.println("  [recreated " + before.getClass().getSimpleName() + "]");
        }
    }

    private void answerPermission(Activity top, boolean grant) {
        ShadowActivity.PermissionsRequest req = shadowOf(top).getLastRequestedPermission();
        if (req == null) {
            System.out.println("! no permission request");
            return;
        }
        // Every permission in the request gets the same answer.
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting also records the permissions on the application, so the app's later
            // permission checks see them granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        }
        top.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    /** Answers for the other app (the gallery, the camera, settings) that the app started for a result. */
    private void answerOtherApp(String how) throws Exception {
        if (pendingRequest == null) {
            System.out.println("! no other app is waiting for an answer");
            return;
        }
        Intent req = pendingRequest;
        Entry caller = pendingCaller;
        // Cleared first, so a second answer prints that nothing is waiting.
        pendingRequest = null;
        // A Bluetooth enable request that is not cancelled switches the shadow adapter on before
        // the result arrives.
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(req.getAction()) && !how.startsWith("cancel")) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        }
        Intent data = null;
        int code = how.startsWith("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        // Everything after file= is the path, e.g. answer ok file=pics/a.jpg.
        String file = how.contains("file=") ? how.substring(how.indexOf("file=") + 5).trim() : null;
        if (code == Activity.RESULT_OK && file != null) {
            String path = new File(file).getAbsolutePath();
            Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A request that names an output URI, as a camera request does, gets the file copied
            // there and no result data. Any other request gets a content URI that Gallery answers
            // with the picked path.
            if (out != null && out.getPath() != null) {
                new File(out.getPath()).getParentFile().mkdirs();
                Files.copy(Paths.get(path), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Gallery.picked = path;
                data = new Intent().setData(Uri.parse("content://media/external/images/media/1"));
            }
        }
        shadowOf(caller.ctl.get()).receiveResult(req, code, data);
    }

    private void pass(long ms) {
        // Time here is real time. Each round idles 50 ms and then runs transitions, so 600 ms
        // gives at most twelve rounds.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(50);
            transitions();
        }
    }

    /** Lets a little time pass, on the main looper's clock and in real time for the other threads. */
    private void settle(long ms) {
        pass(ms);
    }

    private void idle(long ms) {
        // Idling, then sleeping in real time for other threads, then moving the shadow clock on by
        // the same amount and idling again runs the main-thread work that came due during the
        // wait.
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        ShadowLooper.idleMainLooper();
    }

    // ---- the host: activities and services ----

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).ctl.get();
    }

    private void launch(Intent intent, Entry caller, boolean forResult) {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            // Only an implicit intent resolved within this package becomes a component here.
            // Anything else goes to the other-app branch below.
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                cn = new ComponentName(app.getPackageName(), ri.activityInfo.name);
            }
        }
        // A permission request is not started. It is recorded by the shadow, and answerPermission
        // reads it from there.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            String[] perms = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("  [permission dialog: " + String.join(", ", perms) + "; answer it with: grant | deny]");
            return;
        }
        // A for-result request to another app waits for an answer step. One that wants no result
        // is only printed.
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
            System.out.println("  [another app is asked: " + intent.getAction() + (intent.getType() != null ? " " + intent.getType() : "")
                    + (intent.getData() != null ? " " + intent.getData() : "")
                    + (forResult ? "; answer it with: answer ok file=PATH | answer cancel" : "") + "]");
            if (forResult) {
                pendingCaller = caller;
                pendingRequest = intent;
            }
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("! activity not in the build: " + cn.getClassName());
            return;
        }
        // A clear-task start destroys every entry, top first.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        }
        Entry prev = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The old top is paused before the new activity is set up and stopped after it, in the
        // order Android uses.
        if (prev != null) {
            prev.ctl.pause();
        }
        Entry e = new Entry();
        e.caller = caller;
        e.request = intent;
        e.forResult = forResult;
        e.ctl = Robolectric.buildActivity(cls, delivered(intent, cls.getClassLoader()));
        stack.add(e);
        // setup takes the new activity through create, start, resume and visible.
        e.ctl.setup();
        if (prev != null) {
            prev.ctl.stop();
        }
    }

    /** The intent as the started activity gets it: Android hands it over marshalled, so its extras are copies. */
    private static Intent delivered(Intent intent, ClassLoader loader) {
        // Writing the intent to a parcel and reading it back gives the activity its own copies of
        // the extras. If this fails, the original intent is passed and a note is printed.
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(loader);
            return copy;
        } catch (RuntimeException e) {
            System.out.println("! the intent's extras cannot be marshalled (Android would fail here): " + e);
            return intent;
        } finally {
            p.recycle();
        }
    }

    private void destroy(Entry e) {
        // finish is called first so that the activity's lifecycle callbacks see it finishing. Its
        // leaked windows are closed after destroy.
        try {
            if (!e.ctl.get().isFinishing()) {
                e.ctl.get().finish();
            }
            e.ctl.pause().stop().destroy();
            closeLeaked(e.ctl.get());
        } catch (RuntimeException ex) {
            System.out.println("! while closing " + e.ctl.get().getClass().getSimpleName() + ": " + ex);
        }
    }

    /** As Android closes the windows (dialogs) that a destroyed activity leaked. */
    private static void closeLeaked(Activity a) {
        // Removes every window whose owner context is this activity, except the activity's own
        // decor view.
        for (View root : roots()) {
            if (owner(root) == a && root != a.getWindow().getDecorView()) {
                a.getWindowManager().removeViewImmediate(root);
            }
        }
    }

    private void startService(Intent i) throws Exception {
        Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
        // The start id counts up from 1 across all services in this run.
        services.add(Robolectric.buildService(cls, i).create().startCommand(0, services.size() + 1).get());
    }

    /** Starts what the app asked for and closes what it finished, until nothing more happens. */
    private void transitions() {
        Context app = RuntimeEnvironment.getApplication();
        // Each round collects the requests the app queued, launches them, starts its own services,
        // then removes finished or destroyed activities and delivers their results. The loop stops
        // after a round that changes nothing, or after 20 rounds. Idling between rounds lets newly
        // created activities post their own starts.
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = false;
            Map<Intent, Entry> forResult = new IdentityHashMap<>();
            // Robolectric keeps one queue for all activities: a request for a result comes from the top screen.
            ShadowActivity.IntentForResult r;
            while (!stack.isEmpty() && (r = shadowOf(stack.get(stack.size() - 1).ctl.get()).getNextStartedActivityForResult()) != null) {
                // A negative request code is a plain start with no result.
                if (r.requestCode >= 0) {
                    forResult.put(r.intent, stack.get(stack.size() - 1));
                }
            }
            List<Intent> started = new ArrayList<>();
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(i);
            }
            // A for-result request already taken from the application queue is not added twice, so
            // it launches once.
            for (Intent k : forResult.keySet()) {
                if (!started.contains(k)) {
                    started.add(k);
                }
            }
            for (Intent k : started) {
                // A plain start's caller is the current top. launch keeps that caller only on the
                // entry, and no result is delivered for it.
                Entry caller = forResult.containsKey(k) ? forResult.get(k) : (stack.isEmpty() ? null : stack.get(stack.size() - 1));
                System.out.println("  [start " + (k.getComponent() != null ? k.getComponent().getShortClassName() : k.getAction()) + "]");
                launch(k, caller, forResult.containsKey(k));
                changed = true;
            }
            Intent s;
            while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Services of other packages are dropped without being started.
                if (s.getComponent() != null && app.getPackageName().equals(s.getComponent().getPackageName())) {
                    try {
                        startService(s);
                        System.out.println("  [service " + s.getComponent().getShortClassName() + "]");
                    } catch (Exception ex) {
                        System.out.println("! service not started: " + ex);
                    }
                }
            }
            // The stack is walked from the top down, so removing an entry does not shift entries
            // not yet checked.
            for (int k = stack.size() - 1; k >= 0; k--) {
                Entry e = stack.get(k);
                if (e.ctl.get().isFinishing() || e.ctl.get().isDestroyed()) {
                    boolean wasTop = k == stack.size() - 1;
                    stack.remove(k);
                    ShadowActivity sa = shadowOf(e.ctl.get());
                    // The result is read before the activity is taken through destroy.
                    int code = sa.getResultCode();
                    Intent data = sa.getResultIntent();
                    if (!e.ctl.get().isDestroyed()) {
                        e.ctl.pause().stop().destroy();
                    }
                    closeLeaked(e.ctl.get());
                    System.out.println("  [finish " + e.ctl.get().getClass().getSimpleName() + "]");
                    // Only when the removed entry was the top does the new top go through restart
                    // and resume.
                    if (wasTop && !stack.isEmpty()) {
                        Entry now = stack.get(stack.size() - 1);
                        now.ctl.restart().resume();
                    }
                    // The result is delivered only to a caller still on the stack.
                    if (e.forResult && e.caller != null && stack.contains(e.caller)) {
                        shadowOf(e.caller.ctl.get()).receiveResult(e.request, code, data);
                    }
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
            ShadowLooper.idleMainLooper();
        }
    }

    // ---- the screen ----

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        Object wmg = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
        // The window list is copied, so closing windows while looping over the result leaves the
        // loop intact.
        return new ArrayList<>((List<View>) ReflectionHelpers.getField(wmg, "mViews"));
    }

    /** The windows of the top activity: its own, then the dialogs and pop-ups shown over it. */
    private List<View> screenRoots() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return out;
        }
        View decor = top.getWindow().getDecorView();
        List<View> all = roots();
        // When the decor view is not among the roots, at is -1 and every shown window counts.
        int at = all.indexOf(decor);
        out.add(decor);
        for (int i = 0; i < all.size(); i++) {
            // a dialog shown from onCreate is added before the activity's own window
            if ((i > at || owner(all.get(i)) == top) && all.get(i).isShown() && !stackDecor(all.get(i))) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    private static Context owner(View root) {
        Context c = root.getContext();
        // Dialog contexts wrap their activity, so base contexts are unwrapped until an Activity or
        // a non-wrapper is reached.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private boolean stackDecor(View v) {
        for (Entry e : stack) {
            if (e.ctl.get().getWindow().getDecorView() == v) {
                return true;
            }
        }
        return false;
    }

    private View topRoot() {
        List<View> r = screenRoots();
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    /** A view by id name or by its text, looked for from the topmost window down. */
    private View find(String what) {
        List<View> r = screenRoots();
        Context app = RuntimeEnvironment.getApplication();
        // The id name is looked up in the app's resources first and then in Android's. When
        // neither has it, id stays 0 and only text is matched.
        int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(what, "id", "android");
        }
        // Windows are searched from the topmost down. In each window, a shown view with the id
        // wins over a text match.
        for (int i = r.size() - 1; i >= 0; i--) {
            View v = id != 0 ? shownById(r.get(i), id) : null;
            if (v != null && v.isShown()) {
                return v;
            }
            v = byText(r.get(i), what);
            if (v != null) {
                return v;
            }
        }
        // A runtime exception, so run reports the failed step and goes on.
        throw new IllegalArgumentException("no view \"" + what + "\" on the screen");
    }

    /** The first shown view with that id (a hidden fragment may hold a view with the same id). */
    private static View shownById(View v, int id) {
        // A hidden view hides its whole subtree, so none of its children are searched.
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shownById(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // The match is exact against the text or content description. contentEquals also compares
        // styled CharSequences by their characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return clickable(v);
        }
        if (v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) {
            return clickable(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = byText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The view itself, or the nearest ancestor that takes clicks (a row around a label). */
    private static View clickable(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            // A direct child of a list counts as clickable, so tapping a row's label reaches the
            // row and tap hands it to the list.
            if (p.isClickable() || p.getParent() instanceof AdapterView) {
                return p;
            }
        }
        // With no clickable ancestor, the matched view itself is returned.
        return v;
    }

    private void print(String label) throws Exception {
        // Incremented even when no activity is left, so the file numbers follow the printed
        // screens.
        step++;
        Activity top = top();
        if (top == null) {
            System.out.println("== no activity (the app has closed)");
            return;
        }
        List<View> r = screenRoots();
        StringBuilder head = new StringBuilder("== " + top.getClass().getSimpleName());
        for (int i = 1; i < r.size(); i++) {
            head.append(" + window ").append(windowName(r.get(i)));
        }
        System.out.println(head);
        for (View root : r) {
            if (root != r.get(0)) {
                System.out.println("  -- " + windowName(root));
            }
            dump(root, 1);
        }
        // The toast and the loudspeaker lines are printed only when their counts have changed
        // since the last screen.
        int toasts = ShadowToast.shownToastCount();
        if (toasts != lastToasts) {
            lastToasts = toasts;
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (stubs.PhoneAudio.played() != lastPlayed) {
            lastPlayed = stubs.PhoneAudio.played();
            System.out.println("  loudspeaker: " + lastPlayed + " bytes played");
        }
        if (pendingRequest != null) {
            System.out.println("  [waiting for another app: " + pendingRequest.getAction() + "]");
        }
        snapshot(r, label);
    }

    private static String windowName(View root) {
        Object p = root.getLayoutParams();
        // Sub-window types are named popup. Every other window, including one without window
        // layout params, is named dialog.
        int type = p instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) p).type : 0;
        return type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                ? "popup" : "dialog";
    }

    private static void dump(View v, int depth) {
        if (!v.isShown()) {
            return;
        }
        String id = "";
        // Only ids with a package byte have resource names. Ids below 0x01000000, such as
        // generated ones, are skipped.
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        // A view with neither an id nor text is not printed, but its children are, at the depth it
        // would have used.
        boolean show = !id.isEmpty() || !text.isEmpty();
        if (show) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                b.append("  ");
            }
            b.append(id.isEmpty() ? "" : id + " ").append(v.getClass().getSimpleName());
            if (!text.isEmpty()) {
                b.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            if (v instanceof CompoundButton) {
                b.append(((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]");
            }
            if (!v.isEnabled()) {
                b.append(" [disabled]");
            }
            if (v.isSelected()) {
                b.append(" [selected]");
            }
            System.out.println(b);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), show ? depth + 1 : depth);
            }
        }
    }

    private void snapshot(List<View> roots, String label) {
        try {
            View decor = roots.get(0);
            int w = decor.getWidth(), h = decor.getHeight();
            // A decor view that has not been laid out yet gives no picture.
            if (w <= 0 || h <= 0) {
                return;
            }
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(Color.WHITE);
            decor.draw(c);
            for (int i = 1; i < roots.size(); i++) {
                View v = roots.get(i);
                // Each extra window dims everything drawn before it, so two dialogs dim the
                // activity twice.
                c.drawColor(0x66000000);
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                c.save();
                // A window with a screen location is drawn there. One reporting 0,0 is centred on
                // the screen instead.
                c.translate(at[0] != 0 || at[1] != 0 ? at[0] : (w - v.getWidth()) / 2f, at[0] != 0 || at[1] != 0 ? at[1] : (h - v.getHeight()) / 2f);
                v.draw(c);
                c.restore();
            }
            // For example, step 3 labelled tap Add device is saved as 03-tap_Add_device.png.
            File f = new File(shots, String.format("%02d-%s.png", step, label.replaceAll("[^A-Za-z0-9]+", "_")));
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  png: " + f.getPath());
        } catch (Exception | LinkageError e) {
            System.out.println("  (no png: " + e + ")");
        }
    }

    /** The gallery app's side: the picture the user picked, as the media provider lists it. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by answerOtherApp. query answers any URI with one row: id 1 and this path.
         */
        static String picked;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {1, picked});
            return c;
        }

        @Override public String getType(Uri uri) { return "image/*"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
