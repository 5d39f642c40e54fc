// Stand-in for the Facebook share SDK's Sharer (its dependencies are not served): only the result type.
package com.facebook.share;

public interface Sharer {

    /** The result of a share that went through. */
    class Result {
    }
}
