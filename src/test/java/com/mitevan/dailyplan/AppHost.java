/*
 * Test host that takes the place of Android's activity manager under Robolectric, keeping each
 * screen as a controller in mStack. step advances the main looper by the real time since the last
 * step and opens every activity the app started. It then destroys finishing activities, passes
 * their results to their callers and fakes page loads in WebViews. Tests act through find, tap,
 * type, swipe and back, which locate views by id name or text and mostly call step afterwards;
 * runUntil repeats step until a condition holds. The constructor starts StubServer and routes
 * traffic through it, and close destroys every screen and stops the server.
 */
package com.mitevan.dailyplan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Plays Android's part under Robolectric: starts the activities the app asks for, keeps the
 * back stack, hands results back, and runs the main looper while the network and timers work.
 * The app talks to the server in stubs/ through it.
 */
public class AppHost {

    /**
     * One started activity, with the activity that started it and the request code to answer; a
     * code below zero means no result is delivered.
     */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    public final StubServer server;
    private final List<Entry> mStack = new ArrayList<>();
    /**
     * Wall-clock time of the previous step; zero means no step has run yet, so the first step
     * advances the looper by nothing.
     */
    private long mLastStep;
    /**
     * Intent of another app's screen that currently covers the app; open sets it and back clears
     * it.
     */
    private Intent mOutside;
    /**
     * Last recorded page of each WebView as a (url, data with base URL, data) triple; weak keys
     * let views of destroyed activities drop out.
     */
    private final Map<WebView, List<Object>> mPages = new WeakHashMap<>();

    public AppHost() throws Exception {
        server = StubServer.start();
        server.useAsProxy();
        // the device plays the server's audio (one second long)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the device has an app store, which takes market: links
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mitevan.dailyplan")), store);
    }

    /** Another app's screen (the store) that the app has opened over its own, if any. */
    public Intent outside() {
        return mOutside;
    }

