package com.zenderex.and.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenderex.and.jp.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The start command (host part, not a test): starts the stand-in server, creates MyApplication and
 * launches MainActivity under Robolectric, then plays the game's part from stdin. Each line is
 * "<interface> <message>" (e.g. J2N {"event":"init"}), "back" (the back key) or "click <label>" (a
 * control on the screen an app activity shows). It prints what the screen shows whenever it changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class StartApp {
    private static final String END = "\u0000end";
    private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private final Map<String, String> shown = new HashMap<>();
    private Activity top;

    public static void main(String[] args) throws Exception {
        // The test runs in Robolectric's own class loader, so the folder goes there as a property.
        System.setProperty("standin.answers", new File(args.length > 0 ? args[0] : "stubs/server").getAbsolutePath());
        System.out.println("HOST answers from " + System.getProperty("standin.answers"));
        int failed = 0;
        for (Failure failure : new JUnitCore().run(StartApp.class).getFailures()) {
            System.out.println("HOST " + failure.getTrace());
            failed++;
        }
        System.exit(failed == 0 ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        AppHost host = AppHost.launch();
        top = host.activity;
        // The game's lines wait until the engine has started (or the start has failed).
        AppHost.waitFor(() -> host.engine() != null || ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
        for (String line = ""; !END.equals(line); line = lines.isEmpty() ? "" : lines.take()) {
            if (!line.trim().isEmpty()) {
                System.out.println("> " + line);
                handle(host, line.trim());
            }
            AppHost.idle(200);
            show(host);
        }
        AppHost.idle(2000);
        show(host);
    }

    private void handle(AppHost host, String line) {
        if (line.equals("back")) {
            if (top != host.activity) {
                top.onBackPressed();
            } else {
                top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        } else if (line.startsWith("click ")) {
            View view = find(top.getWindow().getDecorView(), line.substring(6));
            System.out.println(view == null ? "HOST no control " + line.substring(6) : "HOST clicked " + view.performClick());
        } else {
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            if (!AppHost.js(name, space < 0 ? "" : line.substring(space + 1))) {
                System.out.println("HOST no engine interface " + name);
            }
        }
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(view instanceof Button ? " [" : " \"").append(((TextView) view).getText()).append(view instanceof Button ? "]" : "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void print(String part) {
        String kind = part.substring(0, part.indexOf(' '));
        if (!part.equals(shown.put(kind, part))) {
            System.out.println("SCREEN " + part);
        }
    }

    /** Prints the started intents and the screen when it has changed. */
    private void show(AppHost host) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("SCREEN started activity " + intent + " " + intent.getExtras());
            ComponentName component = intent.getComponent();
            if (component != null && component.getPackageName().equals(host.activity.getPackageName())) {
                try {
                    top = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("HOST " + e);
                }
            }
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("SCREEN started service " + intent + " " + intent.getExtras());
        }
        if (top != host.activity && top.isFinishing()) {
            top = host.activity;
        }
        Activity main = host.activity;
        ProgressBar bar = main.findViewById(R.id.progress_pb);
        print("progress " + bar.getProgress() + " label \"" + ((TextView) main.findViewById(R.id.progress_tv)).getText()
                + "\" tips \"" + ((TextView) main.findViewById(R.id.tips_tv)).getText() + "\""
                + (main.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE ? " loading shown" : " loading hidden"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            print("dialog \"" + shadowOf(dialog).getTitle() + "\" \"" + shadowOf(dialog).getMessage() + "\"");
        }
        if (ShadowToast.getLatestToast() != null) {
            print("toast " + ShadowToast.shownToastCount() + " \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        if (top != main) {
            StringBuilder screen = new StringBuilder("on top " + top.getClass().getSimpleName() + ":");
            texts(top.getWindow().getDecorView(), screen);
            print(screen.toString());
        }
    }
}
