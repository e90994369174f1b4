/*
 * Declares the lookups for the graphic inquiry flow: tag lists and disease entries, symptoms,
 * diseases, departments, diagnosis labels and diagnosis details. Every method returns void, so
 * results arrive only through OnResultCallback.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.tw.DepartmentInfo;
import cn.velmeria.hospital.school.core.entity.tw.DiagnosisResult;
import cn.velmeria.hospital.school.core.entity.tw.DiseaseInfo;
import cn.velmeria.hospital.school.core.entity.tw.HuimeiDiseaseInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * @Description 图文问诊数据仓库
 */
public interface GraphicInquiryDataSource extends BaseDataSource {

    void getHuimeiTagList(int tagType, OnResultCallback<List<String>> result);

    void getHuimeiList(String tagName, OnResultCallback<List<HuimeiDiseaseInfo>> result);

    void getSymptom(String classId, String category, String bodyPart, OnResultCallback<DiseaseInfo> result);

    void getDisease(String classId, OnResultCallback<DiseaseInfo> result);

    /**
     * Shares its exact parameter list and DepartmentInfo result type with getDiagnosisLabelList,
     * so the two calls differ only in what the implementation fetches.
     */
    void getDepartmentList(String hasTreatTypes, int getAllinfo, int deptId, OnResultCallback<DepartmentInfo> result);

    void getDiagnosisLabelList(String hasTreatTypes, int getAllinfo, int deptId, OnResultCallback<DepartmentInfo> result);

    void GetDiagnosisDetails(String deptId, OnResultCallback<DiagnosisResult> result);
}
