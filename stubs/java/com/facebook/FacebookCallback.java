// Stand-in for the Facebook share SDK's FacebookCallback (its dependencies are not served).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
