// Stand-in for the Facebook share SDK's ShareContent (its dependencies are not served): the base of
// what a ShareDialog shows.
package com.facebook.share.model;

public abstract class ShareContent {
}
