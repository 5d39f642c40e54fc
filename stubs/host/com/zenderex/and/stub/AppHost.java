package com.zenderex.and.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.zenderex.and.jp.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the start (stands in for the device): launches the app the way Android does
 * and runs its main looper in step with real time, so that the app's worker threads can finish.
 */
public class AppHost {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private static AppHost current;

    private AppHost(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Signs the installed package (a real install is signed) and starts MainActivity. */
    public static AppHost launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        current = new AppHost(Robolectric.buildActivity(MainActivity.class).setup());
        // The device's media store takes the first image the app inserts.
        shadowOf(current.activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        return current;
    }

    /** Lets ms of real time pass, running what falls due on the main looper. */
    public static void idle(long ms) {
        for (long done = 0; done < ms; done += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Idles until the condition holds or ms have passed; answers the condition. */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        for (long done = 0; done < ms && !condition.getAsBoolean(); done += 20) {
            idle(20);
        }
        return condition.getAsBoolean();
    }

    /** The engine this launch's MainActivity started (null before it starts). */
    public EgretNativeAndroid engine() {
        try {
            Field field = MainActivity.class.getDeclaredField("nativeAndroid");
            field.setAccessible(true);
            return (EgretNativeAndroid) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The latest launch. */
    public static AppHost current() {
        return current;
    }

    /** Delivers a call from the game's JavaScript to the interface the latest launch registered. */
    public static boolean js(String name, String message) {
        EgretNativeAndroid engine = current.engine();
        boolean delivered = engine != null && engine.callFromJs(name, message);
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }
}
