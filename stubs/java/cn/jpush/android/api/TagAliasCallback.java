// Stand-in for the JPush client library interface of this name, written for this app.
package cn.jpush.android.api;

/**
 * Type of setAlias' result callback; the app always passes null.
 */
public interface TagAliasCallback {
}
