/*
 * Opens the system image picker and turns its answer into readable file paths. show and
 * obtainPathResult share sMaxSelectable, so show must be called for the same pick before the
 * result is read; a later show replaces the cap. toPath turns each returned address into a path. A
 * plain file address is used directly, then a readable MediaStore data path is tried. Otherwise
 * copyToTemp copies the content into the temp folder, with queryString reading single columns from
 * the content provider.
 */
package cn.velmeria.hospital.school.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.manager.storage.SdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture picking through the system picker (ACTION_GET_CONTENT on images). The picked pictures
 * come back to the screen's onActivityResult under the request code given to show, and
 * obtainPathResult turns that result into file paths: a picture that is no plain file (a content
 * address) is copied under the temp folder first.
 */
public class MatisseUtils {

    private static final String TAG = "MatisseUtils";

    /**
     * The most pictures the last opened picker may return; obtainPathResult keeps no more.
     */
    private static int sMaxSelectable = 1;

    private MatisseUtils() {
    }

    /**
     * Opens the picker for at most maxSelectable pictures (more than one only where the picker
     * allows choosing several).
     */
    public static void show(Activity activity, int maxSelectable, int requestCode) {
        // A count of 0 or less still opens the picker for one picture: show(activity, 0, code)
        // sets the cap to 1.
        sMaxSelectable = Math.max(1, maxSelectable);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple choice is asked for only when more than one picture may come back.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, sMaxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file paths of the pictures in a picker result, in the order picked; empty when data
     * holds none.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            // A multiple pick arrives as ClipData, while a single one may come only through
            // getData, so both are read.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    // Items without an address are skipped.
                    if (clipData.getItemAt(i).getUri() != null) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<String> paths = new ArrayList<>();
        // The application context outlives the screen that got the result, and it is used for all
        // content queries and copies.
        Context context = AppApplication.getInstance();
        for (Uri uri : uris) {
            // The cap counts resolved paths, so an address that cannot become a path uses up no
            // slot. With a cap of 3 and 5 returned pictures, the first 3 that resolve are kept.
            if (paths.size() >= sMaxSelectable) {
                break;
            }
            String path = toPath(context, uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Context context, Uri uri) {
        // An address without a scheme is taken as a bare path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String dataPath = queryString(context, uri, MediaStore.Images.Media.DATA);
        // The data column can name a path the app cannot read; in that case the content is copied
        // instead.
        if (dataPath != null && new File(dataPath).canRead()) {
            return dataPath;
        }
        return copyToTemp(context, uri);
    }

    /**
     * Copies the picture at uri to the temp folder, keeping its file type in the name; null when
     * it cannot be read.
     */
    private static String copyToTemp(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        String suffix = null;
        // The dot must come after the first character: "scan.png" gives "png", while ".png" or
        // "scan" give no suffix, and the MIME type is asked instead.
        if (name != null && name.lastIndexOf('.') > 0) {
            suffix = name.substring(name.lastIndexOf('.') + 1);
        }
        if (suffix == null) {
            suffix = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        }
        // nanoTime keeps apart the names of copies taken in a row; "jpg" is used when neither the
        // name nor the MIME type gives a type.
        File target = new File(SdManager.getInstance().getTempPath(),
                "pick_" + System.nanoTime() + "." + (suffix == null ? "jpg" : suffix));
        // FileOutputStream creates the target before the input is checked, which is why the
        // null-input branch deletes it again.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                target.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Logger.E(TAG, "copyToTemp#" + uri + " " + e);
            target.delete();
            return null;
        }
    }

    private static String queryString(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the provider did not return the column.
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // A provider that does not know the column.
        }
        return null;
    }
}
