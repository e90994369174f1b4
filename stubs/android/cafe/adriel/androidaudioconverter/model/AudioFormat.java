// Stand-in for the audio converter library's AudioFormat (cafe.adriel.androidaudioconverter), not the library itself.
package cafe.adriel.androidaudioconverter.model;

import java.util.Locale;

/**
 * 目标格式，getFormat 为文件扩展名
 */
public enum AudioFormat {
    AAC, MP3, M4A, WMA, WAV, FLAC;

    public String getFormat() {
        return name().toLowerCase(Locale.US);
    }
}
