/*
 * Tells whoever opened the user centre that it has been left.
 */
package com.lorriria.sdk.callback;

/**
 * Answered once when the user centre is closed.
 */
public interface OpenCenterCallback {
    void close();
}
