/*
 * Abstract clickable span that also carries two selection offsets; LinkedMovementMethodEx adds
 * them to the span's own start and end to choose the text selected while the span is pressed.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.style.ClickableSpan;

/**
 * 自定义ClickableSpan类，增加了点击选中能力
 */
public abstract class ClickableSpanEx extends ClickableSpan {
	/** 起始选中位置偏移量 */
	protected int mSelectStartOffset;
	/** 终止选中位置偏移量 */
	protected int mSelectEndOffset;
	
	/** 
	 * 点击选中 
	 * @param startOffset 起始选中位置偏移量
	 * @param endOffset 终止选中位置偏移量
	 * */
	public ClickableSpanEx(int startOffset, int endOffset) {
		// Offsets are relative to the span's edges; they are not absolute positions, and negative
		// values shrink the selection.
		mSelectStartOffset = startOffset;
		mSelectEndOffset = endOffset;
	}
		
	public int getSelectEndOffset() {
		return mSelectEndOffset;
	}

	public int getSelectStartOffset() {
		return mSelectStartOffset;
	}

}
