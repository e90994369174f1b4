/*
 * Implements the common data source by turning each call into a one-shot network requester. A
 * fresh requester is built around the caller's callback, given the call's arguments through
 * setters or public fields, and fired with start() or doPost(). No method returns data, so results
 * reach the caller only through the callback held by the requester. The class has no fields, so
 * calls share no state and can come in any order. The save and refresh members have empty bodies
 * and do nothing here.
 */
package cn.velmeria.hospital.school.data.remote;

import cn.velmeria.hospital.school.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.school.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.school.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.school.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.school.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.school.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.school.core.entity.user.VersionInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.config.BannerQuickEnterRequester;
import cn.velmeria.hospital.school.core.requests.config.CommitLMLogRequester;
import cn.velmeria.hospital.school.core.requests.config.ProvinceCityRequester;
import cn.velmeria.hospital.school.core.requests.consultant.RepresentFunctionRequester;
import cn.velmeria.hospital.school.core.requests.im.SetPushInfoRequester;
import cn.velmeria.hospital.school.core.requests.login.AgentServiceRequester;
import cn.velmeria.hospital.school.core.requests.user.DeletePersonalDataRequester;
import cn.velmeria.hospital.school.core.requests.user.MessageListRequester;
import cn.velmeria.hospital.school.core.requests.user.PersonDataModRequest;
import cn.velmeria.hospital.school.core.requests.user.RelationMedicalListRequester;
import cn.velmeria.hospital.school.core.requests.user.RelationMedicalRequester;
import cn.velmeria.hospital.school.core.requests.user.SubmitDomainNameRequester;
import cn.velmeria.hospital.school.core.requests.user.VersionRequester;
import cn.velmeria.hospital.school.data.CommonDataSource;

import java.util.List;

/**
 * {@link cn.velmeria.hospital.school.data.CommonDataSource} 的远程实现
 */
public class CommonRemoteDataSource implements CommonDataSource {

    @Override
    public void getProvinceAndCity(OnResultCallback<List<ProvinceInfo>> callback) {
        // A new requester is created on every call, so two overlapping calls never share one
        // requester's settings.
        new ProvinceCityRequester(callback).start();
    }

    /**
     * No-op: with no fields, this class has nowhere to keep the list, so the provinces passed in
     * are dropped.
     */
    @Override
    public void saveProvinceAndCity(List<ProvinceInfo> provinceInfos) {
        // empty method
    }

    @Override
    public void refreshProvinceAndCity() {
        // empty method
    }

    @Override
    public void getVersionInfo(OnResultCallback<VersionInfo> callback) {
        new VersionRequester(callback).start();
    }

    //首页banner
    @Override
    public void getBannerQuickEnterInfo(String token, int bannerType, OnResultCallback<List<BannerAndQuickEnterInfo>> callback) {
        // The token and banner type are both set before start(), which is called last, after the
        // requester is fully configured.
        BannerQuickEnterRequester requester = new BannerQuickEnterRequester(callback);
        requester.setToken(token);
        requester.setBannerType(bannerType);
        requester.start();
    }

    @Override
    public void getRepresentFunction(OnResultCallback<RepresentFunctionList> callback) {
        RepresentFunctionRequester requester = new RepresentFunctionRequester(callback);
        // The token is the fixed literal "0" rather than a caller value, since this method takes
        // no token parameter.
        requester.setToken("0");
        requester.doPost();
    }

    @Override
    public void refreshRepresentFunction() {
    }

    @Override
    public void getAgentService(OnResultCallback<AgentServiceInfo> callback) {
        new AgentServiceRequester(callback).doPost();
    }

    @Override
    public void setOfflinePushInfo(String token, OnResultCallback<Void> callback) {
        SetPushInfoRequester requester = new SetPushInfoRequester(callback);
        // Unlike the banner call, the token goes into a public field rather than through a setter;
        // the value comes straight from the caller.
        requester.token = token;
        requester.doPost();
    }

    /**
     * No-op, like the other save and refresh members here: the hospital code, token, org code and
     * list are all ignored.
     */
    @Override
    public void saveBannerQuickEnterInfo(int hospitalCode, String token, int orgCode, List<BannerAndQuickEnterInfo> bannerAndQuickEnterInfoList) {

    }

    @Override
    public void refreshBannerQuickEnterInfo() {

    }

    @Override
    public void submitDomainName(String ipAddress, int type, OnResultCallback<Void> callback) {
        SubmitDomainNameRequester requester = new SubmitDomainNameRequester(callback);
        // ipAddress and type are copied unchanged onto the requester's public fields before
        // doPost().
        requester.ipAddress = ipAddress;
        requester.type = type;
        requester.doPost();
    }

    @Override
    public void submitLmLog(String fileName, OnResultCallback<Void> callback) {
        CommitLMLogRequester requester = new CommitLMLogRequester(callback);
        // Only the file name is handed over; reading or checking the file is left to the
        // requester.
        requester.setFileName(fileName);
        requester.start();
    }

    @Override
    public void deletePersonalData(int materialId, OnResultCallback<Void> callback) {
        DeletePersonalDataRequester requester = new DeletePersonalDataRequester(callback);
        requester.materialId = materialId;
        requester.start();
    }

    @Override
    public void getMessageList(int pageIndex, OnResultCallback<List<MessageListInfo>> callback) {
        new MessageListRequester(callback).start();
    }

    @Override
    public void updatePersonData(int materialId, String materialName, int updateType, int selfVisible, OnResultCallback<Void> callback) {
        PersonDataModRequest personDataModRequest = new PersonDataModRequest(callback);
        personDataModRequest.setMaterialId(materialId);
        personDataModRequest.setUpdateType(updateType);
        // Only one of the two optional values is set, and updateType chooses which. With
        // updateType 1 the requester gets selfVisible and materialName is never set. With any
        // other value, e.g. 2, it gets materialName and selfVisible is never set.
        if (updateType == 1) personDataModRequest.setSelfVisible(selfVisible);
        else personDataModRequest.setMaterialName(materialName);
        personDataModRequest.start();
    }

    @Override
    public void getRelationMedicalList(int materialId, int pageIndex, int pageSize, OnResultCallback<List<RelationMedicalInfo>> callback) {
        RelationMedicalListRequester requester = new RelationMedicalListRequester(callback);
        requester.materialId = materialId;
        // The paging values go into fields spelled pageindex and pagesize on this requester.
        requester.pageindex = pageIndex;
        requester.pagesize = pageSize;
        requester.start();
    }

    @Override
    public void relationMedical(int materialId, int appointmentId, int actType, OnResultCallback<Void> callback) {
        RelationMedicalRequester requester = new RelationMedicalRequester(callback);
        // All three ids are passed through unchanged; actType is not checked here, so any int
        // reaches the requester.
        requester.materialId = materialId;
        requester.appointmentId = appointmentId;
        requester.actType = actType;
        requester.start();
    }

}
