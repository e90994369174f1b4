/*
 * Wraps the diagnosis requesters. Label and result fetches hand the caller's callback straight to
 * the requester. Submission and classic-case marking wrap the callback, forward the outcome, and
 * on success broadcast to the matching listener list, which callers register through the add and
 * remove methods. onManagerCreate sets nothing up, so every method can be used right after
 * construction.
 */
package cn.velmeria.hospital.school.core.manager.tw;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.tw.DiagnosisResult;
import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.school.core.manager.BaseManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.GetDiagnosisLabelRequester;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.GetDiagnosisResultRequester;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.SetClassicCaseRequester;
import cn.velmeria.hospital.school.core.requests.tw.diagnosis.SubmitDiagnosisResultRequester;

import java.util.ArrayList;
import java.util.List;

public class PreliminaryDiagnosisManager extends BaseManager {

    private List<OnSubmitDiagnosisListener> listeners = new ArrayList<>();
    private List<OnChangeDiagnosisStateListener> changeDiagnosisStateListeners = new ArrayList<>();

    @Override
    public void onManagerCreate(AppApplication appApplication) {

    }

    public void getDiagnosisLabel(OnResultCallback<List<String>> onResultCallback) {
        new GetDiagnosisLabelRequester(onResultCallback).doPost();
    }

    public void getDiagnosisResult(long inquiryId, OnResultCallback<DiagnosisResult> onResultCallback) {
        // The numeric inquiry id is sent as its decimal string; for example, 42 becomes "42".
        new GetDiagnosisResultRequester(inquiryId + "", onResultCallback).doPost();
    }

    public void submitDiagnosisResult(String inquiryId, String diagnosis, String apiName, String diagnosisResult, String diseaseDesc, boolean isSetClassicCase, OnResultCallback<String> onHttpResponseListener) {
        // The caller's callback is dereferenced without a null check, so it must not be null here,
        // unlike in asyncSetClassicCase.
        new SubmitDiagnosisResultRequester(inquiryId + "", diagnosis, apiName, diagnosisResult, diseaseDesc, isSetClassicCase,new OnResultCallback<String>() {
            @Override
            public void onSuccess(String s, BaseResult baseResult) {
                // The caller always gets an empty string in place of the server's data, even for a
                // non-zero code; submit listeners fire only when the code is 0.
                onHttpResponseListener.onSuccess("",baseResult);
                if (baseResult.getCode()==0){
                    for (OnSubmitDiagnosisListener listener:listeners){
                        listener.onSuccess(inquiryId,diagnosis,diseaseDesc);
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                onHttpResponseListener.onFail(baseResult);
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }

    /**
     * Produces the plain OK result that asyncSetClassicCase hands to its caller in place of the
     * server's result.
     */
    private BaseResult getBaseResult(int code, String msg) {
        BaseResult baseResult = new BaseResult();
        baseResult.setCode(code);
        baseResult.setMsg(msg);
        return baseResult;
    }

    public interface OnSubmitDiagnosisListener {
        void onSuccess(String inquiryId, String diagnosis, String diseaseDesc);
    }

    /**
     * 增加诊断结果提交监听
     *
     * @param listener 监听类
     */
    public void addOnSubmitDiagnosisListener(OnSubmitDiagnosisListener listener) {
        listeners.add(listener);
    }

    public void removeOnSubmitDiagnosisListener(OnSubmitDiagnosisListener listener) {
        listeners.remove(listener);
    }


    public interface OnChangeDiagnosisStateListener {
        void onStateChanged(InquiryInfo info);
    }

    /**
     * 注册诊断状态改变的监听类
     *
     * @param listener 监听类
     */
    public void addOnChangeDiagnosisStateListener(OnChangeDiagnosisStateListener listener) {
        changeDiagnosisStateListeners.add(listener);
    }

    public void removeOnChangeDiagnosisStateListener(OnChangeDiagnosisStateListener listener) {
        changeDiagnosisStateListeners.remove(listener);
    }

    /**
     * 进行网络请求，标记当前诊断是为典型病例
     *
     * @param inquiryInfo      当前的问询数据
     * @param state            当前的状态
     * @param onHttpCodeListener 网络请求回调
     */
    public void asyncSetClassicCase(final InquiryInfo inquiryInfo, final int state, final OnResultCallback<String> onHttpCodeListener) {
        // The inquiry id comes from inquiryInfo and state is passed through unchanged; inquiryInfo
        // itself is not modified here.
        new SetClassicCaseRequester(inquiryInfo.getInquiryId() + "", state, new OnResultCallback<String>() {
            @Override
            public void onSuccess(String s, BaseResult baseResult) {
                if (baseResult.getCode() == ResultCode.RESULT_CODE_OK) {
                    if (onHttpCodeListener != null) {
                        // On OK the caller receives the server data with a fresh OK result
                        // carrying an empty message. Then every state listener receives the same
                        // inquiryInfo object.
                        onHttpCodeListener.onSuccess(s, getBaseResult(ResultCode.RESULT_CODE_OK, ""));
                    }
                    for (OnChangeDiagnosisStateListener listener : changeDiagnosisStateListeners) {
                        listener.onStateChanged(inquiryInfo);
                    }
                } else {
                    if (onHttpCodeListener != null) {
                        // A non-OK code goes to onSuccess with null data and the server's result,
                        // while transport failures go to onFail.
                        onHttpCodeListener.onSuccess(null, baseResult);
                    }
                }
            }

            @Override
            public void onFail(BaseResult baseResult) {
                if (onHttpCodeListener != null) {
                    onHttpCodeListener.onFail(baseResult);
                }
            }

            @Override
            public void onFinish() {

            }
        }).doPost();
    }
}
