/*
 * Checks and copies files by path with plain java.io streams. copyFile uses isFileExist to reject
 * a missing or non-file source before it touches the destination.
 */
package cn.velmeria.doctorlibrary.util.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.velmeria.doctorlibrary.util.log.Logger;

/**
 * File checks and copies by path.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Whether path names an existing file.
     */
    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Copies the file at srcPath to destPath, making the folders it needs; true when done.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (!isFileExist(srcPath) || destPath == null) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if it fails, opening the output stream fails
            // and lands in the catch.
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            // Copies in 8 KB chunks, so memory use does not grow with the file size.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger.W("FileUtil", "copyFile " + srcPath + " -> " + destPath + ": " + e.getMessage());
            // Removes the partly written copy before reporting false.
            dest.delete();
            return false;
        }
    }
}
