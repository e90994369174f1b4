/*
 * Groups quick-reply text templates under a named group, filled from JSON through @JsonField keys
 * and passed between Android components as a Parcelable. The outer type writes its group id, group
 * name and then the template list into a Parcel, and the protected Parcel constructor reads them
 * back in that same order, handing each list element to TemplateInfo's own CREATOR and
 * writeToParcel. TemplateInfo adds a shownLines value that has no JSON key but does travel through
 * parcels.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.doctorlibrary.util.json.JsonTransparent;

import java.util.List;

public class FastReplayTemplateInfo implements Parcelable {

    @JsonField(value = "group_id")
    private String groupId;
    @JsonField(value = "group_name")
    private String groupName;
    @JsonField(value = "sub_list")
    private List<TemplateInfo> templateInfoList;

    public FastReplayTemplateInfo() {
    }

    protected FastReplayTemplateInfo(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        // createTypedArrayList must read at the position where writeTypedList wrote, and it
        // returns null when a null list was written, so a null templateInfoList stays null after a
        // round trip.
        templateInfoList = in.createTypedArrayList(TemplateInfo.CREATOR);
    }

    /**
     * Android rebuilds instances through this static field, which the Parcelable contract requires
     * to be named exactly CREATOR.
     */
    public static final Creator<FastReplayTemplateInfo> CREATOR = new Creator<FastReplayTemplateInfo>() {
        @Override
        public FastReplayTemplateInfo createFromParcel(Parcel in) {
            return new FastReplayTemplateInfo(in);
        }

        @Override
        public FastReplayTemplateInfo[] newArray(int size) {
            return new FastReplayTemplateInfo[size];
        }
    };

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<TemplateInfo> getTemplateInfoList() {
        return templateInfoList;
    }

    public void setTemplateInfoList(List<TemplateInfo> templateInfoList) {
        this.templateInfoList = templateInfoList;
    }

    @Override
    public String toString() {
        return "FastReplayTemplateInfo{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", templateInfoList=" + templateInfoList +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither this type nor TemplateInfo writes file descriptors into the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor; swapping groupId and groupName here
        // alone would swap their values after unparcelling.
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeTypedList(templateInfoList);
    }

    public static class TemplateInfo implements Parcelable {

        @JsonField(value = "template_content")
        private String templateContent;
        @JsonField(value = "template_id")
        private String templateId;
        @JsonField(value = "weights")
        private int weights;

        public TemplateInfo() {
        }

        /**
         * Reads in the exact order writeToParcel writes: content, id, weights, then shownLines.
         */
        protected TemplateInfo(Parcel in) {
            templateContent = in.readString();
            templateId = in.readString();
            weights = in.readInt();
            // The field initializer that sets shownLines to -1 runs before this constructor body,
            // so the parcelled value replaces it, and an unparcelled object carries whatever value
            // was written.
            shownLines = in.readInt();
        }

        public static final Creator<TemplateInfo> CREATOR = new Creator<TemplateInfo>() {
            @Override
            public TemplateInfo createFromParcel(Parcel in) {
                return new TemplateInfo(in);
            }

            @Override
            public TemplateInfo[] newArray(int size) {
                return new TemplateInfo[size];
            }
        };

        @JsonTransparent
        private int shownLines = -1;

        /**
         * 模板内容
         */
        public String getTemplateContent() {
            return templateContent;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }

        /**
         * 模板Id
         */
        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        /**
         * 权重值
         */
        public int getWeights() {
            return weights;
        }

        public void setWeights(int weights) {
            this.weights = weights;
        }

        public int getShownLines() {
            return shownLines;
        }

        public void setShownLines(int shownLines) {
            this.shownLines = shownLines;
        }

        @Override
        public String toString() {
            return "TemplateInfo{" +
                    "templateContent='" + templateContent + '\'' +
                    ", templateId='" + templateId + '\'' +
                    ", weights=" + weights +
                    ", shownLines=" + shownLines +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(templateContent);
            dest.writeString(templateId);
            dest.writeInt(weights);
            dest.writeInt(shownLines);
        }
    }
}
