// Stand-in for the Egret native runtime's player interface (the engine is not to be had): only the
// nested callback type through which the game's JavaScript calls the app.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** Receives one message the game sent to a named external interface. */
    interface INativeInterface {
        void callback(String message);
    }
}
