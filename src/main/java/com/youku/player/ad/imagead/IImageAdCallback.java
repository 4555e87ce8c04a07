/*
 * Callbacks an image ad uses to report failure, display, click, dismissal or close.
 */
package com.youku.player.ad.imagead;

public interface IImageAdCallback {
	void onAdFailed();

	void onAdPresent();

	void onAdClicked();

	void onAdDismiss();

	void onAdClose();
}
