/*
 * Callback passed to Matrix.init; it ignores the result data, so the init outcome is never
 * checked.
 */
package com.miterix.fish;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

final class InitCallback implements IDispatcherCallback {
	final fish game;

	InitCallback(fish game) {
		this.game = game;
	}

	public void onFinished(String data) {
	}
}
