/*
 * Holds a single file name and carries it between Android components through Parcel. writeToParcel
 * writes the one string, the protected constructor reads it back, and CREATOR connects that
 * constructor to the Parcelable machinery. The JsonField annotation binds the field to the
 * "file_name" key.
 */
package cn.velmeria.hospital.school.core.entity.consult;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 出院小结信息
 */

public class DischargedSummaryInfo implements Parcelable {
    @JsonField("file_name")
    private String fileName; //文件名称

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
    }

    public DischargedSummaryInfo() {
    }

    /**
     * Reads fields in the same order that writeToParcel writes them. Adding a field needs a
     * matching write and read at the same position, or every later value is read into the wrong
     * field.
     */
    protected DischargedSummaryInfo(Parcel in) {
        this.fileName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DischargedSummaryInfo> CREATOR = new Parcelable.Creator<DischargedSummaryInfo>() {
        @Override
        public DischargedSummaryInfo createFromParcel(Parcel source) {
            return new DischargedSummaryInfo(source);
        }

        @Override
        public DischargedSummaryInfo[] newArray(int size) {
            return new DischargedSummaryInfo[size];
        }
    };
}
