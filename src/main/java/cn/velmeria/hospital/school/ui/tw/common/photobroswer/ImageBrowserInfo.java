/*
 * Describes one image for the browser as either a remote url or a local file path, with the unused
 * field left empty. Factory methods build single items or whole lists. The type is Serializable so
 * that lists can travel in an Intent extra.
 */
package cn.velmeria.hospital.school.ui.tw.common.photobroswer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowserInfo implements Serializable {

    /**
     * Both fields default to empty rather than null; the adapter loads filePath whenever url is
     * empty.
     */
    public String url = "";
    public String filePath = "";

    public static ImageBrowserInfo createFromUrl(String url) {
        ImageBrowserInfo info = new ImageBrowserInfo();
        info.url = url;
        info.filePath = "";
        return info;
    }

    public static ImageBrowserInfo createFromPath(String filePath) {
        ImageBrowserInfo info = new ImageBrowserInfo();
        info.url = "";
        info.filePath = filePath;
        return info;
    }

    /**
     * Keeps the input order, so list positions match the browser's page indexes; a null list
     * throws NullPointerException from the loop.
     */
    public static ArrayList<ImageBrowserInfo> createFromPathList(List<String> picPathList){
        ArrayList<ImageBrowserInfo> imageBrowserInfos = new ArrayList<>();
        for (String path : picPathList) {
            ImageBrowserInfo info = ImageBrowserInfo.createFromPath(path);
            imageBrowserInfos.add(info);
        }
        return imageBrowserInfos;
    }

    public static ArrayList<ImageBrowserInfo> createFromUrlList(List<String> urls) {
        ArrayList<ImageBrowserInfo> imageBrowserInfos = new ArrayList<>();
        for (String url: urls) {
            ImageBrowserInfo info = ImageBrowserInfo.createFromUrl(url);
            imageBrowserInfos.add(info);
        }
        return imageBrowserInfos;
    }

}
