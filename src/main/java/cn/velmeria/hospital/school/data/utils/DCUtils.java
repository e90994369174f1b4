/*
 * Supplies fixed id-and-name option lists for treatment types, prognote sections and prognote data
 * kinds. It also flattens grouped doctor lists into header-and-row lists and pulls prognote text
 * or media out of a patient disease item. The three list builders create new objects on every
 * call. The two flatteners differ only in where the header title comes from. The lookup helpers
 * search the item's prognote list first by section type and then by data kind, and return the
 * first match found or null.
 */
package cn.velmeria.hospital.school.data.utils;

import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDoctorSectionInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteDataType;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteType;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyPrognoteTypeInfo;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCDutyTreatType;
import cn.velmeria.hospital.school.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.utils.LibCollections;

import java.util.ArrayList;
import java.util.List;

public final class DCUtils {

    /**
     * Static-only holder; the constructor throws, so even a reflective call cannot create an
     * instance.
     */
    private DCUtils() {
        throw new IllegalStateException("u can`t init me");
    }

    /**
     * Ids follow the loop counter from 1 to 11, but the twelfth entry is renumbered to 14. The
     * list therefore holds ids 1 to 11 and 14, never 12 or 13, and code that matches treatment
     * types by id must use 14 for that last entry.
     */
    public static List<DCDutyTreatType> getTreatTypeList() {
        List<DCDutyTreatType> dcDutyTreatTypes = new ArrayList<>(13);
        for (int i = 1; i <= 12; i++) {
            DCDutyTreatType item = new DCDutyTreatType();
            item.setId(i);
            switch (i) {
                case 1:
                    item.setName("首诊");
                    break;
                case 2:
                    item.setName("复诊");
                    break;
                case 3:
                    item.setName("处方医嘱");
                    break;
                case 4:
                    item.setName("病例");
                    break;
                case 5:
                    item.setName("影像");
                    break;
                case 6:
                    item.setName("化验");
                    break;
                case 7:
                    item.setName("体征");
                    break;
                case 8:
                    item.setName("入院");
                    break;
                case 9:
                    item.setName("出院");
                    break;
                case 10:
                    item.setName("手术");
                    break;
                case 11:
                    item.setName("随访记录");
                    break;
                case 12:
                    // Replaces the id set before the switch, for this last entry only.
                    item.setId(14);
                    item.setName("患者回访");
                    break;
            }
            dcDutyTreatTypes.add(item);
        }

        return dcDutyTreatTypes;
    }

    /**
     * Builds ids 1 to 5, each with its label; the default branch is never reached because the loop
     * stays within that range.
     */
    public static List<DCDutyPrognoteType> getPrognoteTypeList() {
        List<DCDutyPrognoteType> prognoteTypes = new ArrayList<>(6);
        for (int i = 1; i <= 5; i++) {
            DCDutyPrognoteType prognoteType = new DCDutyPrognoteType();
            prognoteType.setId(i);
            switch (i) {
                case 1:
                    prognoteType.setName("疾病诊断");
                    break;
                case 2:
                    prognoteType.setName("病情摘要");
                    break;
                case 3:
                    prognoteType.setName("检查检验");
                    break;
                case 4:
                    prognoteType.setName("用药及处方");
                    break;
                case 5:
                    prognoteType.setName("资料图片");
                    break;
                default:
            }
            prognoteTypes.add(prognoteType);
        }

        return prognoteTypes;
    }

    /**
     * Builds ids 1 to 3. These are the data kind ids searched by getPrognoteContent (1),
     * getPrognoteVoices (2) and getPrognotePics (3).
     */
    public static List<DCDutyPrognoteDataType> getPrognoteDataTypeList() {
        List<DCDutyPrognoteDataType> dataTypes = new ArrayList<>(4);
        for (int i = 1; i <= 3; i++) {
            DCDutyPrognoteDataType dataType = new DCDutyPrognoteDataType();
            dataType.setId(i);
            switch (i) {
                case 1:
                    dataType.setName("文字");
                    break;
                case 2:
                    dataType.setName("语音");
                    break;
                case 3:
                    dataType.setName("图片");
                    break;
                default:
            }
            dataTypes.add(dataType);
        }

        return dataTypes;
    }

    /**
     * Emits one header row per group, titled with the group's role name, followed by one row per
     * doctor. For example, groups with 2 and 1 doctors give 5 rows: header, doctor, doctor,
     * header, doctor. A null or empty input gives an empty list, and each group's doctor list must
     * be non-null because it is iterated directly.
     */
    public static List<DCDoctorSectionInfo> createDoctorSectionInfoList(List<DCProjectDoctorListInfo> projectDoctorListInfos) {
        if (LibCollections.isEmpty(projectDoctorListInfos)) {
            return new ArrayList<>(0);
        }
        List<DCDoctorSectionInfo> dcDoctorSectionInfos = new ArrayList<>();
        for (DCProjectDoctorListInfo projectDoctorListInfo : projectDoctorListInfos) {
            dcDoctorSectionInfos.add(new DCDoctorSectionInfo(true, projectDoctorListInfo.getRoleName()));
            for (DCDoctorInfo doctorInfo : projectDoctorListInfo.getDoctorInfos()) {
                // Doctor rows start with an empty title; the row added is whatever
                // initWithDoctorInfo returns.
                dcDoctorSectionInfos.add(new DCDoctorSectionInfo(false, "").initWithDoctorInfo(doctorInfo));
            }
        }
        return dcDoctorSectionInfos;
    }

