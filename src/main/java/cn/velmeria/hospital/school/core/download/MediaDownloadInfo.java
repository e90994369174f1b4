/*
 * Holds one media file's download record as plain mutable state. The appointment and file name are
 * fixed by the constructor, while the state and the two byte counts change through setters as a
 * download goes on. Both byte counts start at 0 until their setters run.
 */
package cn.velmeria.hospital.school.core.download;

/**
 * 一个音视频资料文件的下载情况：所属预约、文件名、状态（{@link DownloadState}）、已下载和总字节数。
 */
public class MediaDownloadInfo {

    /**
     * Set only by the constructor and has no setter, so a record never moves to another
     * appointment.
     */
    private int appointmentId;
    private int state;
    private String localFileName;
    /**
     * Bytes received so far, read against totalSize; for example, 512 of 2048 means a quarter of
     * the file.
     */
    private long currentSize;
    private long totalSize;

    public MediaDownloadInfo(int appointmentId, int state, String localFileName) {
        this.appointmentId = appointmentId;
        this.state = state;
        this.localFileName = localFileName;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        // Prints all five fields, including both byte counts, so a logged record shows its
        // progress.
        return "MediaDownloadInfo{" +
                "appointmentId=" + appointmentId +
                ", state=" + state +
                ", localFileName='" + localFileName + '\'' +
                ", currentSize=" + currentSize +
                ", totalSize=" + totalSize +
                '}';
    }
}
