/*
 * Bundles what the picture browser needs to open. Callers fill it through setters before putting
 * it into the Intent.
 */
package cn.velmeria.hospital.school.core.entity.event;

import java.io.Serializable;
import java.util.List;

/**
 * 打开图片浏览页的参数：从第几张开始、是否辅助查看，以及服务器上的图片路径。
 * 它放进 Intent（extra_data_key_browser_info）传给浏览页，所以是 Serializable。
 */
public class BrowserPicEvent implements Serializable {
    /**
     * Position in serverFilePaths to show first; nothing here checks that it is within the list's
     * bounds.
     */
    private int index;
    private boolean assistant;
    private List<String> serverFilePaths;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isAssistant() {
        return assistant;
    }

    public void setAssistant(boolean assistant) {
        this.assistant = assistant;
    }

    public List<String> getServerFilePaths() {
        return serverFilePaths;
    }

    /**
     * Stores the caller's list itself without copying it, so later changes the caller makes to
     * that list show up here.
     */
    public void setServerFilePaths(List<String> serverFilePaths) {
        this.serverFilePaths = serverFilePaths;
    }
}
