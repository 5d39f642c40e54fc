// Stand-in for the Facebook share SDK's ShareDialog (its dependencies are not served): there is no
// Facebook app here, so each show() answers the registered callback once with onError.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // Always true, unlike Facebook's canShow, which depends on the installed app and the
        // content type.
        return true;
    }

    public void show(ShareContent content) {
        FacebookException error = new FacebookException("no Facebook app here");
        System.out.println("FACEBOOK share " + content + ": " + error.getMessage());
        if (callback != null) {
            callback.onError(error);
        }
    }
}
