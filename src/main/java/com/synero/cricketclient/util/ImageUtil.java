/*
 * Bitmap helpers: two routines scale a banner bitmap to a source image's width and stack it above
 * the image on a new, taller bitmap. Others draw text onto a mutable copy, resize to exact pixel
 * sizes, and convert dp to pixels.
 */
package com.synero.cricketclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Watermark Tools
 *
 */

public class ImageUtil
{
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap watermark)
    {
        int w = src.getWidth();
        src = Bitmap.createBitmap(src, 0, 0, w, src.getHeight(), null, true);
        w = watermark.getWidth();
        int h = watermark.getHeight();

        // Both factors reduce to srcWidth / w, so the watermark keeps its aspect ratio; a 540x100
        // watermark on a 1080-wide source scales by 2 to 1080x200, giving a 1080 by (source height
        // + 200) result with the source drawn from y = 200.
        float scaleWidth = ((float)src.getWidth()/w);
        float scaleHeight = (float) h / w * src.getWidth() / h;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth,scaleHeight);
        watermark = Bitmap.createBitmap(watermark,0,0,w,h,matrix,true);
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();

        // the scaled watermark sits on top, the source image below it
        Bitmap newb = Bitmap.createBitmap(src.getWidth(), src.getHeight() + wh, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, wh, null);
        cv.drawBitmap(watermark, 0, 0, null);
        cv.save();
        cv.restore();
        return newb;
    }

    private static Bitmap createWaterMaskBitmap(Bitmap src, Bitmap watermark, int w,int h)
    {
        // A null source returns null before any work.
        if (src==null)
        {
            return null;
        }

        int src_w = src.getWidth();
        int src_h = src.getHeight();
        float watermark_w = watermark.getWidth();
        float watermark_h = watermark.getHeight();

        // height of the watermark once scaled to the source width
        float newHeight = watermark_h / watermark_w * src_w;

        Matrix matrix = new Matrix();
        matrix.postScale(src_w / watermark_w, newHeight / watermark_h);
        watermark = Bitmap.createBitmap(watermark,0,0,watermark.getWidth(),watermark.getHeight(),matrix,true);

        Bitmap newb = Bitmap.createBitmap(src_w, src_h + (int)newHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, (int)newHeight, null);
        cv.drawBitmap(watermark,0,0,null);
        cv.save();
        cv.restore();

        return newb;
    }


	private static Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String text, Paint paint, Rect bounds, int x,
			int y)
	{
		android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		// getConfig can return null, in which case ARGB_8888 is used for the copy.
		if (bitmapConfig == null)
		{
			bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
		}
		// Drawing happens on a mutable copy, so the caller's bitmap is unchanged; y is the text
		// baseline.
		bitmap = bitmap.copy(bitmapConfig, true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(text, x, y, paint);
		return bitmap;
	}


    public static Bitmap scaleWithWH(Bitmap src, double ver, double hor)
    {
        if (ver == 0 || hor == 0 || src == null)
        {
            return src;
        }
        else
        {
            int w = src.getWidth();
            int h = src.getHeight();

            Matrix matrix = new Matrix();
            // ver and hor are target width and height in pixels: a 200x100 source with ver 400 and
            // hor 50 scales by 2 and 0.5 to 400x50; a zero target or null source returns the
            // source unchanged.
            matrix.postScale((float) (ver / w), (float) (hor / h));
            return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        }
    }


	public static int dp2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 5 dp at
        // density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

}
