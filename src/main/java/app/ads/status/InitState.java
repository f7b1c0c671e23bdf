/*
 * Initialization progress, from not started through in progress to done.
 */
package app.ads.status;

public enum InitState {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED
}
