// Stand-in for the audio converter library's IConvertCallback (cafe.adriel.androidaudioconverter), not the library itself.
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

/**
 * 转换结果
 */
public interface IConvertCallback {

    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