    /**
     * Same shape as createDoctorSectionInfoList, but each header title comes from the group's
     * numeric type through getRoleName rather than from a role name field.
     */
    public static List<DCDoctorSectionInfo> createDcDutyDoctorSectionInfoList(List<DCProjectDoctorListInfo> projectDoctorListInfos) {
        if (LibCollections.isEmpty(projectDoctorListInfos)) {
            return new ArrayList<>(0);
        }
        List<DCDoctorSectionInfo> dcDoctorSectionInfos = new ArrayList<>();
        for (DCProjectDoctorListInfo projectDoctorListInfo : projectDoctorListInfos) {
            dcDoctorSectionInfos.add(new DCDoctorSectionInfo(true, getRoleName(projectDoctorListInfo.getType())));
            for (DCDoctorInfo doctorInfo : projectDoctorListInfo.getDoctorInfos()) {
                dcDoctorSectionInfos.add(new DCDoctorSectionInfo(false, "").initWithDoctorInfo(doctorInfo));
            }
        }
        return dcDoctorSectionInfos;
    }

    /**
     * The item must be non-null, and so must each prognote in its list, because both are
     * dereferenced. The search covers sections whose type equals prognoteType and, within them,
     * data kinds with id 1 and a non-null data list. An empty data list is skipped and the search
     * goes on. The first non-empty list decides the result: its first element's value, or null if
     * that element is null.
     */
    public static String getPrognoteContent(DCDutyPatientDiseaseItemInfo dcDutyPatientDiseaseItemInfo, int prognoteType) {
        if (dcDutyPatientDiseaseItemInfo.getPrognoteInfoList() != null) {
            for (DCDutyPrognoteInfo prognoteInfo : dcDutyPatientDiseaseItemInfo.getPrognoteInfoList()) {
                if (prognoteInfo.getDataTypeList() != null && prognoteType == prognoteInfo.getType()) {
                    for (DCDutyPrognoteTypeInfo prognoteTypeInfo : prognoteInfo.getDataTypeList()) {
                        if (prognoteTypeInfo != null && prognoteTypeInfo.getDataType() == 1 && prognoteTypeInfo.getDataList() != null) {
                            // Only the first text entry is used
                            for (DCDutyPrognoteDataInfo dataInfo : prognoteTypeInfo.getDataList()) {
                                if (dataInfo == null) {
                                    return null;
                                }
                                return dataInfo.getDataVal();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches data kind 3 in the given section type.
     */
    public static List<DCDutyPrognoteDataInfo> getPrognotePics(DCDutyPatientDiseaseItemInfo dcDutyPatientDiseaseItemInfo, int prognoteType) {
        return getPrognoteDatas(prognoteType, 3, dcDutyPatientDiseaseItemInfo);
    }

    /**
     * Searches data kind 2 in the given section type.
     */
    public static List<DCDutyPrognoteDataInfo> getPrognoteVoices(DCDutyPatientDiseaseItemInfo dcDutyPatientDiseaseItemInfo, int prognoteType) {
        return getPrognoteDatas(prognoteType, 2, dcDutyPatientDiseaseItemInfo);
    }

    /**
     * Returns whatever getDataList gives for the first entry whose section type and data kind both
     * match. If that is null, the search stops there with null and later entries are not tried.
     * Null is also returned when nothing matches.
     */
    public static List<DCDutyPrognoteDataInfo> getPrognoteDatas(int prognoteType, int dataType, DCDutyPatientDiseaseItemInfo dcDutyPatientDiseaseItemInfo) {
        if (dcDutyPatientDiseaseItemInfo.getPrognoteInfoList() != null) {
            for (DCDutyPrognoteInfo prognoteInfo : dcDutyPatientDiseaseItemInfo.getPrognoteInfoList()) {
                if (prognoteInfo.getDataTypeList() != null && prognoteType == prognoteInfo.getType()) {
                    for (DCDutyPrognoteTypeInfo prognoteTypeInfo : prognoteInfo.getDataTypeList()) {
                        if (prognoteTypeInfo != null && prognoteTypeInfo.getDataType() == dataType) {
                            return prognoteTypeInfo.getDataList();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Types 1 and 2 have their own labels; every other value, including 0 and negative numbers,
     * gets the default label.
     */
    private static String getRoleName(int roleType) {
        switch (roleType) {
            case 1:
                return "专家";
            case 2:
                return "县域医院";
            default:
                return "社区卫生院";
        }
    }
}
