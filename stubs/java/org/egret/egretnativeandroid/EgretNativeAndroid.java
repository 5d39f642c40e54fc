// Stand-in for the Egret native runtime's engine (a renderer, not to be had): keeps the config the app
// sets, records initialize/pause/resume/exitGame, keeps the external interfaces the app registers,
// prints and records what the app sends to the game, and lets the host deliver the game's calls.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EgretNativeAndroid {
    public final Config config = new Config();
    /** The URL given to initialize. */
    public volatile String url;
    /** Messages the app sent to the game through callExternalInterface. */
    public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    /** Engine calls: "initialize <url>", "resume", "pause", "exitGame". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private final Activity activity;
    private final Map<String, INativePlayer.INativeInterface> interfaces =
            new ConcurrentHashMap<String, INativePlayer.INativeInterface>();
    private FrameLayout rootFrameLayout;

    public static class Config {
        public boolean useCutout;
        public boolean immersiveMode;
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    public boolean checkGlEsVersion() {
        // Always true here, whereas the engine checks the device's OpenGL ES support.
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        record("initialize " + url + " preloadPath " + config.preloadPath);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootFrameLayout == null) {
            rootFrameLayout = new FrameLayout(activity);
        }
        return rootFrameLayout;
    }

    public void exitGame() {
        record("exitGame");
    }

    public void resume() {
        record("resume");
    }

    public void pause() {
        record("pause");
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /** Sends a message to the game: printed as "<name> <msg>" and kept in sent. */
    public void callExternalInterface(String name, String msg) {
        System.out.println(name + " " + msg);
        sent.add(msg);
    }

    private void record(String call) {
        System.out.println("ENGINE " + call);
        calls.add(call);
    }

    /** Delivers a call of the game to the interface registered under name; false when none is. */
    public boolean callFromJs(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            return false;
        }
        nativeInterface.callback(message);
        return true;
    }
}
