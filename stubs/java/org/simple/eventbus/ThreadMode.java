// Stand-in for the AndroidEventBus library enum of this name, written for this app.
package org.simple.eventbus;

/**
 * Thread a subscriber method runs on: MAIN on the main looper, ASYNC on a background thread.
 */
public enum ThreadMode {
    MAIN,
    ASYNC
}
