/*
 * Stand-in for the cocos2d-x engine's GL view: a GLSurfaceView whose renderer only clears the screen, and that
 * logs pause and resume. The engine's renderer is not rebuilt.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
	private Cocos2dxEditText textField;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	public void setTextField(Cocos2dxEditText textField) {
		this.textField = textField;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("cocos2d-x", "GL view paused");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("cocos2d-x", "GL view resumed");
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
}
