/*
 * Reports whether getting a DRM token succeeded or failed, without passing any data.
 */
package com.youku.player.drm;

public interface DRMTokenCallback {
    void onSuccess();

    void onFail();
}
