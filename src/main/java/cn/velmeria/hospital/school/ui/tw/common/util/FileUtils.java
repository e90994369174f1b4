/*
 * Static UTF-8 text helpers, with a private constructor so the class is never instantiated: one
 * reads a whole stream into a string, and the other writes a string to a file, creating the file's
 * folder first and reporting the outcome as a boolean instead of throwing.
 */
package cn.velmeria.hospital.school.ui.tw.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text read from streams and written to files, in UTF-8.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The whole of the stream as UTF-8 text; the stream is read to its end but not closed.
     */
    public static String getStringBySream(InputStream inputStream) throws IOException {
        // All bytes are gathered before decoding, so a multi-byte character split across two
        // 4096-byte reads still decodes correctly; an empty stream gives an empty string.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Writes text to path in UTF-8, replacing any file there and making its folder. True when
     * written.
     */
    public static boolean saveTextFile(String text, String path) {
        File file = new File(path);
        // getParentFile is null for a bare name such as "a.txt", which is then written relative to
        // the working directory; the result of mkdirs is not needed, because a still-missing
        // folder makes the open below throw and the method return false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // try-with-resources closes the stream even when write throws, and an IOException thrown
        // by close also lands in the catch, giving false.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
