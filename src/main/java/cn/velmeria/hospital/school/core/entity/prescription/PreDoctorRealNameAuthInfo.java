/*
 * Groups a document name with the list of PreDoctorPictureListInfo records that belong to it.
 * Unlike the other classes in this package, its fields carry no @JsonField keys.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import java.util.List;

/**
 * 医生执业资格证证件照片
 */
public class PreDoctorRealNameAuthInfo {

    private String documentName;
    private List<PreDoctorPictureListInfo> fileList;

    public PreDoctorRealNameAuthInfo() {
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getFileList.
     */
    public PreDoctorRealNameAuthInfo(String documentName, List<PreDoctorPictureListInfo> fileList) {
        this.documentName = documentName;
        this.fileList = fileList;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public List<PreDoctorPictureListInfo> getFileList() {
        return fileList;
    }

    public void setFileList(List<PreDoctorPictureListInfo> fileList) {
        this.fileList = fileList;
    }

}
