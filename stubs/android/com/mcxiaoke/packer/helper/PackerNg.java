// Stand-in for the channel-packaging library's PackerNg helper: reads the market (channel) name
// written into the app's package file when it was packed for that channel.
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * The market is the comment of the installed package file (a zip), set at pack time. A package
 * without one, or no readable package file (as under a test host), gives "".
 */
public final class PackerNg {

    private PackerNg() {
    }

    public static String getMarket(Context context) {
        String path = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        try (ZipFile zip = new ZipFile(path)) {
            String comment = zip.getComment();
            return comment == null ? "" : comment.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
