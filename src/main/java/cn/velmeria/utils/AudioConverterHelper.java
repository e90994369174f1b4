/*
 * Configures and starts one audio conversion through the AndroidAudioConverter library and passes
 * its result to a Callback. init must run once with the Application and succeed before start is
 * called, because start checks the static isInit flag that init's success callback sets. with
 * creates a fresh helper, and the chained setters pick the file, the callback and the target
 * format, whose int constants start maps to library AudioFormat values.
 */
package cn.velmeria.utils;

import android.app.Application;
import android.content.Context;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import cn.velmeria.doctorlibrary.util.log.Logger;

import java.io.File;

public final class AudioConverterHelper {

  /**
   * An annotation with no members, used only as a marker on the parameter of setAudioFormat.
   */
  @interface AudioFormatType {
  }

  private static String TAG = AudioConverterHelper.class.getSimpleName();

  public static final int AAC = 1;
  public static final int MP3 = 2;
  public static final int M4A = 3;
  public static final int WMA = 4;
  public static final int WAV = 5;
  public static final int FLAC = 6;

  /**
   * MP3 is the target when setAudioFormat is never called.
   */
  private int audioFormatType = MP3;
  private Context context;
  private File currentFile;
  private Callback callback;
  /**
   * Static, so shared by every helper; it becomes true only in the load success callback.
   */
  private static boolean isInit = false;

  private AudioConverterHelper(Context context) {
    this.context = context;
  } 

  public static AudioConverterHelper with(Context context) {
    return new AudioConverterHelper(context);
  }

  public AudioConverterHelper setCurrentFile(File currentFile) {
    this.currentFile = currentFile;
    return this;
  }

  public AudioConverterHelper setCurrentFile(String currrentFilePath) {
    this.currentFile = new File(currrentFilePath);
    return this;
  }

  public AudioConverterHelper setCallback(Callback callback) {
    this.callback = callback;
    return this;
  }

  public AudioConverterHelper setAudioFormat(@AudioFormatType int type) {
    this.audioFormatType = type;
    return this;
  }

  public interface Callback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
  }

  public static void init(Application application) {
    AndroidAudioConverter.load(application, new ILoadCallback() {
      @Override public void onSuccess() {
        isInit = true;
        Logger.logI("tag_common", TAG + " AndroidAudioConverter load success");
      }

      @Override public void onFailure(Exception error) {
        // Only logged: isInit stays false, so a later start fails its init check.
        Logger.logE("tag_common", TAG + " FFmpeg is not supported by device");
      }
    });
  }

  public void start() {
    AudioFormat audioFormat = null;
    // Each constant maps to the library format of the same name, and any other value falls back to
    // MP3.
    switch (audioFormatType) {
      case AAC:
        audioFormat = AudioFormat.AAC;
        break;
      case M4A:
        audioFormat = AudioFormat.M4A;
        break;
      case MP3:
        audioFormat = AudioFormat.MP3;
        break;
      case WAV:
        audioFormat = AudioFormat.WAV;
        break;
      case FLAC:
        audioFormat = AudioFormat.FLAC;
        break;
      case WMA:
        audioFormat = AudioFormat.WMA;
        break;
      default:
        audioFormat = AudioFormat.MP3;
    }
    // These checks run before conversion starts; each one stops start when init has not succeeded
    // or a required field is still null.
    android.support.v4.util.Preconditions.checkState(isInit, "u must call init in application");
    Preconditions.checkNotNull(context, "context can not be null");
    Preconditions.checkNotNull(currentFile, "currentFile can not be null");
    Preconditions.checkNotNull(callback, "callback can not be null");
    // The library's success and failure results are passed to the caller's Callback unchanged.
    AndroidAudioConverter.with(context).setFile(currentFile).setFormat(audioFormat)
        .setCallback(new IConvertCallback() {
          @Override public void onSuccess(File convertedFile) {
            callback.onSuccess(convertedFile);
          }

          @Override public void onFailure(Exception error) {
            callback.onFailure(error);
          }
        })
        .convert();
  }
}
