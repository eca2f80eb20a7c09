/*
 * Runs the app interactively under Robolectric, not as a test suite: main hands the class to
 * JUnit, the one test launches the app through AppHost and then reads commands from standard
 * input. Before each prompt settle advances the app and prints new toasts and the screen when it
 * differs from the last one printed. The screen is built by render, which walks the window's views
 * and then any dialog's views. mShown and mToasts hold what was already printed, so each screen
 * and toast appears once.
 */
package com.mitevan.dailyplan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command: runs the app under Robolectric with the server from stubs/, prints each
 * screen as it comes up and takes typed commands.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The test runner gives the Robolectric environment; a failure prints its trace, and the exit
     * code is 1 if anything failed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private AppHost mHost;
    private String mShown = "";
    private int mToasts;

    @Test
    public void run() throws Exception {
        mHost = new AppHost();
        mHost.launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        while (true) {
            settle();
            // A closed app clears mShown, so the first screen after start prints in full even if
            // it matches the last one.
            if (mHost.top() == null) {
                mShown = "";
                System.out.println("(the app has closed: start opens it again)");
            }
            System.out.print("> ");
            System.out.flush();
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) {
                break;
            }
            // The limit of 3 keeps the typed text whole: "type name a b" gives name and "a b".
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    case "tap":
                        // substring(4) drops "tap " and keeps the rest, spaces included, as one ID
                        // or text.
                        mHost.tap(line.trim().substring(4));
                        break;
                    case "type":
                        mHost.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "swipe":
                        mHost.swipe(words[1]);
                        break;
                    case "back":
                        mHost.back();
                        break;
                    case "start":
                        mHost.launch();
                        break;
                    // Does nothing itself; the next loop's settle lets the app run for up to
                    // another second and a half.
                    case "wait":
                        break;
                    case "offline":
                        mHost.server.stop();
                        break;
                    default:
                        System.out.println("commands: tap ID|TEXT, type ID TEXT, swipe left|right|up|down, back, start, wait, offline, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
        }
        mHost.close();
    }

    /** Runs the app until its screen changes (printing it) or has stayed the same for a second and a half. */
    private void settle() {
        // The app is advanced in 100 ms steps until this wall-clock deadline, so an unchanged
        // screen costs about 1.5 s per prompt.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end && mHost.top() != null) {
            mHost.runUntil(100, () -> false);
            // Comparing against the count already seen prints each toast once; if two arrive in
            // one step, only the latest text is shown.
            if (ShadowToast.shownToastCount() > mToasts) {
                mToasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            String screen = render();
            if (!screen.equals(mShown)) {
                mShown = screen;
                System.out.print(screen);
                return;
            }
        }
    }

    private String render() {
        Activity top = mHost.top();
        if (top == null) {
            return "";
        }
        // Another app's view replaces the whole screen, with only the data it was opened with.
        if (mHost.outside() != null) {
            return "=== another app: " + mHost.outside().getData() + " (back returns) ===\n";
        }
        StringBuilder out = new StringBuilder("=== " + top.getClass().getSimpleName() + " ===\n");
        render(top.getWindow().getDecorView(), out);
        Dialog dialog = mHost.dialog();
        if (dialog != null) {
            out.append("--- dialog ---\n");
            render(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /**
     * Appends one line per view that shows something, depth first; a view that is not VISIBLE
     * hides its whole subtree.
     */
    private static void render(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = AppHost.idName(view);
        String name = id == null ? "" : id + ": ";
        // TextView comes first, so a button with a label prints as text; an empty TextView falls
        // through to the later checks.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(name).append(((TextView) view).getText()).append('\n');
        } else if (view instanceof WebView) {
            String page = ((WebView) view).getUrl();
            ShadowWebView.LoadDataWithBaseURL html = Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            if (page == null && html != null) { // a page given as HTML: its text
                // Style blocks and tags become spaces, then whitespace collapses:
                // "<p>a</p><b>b</b>" gives "a b".
                page = "html: " + html.data.replaceAll("(?s)<style.*?</style>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            }
            out.append("  ").append(name).append("(page ").append(page).append(")\n");
        } else if (view instanceof ProgressBar && id != null && !((ProgressBar) view).isIndeterminate()) {
            out.append("  ").append(name).append(((ProgressBar) view).getProgress()).append("%\n");
        } else if (view instanceof ImageView && id != null) {
            out.append("  ").append(name).append("(image)\n");
        } else if (view.getClass() == View.class && view.isSelected()) {
            out.append("  (selected ").append(((ViewGroup) view.getParent()).indexOfChild(view) + 1).append(")\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                render(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
