/*
 * Touch handling for a TextView whose text holds ClickableSpanEx spans. A press on a span selects
 * the span's text, widened or narrowed by the span's offsets, and a release on a span runs its
 * onClick. getInstance lazily creates one shared instance and returns it on every call.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 重写了Android自带的LinkMovementMethod类，实现了支持选中文字能力
 */
public class LinkedMovementMethodEx extends LinkMovementMethod{	
	/** 点击选中文字或者执行点击操作 */
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        
        // Only down and up are handled; move and cancel events skip all of this and return false.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            
            // Event coordinates are relative to the view. Subtracting padding and adding scroll
            // gives layout coordinates: touch x 50 with left padding 10 and scrollX 0 gives 40.
            x -= widget.getTotalPaddingLeft(); // 控件内部左边padding距离
            y -= widget.getTotalPaddingTop(); // 控件内部上边padding距离
            
            x += widget.getScrollX(); // 加上文字滚动偏移
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y); // 获取触摸是在第几行
            int off = layout.getOffsetForHorizontal(line, x); // 表示第几行的第几个字符
            // 通过此方法可以获取可点击的ClickableSpanEx对象，即可点击的文字
            ClickableSpanEx[] link = buffer.getSpans(off, off, ClickableSpanEx.class);
            // If several spans cover the offset, only the first one returned is used.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP){
                	link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                	// 开始选中
                	int startOffset = link[0].getSelectStartOffset();
                	int endOffset = link[0].getSelectEndOffset();
                	// For a span covering characters 5 to 9 with offsets 0 and -1, the selection
                	// is 5 to 8.
                	Selection.setSelection(buffer, startOffset + buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0])+endOffset);
                }
                return true;
            } else {
                // A touch outside every span clears the selection and still returns false, so the
                // event is not consumed.
                Selection.removeSelection(buffer);
            }
        }
        return false;
	}
	
	
	private static LinkedMovementMethodEx sIntanceMy;
	
	public static LinkedMovementMethodEx getInstance() {
		if(sIntanceMy == null)
			sIntanceMy = new LinkedMovementMethodEx();
		return sIntanceMy;
	}
}
