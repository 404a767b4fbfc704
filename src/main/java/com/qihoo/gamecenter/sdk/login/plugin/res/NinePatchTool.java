package com.qihoo.gamecenter.sdk.login.plugin.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a raw .9.png (not compiled by aapt): the 1-pixel border marks the stretchable parts (top and left)
 * and the content padding (bottom and right) in opaque black. A compiled one keeps its own chunk.
 */
public class NinePatchTool {
    private static final int NO_COLOR = 0x00000001;

    public static Drawable decodeDrawableFromAsset(Context context, InputStream in) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        Rect padding = new Rect();
        if (chunk == null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            List<Integer> xDivs = divs(bitmap, true, 0);
            List<Integer> yDivs = divs(bitmap, false, 0);
            List<Integer> xPad = divs(bitmap, true, h - 1);
            List<Integer> yPad = divs(bitmap, false, w - 1);
            if (xPad.size() == 2) {
                padding.left = xPad.get(0);
                padding.right = w - 2 - xPad.get(1);
            }
            if (yPad.size() == 2) {
                padding.top = yPad.get(0);
                padding.bottom = h - 2 - yPad.get(1);
            }
            bitmap = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
            chunk = chunk(xDivs, yDivs, padding);
        }
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, null);
    }

    /** The start and end (exclusive) of each black run along the border line at the given row or column. */
    private static List<Integer> divs(Bitmap bitmap, boolean horizontal, int at) {
        List<Integer> divs = new ArrayList<Integer>();
        int length = (horizontal ? bitmap.getWidth() : bitmap.getHeight()) - 2;
        boolean inRun = false;
        for (int i = 0; i < length; i++) {
            int pixel = horizontal ? bitmap.getPixel(i + 1, at) : bitmap.getPixel(at, i + 1);
            boolean black = pixel == 0xFF000000;
            if (black != inRun) {
                divs.add(i);
                inRun = black;
            }
        }
        if (inRun) {
            divs.add(length);
        }
        return divs;
    }

    /** The Res_png_9patch chunk: counts, padding, divs and one colour per region. */
    private static byte[] chunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors)).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
        buffer.putInt(0).putInt(0);
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
