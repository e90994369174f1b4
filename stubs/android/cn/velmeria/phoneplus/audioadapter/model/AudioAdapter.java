// Stand-in for the audio adaptation library's AudioAdapter (cn.velmeria.phoneplus.audioadapter), not the library
// itself: there is no device to adapt to, so it holds the plain defaults of AudioConfig.
package cn.velmeria.phoneplus.audioadapter.model;

/**
 * 本机的音频适配结果
 */
public class AudioAdapter {

    private final AudioConfig audioConfig = new AudioConfig();

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }
}
