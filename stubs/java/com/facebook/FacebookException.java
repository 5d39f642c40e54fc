// Stand-in for the Facebook share SDK's FacebookException (its dependencies are not served).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