    /** Starts the manifest's launcher activity. */
    public void launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A launcher start has no caller and request code -1, so its finishing delivers no result.
        open(intent, null, -1);
    }

    /** Starts one screen of the app, as if the user had reached it. */
    public void start(Class<? extends Activity> cls) {
        open(new Intent(RuntimeEnvironment.getApplication(), cls), null, -1);
    }

    public Activity top() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Entry e : mStack) {
            list.add(e.controller.get());
        }
        return list;
    }

    /** Runs the app for up to millis of real time, or until done says so. */
    public boolean runUntil(long millis, BooleanSupplier done) {
        // The deadline is wall-clock time, and done is checked after each step, so a condition
        // already true returns after one step. The 20 ms sleep gives work on other threads real
        // time to finish.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public void step() {
        long now = System.currentTimeMillis();
        // Looper time follows wall time: two steps 300 ms apart run every message that falls due
        // within those 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(mLastStep == 0 ? 0 : now - mLastStep));
        mLastStep = now;
        // Robolectric hands the started activities back newest first
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            // Inserting at the front restores the order in which the app started them.
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult s : started) {
            // Each started activity opens over the current top, which becomes its caller, and the
            // looper is idled so its creation settles before the next one opens.
            open(s.intent, top(), s.requestCode);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Walking from the top down keeps the indexes valid while entries are removed. A finishing
        // activity is destroyed, and its caller gets onActivityResult when a request code was
        // given. The screen below resumes only if the removed entry was on top.
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Entry e = mStack.get(i);
            if (!e.controller.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == mStack.size() - 1;
            mStack.remove(i);
            e.controller.pause().stop().destroy();
            if (e.caller != null && e.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(e.controller.get());
                shadowOf(e.caller).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !mStack.isEmpty()) {
                mStack.get(mStack.size() - 1).controller.restart().resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (top() != null) {
            finishPages(top().getWindow().getDecorView());
        }
    }

    /**
     * A WebView given a new page "finishes loading" it, as the device's browser engine would, and
     * fills at least the screen's height, as a loaded article does.
     */
    private void finishPages(View view) {
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            List<Object> page = Arrays.asList(web.getLastLoadedUrl(), web.getLastLoadDataWithBaseURL(), web.getLastLoadData());
            WebViewClient client = web.getWebViewClient();
            // A page counts as new when some load was recorded and the triple differs from the one
            // stored for this view. put stores the new triple and returns the old one, so each
            // load fires onPageStarted and onPageFinished once.
            if (!page.equals(Arrays.asList(null, null, null)) && !page.equals(mPages.put((WebView) view, page))) {
                view.setMinimumHeight(view.getRootView().getHeight());
                if (client != null) {
                    client.onPageStarted((WebView) view, web.getLastLoadedUrl(), null);
                    client.onPageFinished((WebView) view, web.getLastLoadedUrl());
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        // No activity is built for such an intent; it is only recorded for outside.
        if (intent.getComponent() == null) {
            // another app: the app's screen stays below it until back
            mOutside = intent;
            if (top() != null) {
                mStack.get(mStack.size() - 1).controller.pause().stop();
            }
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity below = top();
            if (below != null && !below.isFinishing()) {
                mStack.get(mStack.size() - 1).controller.pause().stop();
            }
            // setup creates, starts, resumes and shows the activity, so the new screen is fully up
            // when open returns.
            mStack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top screen's open dialog, if any. */
    public Dialog dialog() {
        Dialog open = null;
        // The last dialog that is showing and owned by the top activity wins; the owner is found
        // by unwrapping ContextWrappers until an Activity appears.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == top()) {
                open = dialog;
            }
        }
        return open;
    }

    /** The view with this id name or text ("name#3": the third such), in the open dialog first, then in the top activity. */
    public View find(String key) {
        // "ok#2" gives name "ok" and nth 2, and a plain "ok" gives nth 1. Dialog matches are
        // collected first, so they take the lowest numbers; fewer than nth matches gives null.
        boolean numbered = key.matches(".+#\\d+");
        int nth = numbered ? Integer.parseInt(key.substring(key.lastIndexOf('#') + 1)) : 1;
        String name = numbered ? key.substring(0, key.lastIndexOf('#')) : key;
        List<View> found = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            find(dialog.getWindow().getDecorView(), name, found);
        }
        find(top().getWindow().getDecorView(), name, found);
        return found.size() < nth ? null : found.get(nth - 1);
    }

    /** The text of the TextView that {@link #find(String)} finds. */
    public String text(String key) {
        return ((TextView) find(key)).getText().toString();
    }

    /** Types into the field that {@link #find(String)} finds. */
    public void type(String key, String text) {
        ((TextView) find(key)).setText(text);
    }

    private static void find(View view, String key, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view matches when its resource entry name or its exact text equals the key; hidden
        // views are skipped with their whole subtree.
        if (key.equals(idName(view)) || view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), key, found);
            }
        }
    }

    public static String idName(View view) {
        // The top byte of a resource id holds its package, so a zero there marks an id made at
        // runtime, which has no entry name; a lookup that throws also gives null.
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void tap(String key) {
        View view = find(key);
        if (view == null) {
            throw new IllegalArgumentException("no view " + key);
        }
        // a touch lands on the nearest view that takes clicks, or on a list's row
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                step();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        step();
    }

    /** Drags across the middle of the top screen: "left" shows the next page, "down" pulls a list, "up" scrolls on. */
    public void swipe(String direction) {
        View root = top().getWindow().getDecorView();
        boolean vertical = direction.equals("down") || direction.equals("up");
        // With width 1000, "left" runs from x 900 to 100, and any other horizontal value runs from
        // 100 to 900.
        float from = root.getWidth() * (direction.equals("left") ? 0.9f : 0.1f);
        float to = root.getWidth() - from;
        float y = root.getHeight() / 2f;
        if (vertical) {
            // Vertical drags keep x at the middle; "down" runs from 30% to 90% of the height and
            // "up" from 90% to 30%.
            from = root.getHeight() * (direction.equals("down") ? 0.3f : 0.9f);
            to = root.getHeight() * (direction.equals("down") ? 0.9f : 0.3f);
            y = root.getWidth() / 2f;
        }
        long t = SystemClock.uptimeMillis();
        float[][] points = {{from, y}, {(from + to) / 2, y}, {to, y}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            float a = points[i][0];
            float b = points[i][1];
            // Down, move and up are sent 50 ms apart in event time with the same down time. For
            // vertical drags the values are swapped back into x and y.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], vertical ? b : a, vertical ? a : b, 0));
        }
        step();
    }

    public void back() {
        // While another app covers the app, back only dismisses it and resumes the app's top
        // screen.
        if (mOutside != null) {
            mOutside = null;
            mStack.get(mStack.size() - 1).controller.restart().resume();
            step();
            return;
        }
        // the key is pressed once the screen has stopped loading; it goes to an open dialog first
        runUntil(5000, () -> !(dialog() instanceof ProgressDialog));
        if (dialog() != null) {
            dialog().onBackPressed();
            step();
            return;
        }
        top().onBackPressed();
        step();
    }

    public void close() {
        // Destroys the screens from the top down without delivering results, then stops the stub
        // server.
        for (int i = mStack.size() - 1; i >= 0; i--) {
            mStack.get(i).controller.pause().stop().destroy();
        }
        mStack.clear();
        server.stop();
    }
}
