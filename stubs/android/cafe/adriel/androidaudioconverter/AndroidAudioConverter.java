// Stand-in for the audio converter library's AndroidAudioConverter (cafe.adriel.androidaudioconverter), not the
// library itself: there is no encoder; "converting" copies the file under the target format's extension.
package cafe.adriel.androidaudioconverter;

import android.content.Context;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 音频转换。load 之后 convert 把源文件复制到同目录、同名、扩展名换成目标格式的文件，回调它；
 * 未 load、源文件不可读或复制失败时回调 onFailure。
 */
public class AndroidAudioConverter {

    private static boolean loaded;

    private File audioFile;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter(Context context) {
    }

    /**
     * 没有要加载的编码器，直接成功
     */
    public static void load(Context context, ILoadCallback callback) {
        // Unlike the library, whose load can report onFailure when FFmpeg is not supported on the
        // device, this always succeeds at once on the calling thread.
        loaded = true;
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter(context);
    }

    public AndroidAudioConverter setFile(File originalFile) {
        this.audioFile = originalFile;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Runs and calls back synchronously before returning, where the library converts in the
     * background with FFmpeg; the output file holds the source bytes unchanged.
     */
    public void convert() {
        if (!loaded) {
            callback.onFailure(new Exception("AndroidAudioConverter not loaded"));
            return;
        }
        if (audioFile == null || !audioFile.canRead()) {
            callback.onFailure(new IOException("File not exists: " + audioFile));
            return;
        }
        String name = audioFile.getName();
        int dot = name.lastIndexOf('.');
        String baseName = dot > 0 ? name.substring(0, dot) : name;
        File convertedFile = new File(audioFile.getParentFile(), baseName + "." + format.getFormat());
        if (convertedFile.equals(audioFile)) {
            callback.onSuccess(convertedFile);
            return;
        }
        try (InputStream in = new FileInputStream(audioFile);
             OutputStream out = new FileOutputStream(convertedFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(convertedFile);
    }
}
