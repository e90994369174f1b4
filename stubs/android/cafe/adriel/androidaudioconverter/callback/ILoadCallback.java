// Stand-in for the audio converter library's ILoadCallback (cafe.adriel.androidaudioconverter), not the library itself.
package cafe.adriel.androidaudioconverter.callback;

/**
 * 转换器加载结果
 */
public interface ILoadCallback {

    void onSuccess();

    void onFailure(Exception error);
}
