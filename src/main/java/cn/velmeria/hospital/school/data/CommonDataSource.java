/*
 * Declares shared operations that belong to no single feature: version info, domain submission,
 * provinces and cities, messages, personal data updates, push and log uploads, home banners with
 * quick entries, and hospital relations. Callback methods deliver their payload to an
 * OnResultCallback. Banner, province/city and represent-function data also have callback-less
 * refresh methods, and the first two have save methods. This lets callers reload or overwrite that
 * data apart from the getters.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.school.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.school.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.school.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.school.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.school.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.school.core.entity.user.VersionInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;

import java.util.List;

public interface CommonDataSource extends BaseDataSource {

    void getVersionInfo(OnResultCallback<VersionInfo> onResultCallback);

    void submitDomainName(String key, int userId, OnResultCallback<Void> onResultCallback);

    void getProvinceAndCity(OnResultCallback<List<ProvinceInfo>> onResultCallback);

    /**
     * Pages by pageNo alone; no page size is passed.
     */
    void getMessageList(int pageNo, OnResultCallback<List<MessageListInfo>> onResultCallback);

    /**
     * Sends one String value, qualified by the int codes type and modType, for the given user.
     */
    void updatePersonData(int userId, String value, int type, int modType, OnResultCallback<Void> onResultCallback);

    /**
     * Push settings go out as one pre-built String.
     */
    void setOfflinePushInfo(String data, OnResultCallback<Void> onResultCallback);

    /**
     * Takes the log as a single String, like setOfflinePushInfo.
     */
    void submitLmLog(String data, OnResultCallback<Void> onResultCallback);

    void getRepresentFunction(OnResultCallback<RepresentFunctionList> onResultCallback);

    void getAgentService(OnResultCallback<AgentServiceInfo> onResultCallback);

    /**
     * 删除 个人资质
     */
    void deletePersonalData(int id, OnResultCallback<Void> onResultCallback);

    /**
     * 获取首页幻灯和快捷功能
     */
    void getBannerQuickEnterInfo(String version, int userId, OnResultCallback<List<BannerAndQuickEnterInfo>> onResultCallback);

    void refreshBannerQuickEnterInfo();

    /**
     * Stores banner results together with the userId, a String type and the resultCode that came
     * with them.
     */
    void saveBannerQuickEnterInfo(int userId, String type, int resultCode, List<BannerAndQuickEnterInfo> infos);

    /**
     * The first argument is named doctypeorId; type and userId accompany it.
     */
    void relationMedical(int doctypeorId, int type, int userId, OnResultCallback<Void> onResultCallback);

    /**
     * 获取医院列表
     */
    void getRelationMedicalList(int keyword, int userId, int pageNo, OnResultCallback<List<RelationMedicalInfo>> onResultCallback);

    /**
     * 刷新省市区
     */
    void refreshProvinceAndCity();

    /**
     * 保存省市区
     */
    void saveProvinceAndCity(List<ProvinceInfo> provinceInfos);

    /**
     * 刷新代表功能
     */
    void refreshRepresentFunction();

}
