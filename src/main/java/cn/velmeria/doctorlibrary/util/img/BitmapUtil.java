/*
 * Prepares picture files for upload: it decodes them, redraws or scales them in memory, and writes
 * JPEG through the save helper, which creates missing folders. Each method recycles every bitmap
 * it made before returning, so callers get only a success flag and never a bitmap.
 */
package cn.velmeria.doctorlibrary.util.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.velmeria.doctorlibrary.util.log.Logger;

/**
 * Picture files prepared for upload: re-saved as JPEG and scaled down.
 */
public final class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * The longest side a compressed picture keeps, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality for compressImageFile; savePNG2JPEG writes at 100 instead.
     */
    private static final int COMPRESS_QUALITY = 80;

    private BitmapUtil() {
    }

    /**
     * Re-saves the picture at srcPath (PNG, JPEG, ...) as a JPEG at destPath; transparent parts
     * become white. destPath may be srcPath. True when written.
     */
    public static boolean savePNG2JPEG(String srcPath, String destPath) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            Logger.W(TAG, "savePNG2JPEG: cannot decode " + srcPath);
            return false;
        }
        // A new ARGB canvas is filled white first because JPEG keeps no alpha; the white shows
        // through wherever the source is transparent.
        Bitmap jpeg = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(jpeg);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(src, 0, 0, null);
        // The source is fully decoded and drawn before the file is written, which is why destPath
        // may equal srcPath.
        src.recycle();
        boolean saved = save(jpeg, destPath, 100);
        jpeg.recycle();
        return saved;
    }

    /**
     * Compresses the JPEG at path in place: scaled so that its longest side is at most
     * {@link #MAX_SIDE} pixels, saved at quality {@link #COMPRESS_QUALITY}. True when written.
     */
    public static boolean compressImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, with no pixels allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Logger.W(TAG, "compressImageFile: cannot decode " + path);
            return false;
        }
        int sampleSize = 1;
        // Picks the largest power-of-two sample that keeps the decoded side at least MAX_SIDE. For
        // 4000x3000, 4000/2 = 2000 passes and 4000/4 = 1000 fails, so the sample is 2 and the
        // decode is 2000x1500; an 800x600 picture keeps a sample of 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        // A fresh Options turns off the bounds-only mode for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // The exact final scale-down: 2000x1500 times 0.64 gives 1280x960. A picture already
            // within MAX_SIDE is only re-saved at the lower quality.
            float scale = (float) MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return its input when the size is unchanged, and recycling it
            // then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        boolean saved = save(bitmap, path, COMPRESS_QUALITY);
        bitmap.recycle();
        return saved;
    }

    private static boolean save(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always writes JPEG, whatever the file's extension, and returns whether compress
            // succeeded.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.W(TAG, "save " + path + ": " + e.getMessage());
            return false;
        }
    }
}
