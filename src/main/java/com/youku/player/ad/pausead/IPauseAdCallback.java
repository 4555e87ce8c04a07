/*
 * Pause-ad lifecycle callbacks; onPauseAdPresent also receives an int identifying the first
 * requested provider.
 */
package com.youku.player.ad.pausead;

public interface IPauseAdCallback {

	void onPauseAdFailed();

	void onPauseAdPresent(int firstRequestProvider);

	void onPauseAdClicked();

	void onPauseAdDismiss();

	void onPauseAdClose();

}
