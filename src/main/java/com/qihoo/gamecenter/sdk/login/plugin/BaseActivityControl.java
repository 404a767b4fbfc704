/*
 * Wraps another ActivityControlInterface and forwards each activity callback to it with the same
 * arguments, returning its result unchanged. The one exception is onCreateDialogControl, which
 * returns null on its own. The wrapped object is set once at construction and serves every call,
 * so the wrapper keeps no state or behaviour of its own. A subclass can override single callbacks
 * and inherit pass-through for all the rest.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources.Theme;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.qihoo.gamecenter.sdk.login.common.ActivityControlInterface;

public class BaseActivityControl implements ActivityControlInterface{

	/**
	 * The object every callback is forwarded to; only the constructor sets it, and nothing
	 * reassigns or checks it later.
	 */
	private ActivityControlInterface mOrigContol;
	
	
	/**
	 * There is no null check here: with null, each forwarding method throws NullPointerException
	 * when first called, while onCreateDialogControl still returns null because it never reads the
	 * field.
	 */
	public BaseActivityControl(ActivityControlInterface origContol){
		mOrigContol = origContol;
	}
	
	@Override
	public boolean dispatchKeyEventControl(KeyEvent event) {
		// Key and touch results are returned as given, so the wrapped object alone decides whether
		// an event counts as handled.
		return mOrigContol.dispatchKeyEventControl(event);
	}

	@Override
	public boolean dispatchTouchEventControl(MotionEvent ev) {
		return mOrigContol.dispatchTouchEventControl(ev);
	}

	@Override
	public int getRequestedOrientationControl() {
		return mOrigContol.getRequestedOrientationControl();
	}

	@Override
	public boolean hasWindowFocusControl() {
		return mOrigContol.hasWindowFocusControl();
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode,
			Intent data) {
		// The request code, result code and Intent (which may be null) pass through untouched, so
		// matching a result to its request is left to the wrapped object.
		mOrigContol.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public void onApplyThemeResourceControl(Theme theme, int resid,
			boolean first) {
		mOrigContol.onApplyThemeResourceControl(theme, resid, first);
	}

	@Override
	public void onAttachedToWindowControl() {
		mOrigContol.onAttachedToWindowControl();
	}

	@Override
	public void onBackPressedControl() {
		mOrigContol.onBackPressedControl();
	}

	@Override
	public void onChildTitleChangedControl(Activity childActivity,
			CharSequence title) {
		mOrigContol.onChildTitleChangedControl(childActivity, title);
	}

	@Override
	public void onConfigurationChangedControl(Configuration newConfig) {
		mOrigContol.onConfigurationChangedControl(newConfig);
	}

	@Override
	public void onContentChangedControl() {
		mOrigContol.onContentChangedControl();
	}

	@Override
	public boolean onContextItemSelectedControl(MenuItem item) {
		return mOrigContol.onContextItemSelectedControl(item);
	}

	@Override
	public void onContextMenuClosedControl(Menu menu) {
		mOrigContol.onContextMenuClosedControl(menu);
	}

	@Override
	public void onCreateContextMenuControl(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		mOrigContol.onCreateContextMenuControl(menu, v, menuInfo);
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		// On a fresh start the bundle is null, and on re-creation it holds saved state; either way
		// the wrapped object receives it unchanged.
		mOrigContol.onCreateControl(savedInstanceState);
	}

	@Override
	public CharSequence onCreateDescriptionControl() {
		return mOrigContol.onCreateDescriptionControl();
	}

	@Override
	public Dialog onCreateDialogControl(int id) {
		// Returns null without consulting the wrapped object, so no dialog is created through this
		// class for any id; a subclass that needs dialogs must override this method.
		return null;
	}

	@Override
	public boolean onCreateOptionsMenuControl(Menu menu) {
		return mOrigContol.onCreateOptionsMenuControl(menu);
	}

	@Override
	public boolean onCreatePanelMenuControl(int featureId, Menu menu) {
		return mOrigContol.onCreatePanelMenuControl(featureId, menu);
	}

	@Override
	public View onCreatePanelViewControl(int featureId) {
		return mOrigContol.onCreatePanelViewControl(featureId);
	}

	@Override
	public boolean onCreateThumbnailControl(Bitmap outBitmap, Canvas canvas) {
		return mOrigContol.onCreateThumbnailControl(outBitmap, canvas);
	}

	@Override
	public View onCreateViewControl(String name, Context context,
			AttributeSet attrs) {
		return mOrigContol.onCreateViewControl(name, context, attrs);
	}

	@Override
	public void onDestroyControl() {
		mOrigContol.onDestroyControl();
	}

	@Override
	public void onDetachedFromWindowControl() {
		mOrigContol.onDetachedFromWindowControl();
	}

	@Override
	public boolean onKeyDownControl(int keyCode, KeyEvent event) {
		return mOrigContol.onKeyDownControl(keyCode, event);
	}

	@Override
	public boolean onKeyLongPressControl(int keyCode, KeyEvent event) {
		return mOrigContol.onKeyLongPressControl(keyCode, event);
	}

	@Override
	public boolean onKeyMultipleControl(int keyCode, int repeatCount,
			KeyEvent event) {
		// The repeat count travels with the key code, so the wrapped object receives a batch of
		// repeated keys as a single call.
		return mOrigContol.onKeyMultipleControl(keyCode, repeatCount, event);
	}

	@Override
	public boolean onKeyUpControl(int keyCode, KeyEvent event) {
		return mOrigContol.onKeyUpControl(keyCode, event);
	}

	@Override
	public void onLowMemoryControl() {
		mOrigContol.onLowMemoryControl();
	}

	@Override
	public boolean onMenuItemSelectedControl(int featureId, MenuItem item) {
		return mOrigContol.onMenuItemSelectedControl(featureId, item);
	}

	@Override
	public boolean onMenuOpenedControl(int featureId, Menu menu) {
		return mOrigContol.onMenuOpenedControl(featureId, menu);
	}

	@Override
	public void onNewIntentControl(Intent intent) {
		mOrigContol.onNewIntentControl(intent);
	}

	@Override
	public boolean onOptionsItemSelectedControl(MenuItem item) {
		return mOrigContol.onOptionsItemSelectedControl(item);
	}

	@Override
	public void onOptionsMenuClosedControl(Menu menu) {
		mOrigContol.onOptionsMenuClosedControl(menu);
	}

	@Override
	public void onPanelClosedControl(int featureId, Menu menu) {
		mOrigContol.onPanelClosedControl(featureId, menu);
	}

	@Override
	public void onPauseControl() {
		mOrigContol.onPauseControl();
	}

	@Override
	public void onPostCreateControl(Bundle savedInstanceState) {
		mOrigContol.onPostCreateControl(savedInstanceState);
	}

	@Override
	public void onPostResumeControl() {
		mOrigContol.onPostResumeControl();
	}

	@Override
	public void onPrepareDialogControl(int id, Dialog dialog) {
		// Unlike creation above, dialog preparation is forwarded, with the id and dialog as given.
		mOrigContol.onPrepareDialogControl(id, dialog);
	}

	@Override
	public boolean onPrepareOptionsMenuControl(Menu menu) {
		return mOrigContol.onPrepareOptionsMenuControl(menu);
	}

	@Override
	public boolean onPreparePanelControl(int featureId, View v, Menu menu) {
		return mOrigContol.onPreparePanelControl(featureId, v, menu);
	}

	@Override
	public void onRestartControl() {
		mOrigContol.onRestartControl();
	}

	@Override
	public void onRestoreInstanceStateControl(Bundle savedInstanceState) {
		mOrigContol.onRestoreInstanceStateControl(savedInstanceState);
	}

	@Override
	public void onResumeControl() {
		mOrigContol.onResumeControl();
	}

	@Override
	public Object onRetainNonConfigurationInstanceControl() {
		// Whatever the wrapped object returns, including null, is handed back as is; the wrapper
		// keeps no reference to it.
		return mOrigContol.onRetainNonConfigurationInstanceControl();
	}

	@Override
	public void onSaveInstanceStateControl(Bundle outState) {
		// Any values saved into outState are written by the wrapped object; the wrapper adds no
		// keys of its own.
		mOrigContol.onSaveInstanceStateControl(outState);
	}

	@Override
	public boolean onSearchRequestedControl() {
		return mOrigContol.onSearchRequestedControl();
	}

	@Override
	public void onStartControl() {
		mOrigContol.onStartControl();
	}

	@Override
	public void onStopControl() {
		mOrigContol.onStopControl();
	}

	@Override
	public void onTitleChangedControl(CharSequence title, int color) {
		mOrigContol.onTitleChangedControl(title, color);
	}

	@Override
	public boolean onTouchEventControl(MotionEvent event) {
		// Touch and trackball results come straight from the wrapped object, as with the dispatch
		// methods above.
		return mOrigContol.onTouchEventControl(event);
	}

	@Override
	public boolean onTrackballEventControl(MotionEvent event) {
		return mOrigContol.onTrackballEventControl(event);
	}

	@Override
	public void onUserInteractionControl() {
		mOrigContol.onUserInteractionControl();
	}

	@Override
	public void onUserLeaveHintControl() {
		mOrigContol.onUserLeaveHintControl();
	}

	@Override
	public void onWindowAttributesChangedControl(LayoutParams params) {
		mOrigContol.onWindowAttributesChangedControl(params);
	}

	@Override
	public void onWindowFocusChangedControl(boolean hasFocus) {
		mOrigContol.onWindowFocusChangedControl(hasFocus);
	}

	@Override
	public void overridePendingTransitionControl(int enterAnim, int exitAnim) {
		// Both animation resource ids are forwarded unchecked; zero passes through like any other
		// value.
		mOrigContol.overridePendingTransitionControl(enterAnim, exitAnim);
	}

}
