/*
 * Draws laid-out views onto new ARGB_8888 bitmaps and stores bitmaps as JPEGs. saveImage writes to
 * any file path. savePictureToLocal puts a picture in the shared Pictures/school album. On Android
 * 10 and later it goes through MediaStore; before that it writes the file with saveImage and then
 * asks the media scanner to list it. The two capture methods return null until the view has a
 * size.
 */
package cn.velmeria.hospital.school.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of views, and pictures written to files or to the phone's album.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    /**
     * The album folder, under the phone's Pictures folder, that saved pictures go to.
     */
    private static final String ALBUM_DIR = "school";

    private BitmapUtils() {
    }

    /**
     * Writes bitmap to path as a JPEG of the given quality (0-100). True when written.
     */
    public static boolean saveImage(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Missing folders are made first; if that fails, opening the stream throws and the method
        // returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // compress reports whether encoding succeeded; an IOException while closing the stream
            // also makes the result false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.E(TAG, "saveImage#" + path + " " + e);
            return false;
        }
    }

    /**
     * Saves bitmap into the phone's album (Pictures/school) as a JPEG named by the current time,
     * and returns where it went, e.g. "Pictures/school/1600000000000.jpg"; null when nothing was
     * saved.
     */
    public static String savePictureToLocal(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Context context = AppApplication.getInstance();
        String fileName = System.currentTimeMillis() + ".jpg";
        String relativeDir = Environment.DIRECTORY_PICTURES + File.separator + ALBUM_DIR;
        // Android 10 (Q) and later save through MediaStore with RELATIVE_PATH; older versions
        // write the file under the public Pictures folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeDir);
            // insert creates the album entry before any bytes are written; null means no entry was
            // made.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    // The empty entry is deleted, so the album is not left with a broken picture.
                    resolver.delete(uri, null, null);
                    return null;
                }
            } catch (IOException e) {
                Logger.E(TAG, "savePictureToLocal#" + e);
                resolver.delete(uri, null, null);
                return null;
            }
            // On this branch the result is a relative path, while the older branch returns an
            // absolute file path.
            return relativeDir + File.separator + fileName;
        }
        // Older versions need storage write permission for this public folder; without it
        // saveImage fails and null is returned.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
        String path = new File(dir, fileName).getAbsolutePath();
        if (!saveImage(bitmap, path, 100)) {
            return null;
        }
        // The album lists the new file only once the media scanner has seen it.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        return path;
    }

    /**
     * The whole content of the scroll view, also the part scrolled out of sight, on white.
     */
    public static Bitmap shotNestedScrollView(NestedScrollView scrollView) {
        int height = 0;
        // The height is the sum of the children's heights, because the scroll view's own height
        // covers only the visible part; children of 800 and 1 200 px give a 2 000 px bitmap.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // Before layout the width or content height is 0, and createBitmap would throw, so null is
        // returned.
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so 1 080 × 2 000 px needs 8 640 000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white background, so transparent areas do not turn black once saved as a JPEG, which
        // has no alpha.
        canvas.drawColor(Color.WHITE);
        // Each child draws itself whole: the scroll view would clip it to its own visible height.
        int top = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            View child = scrollView.getChildAt(i);
            canvas.save();
            // The left offset comes from the child itself; the top is the running sum, so the
            // children stack from 0 whatever the current scroll position.
            canvas.translate(child.getLeft(), top);
            child.draw(canvas);
            // restore undoes the translate, so the next child is placed from the canvas origin
            // again.
            canvas.restore();
            top += child.getHeight();
        }
        return bitmap;
    }

    /**
     * What the view shows now, at its own size; null while it has no size.
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        // createBitmap throws for a zero width or height, which a view has before layout.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Only this view and its children are drawn, in their current state; nothing behind the
        // view appears.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
