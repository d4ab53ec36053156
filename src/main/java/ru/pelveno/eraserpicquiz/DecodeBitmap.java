/*
 * Turns image data into memory-saving Bitmaps. decode reads a raw resource at half size in RGB_565
 * and keeps the result, recycling it on the next call. codec re-encodes a bitmap in a given format
 * and quality, then decodes the bytes back.
 */
package ru.pelveno.eraserpicquiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecodeBitmap  {
	
	/**
	 * Holds the last bitmap returned by decode; the next decode recycles it, so callers must stop
	 * using it by then.
	 */
	Bitmap bitmap = null;
	
public Bitmap decode(int res, Context context)
{
	    if (bitmap != null) {
	        bitmap.recycle();
	        bitmap = null;
	    }

	    BitmapFactory.Options ops = new BitmapFactory.Options();
	    ops.inPreferredConfig = Bitmap.Config.RGB_565;
	    ops.inJustDecodeBounds = true;
	    // A sample size of 2 halves each side, e.g. an 800x600 image decodes as 400x300.
	    ops.inSampleSize = 2;
	    ops.inJustDecodeBounds = false;

	    try (InputStream in = context.getResources().openRawResource(res)) {
	        bitmap = BitmapFactory.decodeStream(in, null, ops);
	    } catch (IOException e) {
	    }
	    return bitmap;
	   }
/**
 * src is recycled after compression, so the caller must use only the returned bitmap, which
 * carries the format's loss, e.g. JPEG at quality 70.
 */
public Bitmap codec(Bitmap src, Bitmap.CompressFormat format, int quality) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    src.compress(format, quality, os);

    byte[] array = os.toByteArray();
    if (src != null) {
        src.recycle();
    }
    return BitmapFactory.decodeByteArray(array, 0, array.length);
    }
}
