/*
 * Reports whether initialization succeeded or failed, with an InitError reason on failure.
 */
package app.ads.callback;

import app.ads.status.InitError;

public interface InitCallback {
    void onInitSuccess();
    void onInitError(InitError error);
}
