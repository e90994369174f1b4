/*
 * Declares the contract for doctor data: profile, style, schedule, doctor lists, visiting records,
 * assistant info, feedback, service authority and search, as an extension of BaseDataSource. Every
 * method returns void, so results reach callers only through the OnResultCallback argument. Each
 * save method takes the same entity type that its matching get method delivers, for example
 * saveDoctorVisiting and getDoctorVisiting both carry a List of DoctorVisitingItem.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.consult.remote.DoctorScheduleListInfo;
import cn.velmeria.hospital.school.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorFeedBackInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorStyleInfo;
import cn.velmeria.hospital.school.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.school.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.school.core.entity.rounds.SearchDoctorInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

/**
 * @Description 医生模块数据仓库
 */
public interface DoctorDataSource extends BaseDataSource {

    //refresh save
    void refreshDoctorInfo();

    /**
     * Takes the profile entity alone, with no separate id, unlike saveLocalDoctorStyle and
     * saveFeedBack, which pass an int doctor id alongside the value.
     */
    void saveDoctorInfo(DoctorBaseInfo value);

    void getDoctorInfo(int doctorId, OnResultCallback<DoctorBaseInfo> result);

    void refreshDoctorStyle();

    void saveLocalDoctorStyle(int doctorId, DoctorStyleInfo value);

    void getGetDoctorStyle(int doctorId, OnResultCallback<DoctorStyleInfo> result);

    /**
     * Doctor id, both week values and the type are plain ints, and the combined schedule arrives
     * as a single DoctorScheduleListInfo through the callback.
     */
    void getDoctorSchedule(int doctId, int currentWeek, int nearlyWeek, int type,
                           OnResultCallback<DoctorScheduleListInfo> result);

    void refreshCommonlyDoctorList();

    void getCommonlyDoctorList(int page, int size, int serviceType, OnResultCallback<List<DoctorItemInfo>> result);

    /**
     * Most filters are Strings or lists of Strings, while price, offset, inquiryType, sortType and
     * serviceType are ints. Paging uses page and size just before the callback, the same pair
     * getCommonlyDoctorList takes.
     */
    void getDoctorList(String hospitalId, String departId, List<String> positionIds, List<String> levelIds, int price,
                       int offset, int inquiryType, List<String> doctorIds, int sortType, int serviceType, int page, int size,
                       OnResultCallback<List<DoctorItemInfo>> result);

    void refreshDoctorVisiting();

    void getDoctorVisiting(int doctId, OnResultCallback<List<DoctorVisitingItem>> result);

    void saveDoctorVisiting(int doctId, List<DoctorVisitingItem> value);

    void refreshAssistantDoctorInfo();

    void saveAssistantDoctorInfo(AssistantDoctorInfo value);

    void getAssistantDoctorInfo(int assistantDoctId, OnResultCallback<AssistantDoctorInfo> result);

    void refreshFeedBack();

    void saveFeedBack(int doctId, DoctorFeedBackInfo value);

    void getFeedBack(int doctId, OnResultCallback<DoctorFeedBackInfo> result);

    void getServiceAuth(int doctId, OnResultCallback<List<ServiceAuthorityInfo>> result);

    void searchDoctor(String key, OnResultCallback<List<SearchDoctorInfo>> result);
}
