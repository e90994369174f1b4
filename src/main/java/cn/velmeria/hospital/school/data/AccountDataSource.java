/*
 * Declares the account and payment operations a data layer must provide: login, auto-login and SMS
 * verification, logout, qualification documents, withdrawals, bank cards, account flows, bills and
 * finance statistics. Every method returns void and hands its outcome to the OnResultCallback it
 * receives. The callback's type argument is the payload, and Void marks calls that carry no data.
 * List queries page with pageNo and pageSize. getInquiryList wraps its items in ResultList, and
 * getWithdrawalRecordList yields a single WithdrawalRecordInfo even though it takes paging
 * arguments.
 */
package cn.velmeria.hospital.school.data;

import cn.velmeria.hospital.school.core.entity.account.consultation.AccountFlowInfo;
import cn.velmeria.hospital.school.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.hospital.school.core.entity.account.consultation.CashListInfo;
import cn.velmeria.hospital.school.core.entity.account.inquiry.InquiryListInfo;
import cn.velmeria.hospital.school.core.entity.account.inquiry.WithdrawalRecordInfo;
import cn.velmeria.hospital.school.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.school.core.entity.doctor.FinanceStatisticInfo;
import cn.velmeria.hospital.school.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.school.core.entity.user.CheckAccountInfo;
import cn.velmeria.hospital.school.core.entity.user.PersonalDataInfo;
import cn.velmeria.hospital.school.core.entity.user.UserBillInfo;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;

import java.util.List;

/**
 * Extends BaseDataSource, so any implementation is also a LifecycleObserver and inherits the
 * successResult and failResult defaults. Parameter types vary between methods. loginType is a byte
 * in queryAccount and activeAccount but an int in checkVerifyCode. Bank account ids are Strings in
 * deleteBankAccount and setDefaultAccount, while userId is an int. Amounts in withDraw and
 * balanceWithdrawal arrive as the float times.
 */
public interface AccountDataSource extends BaseDataSource {

    /**
     * 查询帐号信息
     */
    void queryAccount(String account, String pwd, byte loginType, OnResultCallback<UserResultInfo> onResultCallback);

    /**
     * App自动登录
     */
    void activeAccount(final String phone, final byte loginType, final String key, OnResultCallback<UserResultInfo> onResultCallback);

    /**
     * 获取短信注册验证码
     */
    void regCode(String tel, int type, OnResultCallback<Integer> onResultCallback);

    /**
     * 校验注册验证码
     */
    void checkVerifyCode(int loginType, String phone, String key, int type, String pwd, OnResultCallback<UserResultInfo> onResultCallback);

    /**
     * 注销
     */
    void logOff(OnResultCallback<Void> onResultCallback);

    /**
     * 检测帐号是否存在
     */
    void checkAccountExist(String account, int type, OnResultCallback<CheckAccountInfo> onResultCallback);

    /**
     * 获取提交的资质
     *
     * @param userId
     * @param onResultCallback
     */
    void getPersonalData(int userId, int type, OnResultCallback<List<PersonalDataInfo>> onResultCallback);

    /**
     * 提交/修改 个人资质
     *
     * @param name
     * @param path
     * @param userId
     * @param fieldId       资质id
     * @param onResultCallback
     */
    void submissionPersonalData(String name, String path, int fieldId, int userId, OnResultCallback<Void> onResultCallback);

    /**
     * 提交专业认证资料
     *
     * @param userId
     * @param datainfo
     * @param field
     * @param onResultCallback
     */
    void modPersonData(int userId, String datainfo, int field, int type, OnResultCallback<Void> onResultCallback);

    /**
     * 获取收款界面
     *
     * @param onResultCallback
     */
    void getCashList(int userId, OnResultCallback<CashListInfo> onResultCallback);

    /**
     * 提现/收款
     */

    void withDraw(float times, String consultationPassword, int appointId, int updateType, int type, String remark, OnResultCallback<Void> onResultCallback);

    /**
     * 银行卡提现
     */

    void balanceWithdrawal(float times, String password, int id, int type, OnResultCallback<Void> onResultCallback);

    /**
     * 获取账户流水列表
     */

    void getAccountList(int pageNo, int pageSize, int type, int userId, OnResultCallback<List<AccountListInfo>> onResultCallback);

    /**
     * Pages flows by accountId rather than by userId. Unlike getAccountList, it takes no type
     * filter. Results arrive as a list of AccountFlowInfo, with pageNo before pageSize as in the
     * other paged calls here.
     */
    void getFlows(int accountId, int pageNo, int pageSize, OnResultCallback<List<AccountFlowInfo>> onResultCallback);

    /**
     * 添加银行账户
     */
    void addBankAccount(String accountName, String bankCode, String bankName, String phone, int userId, OnResultCallback<Void> onResultCallback);

    /**
     * 删除银行账户
     */

    void deleteBankAccount(String id, int userId, OnResultCallback<Void> onResultCallback);

    /**
     * 获取提现记录
     */

    void getWithdrawalRecordList(int pageNo, int pageSize, int userId, OnResultCallback<WithdrawalRecordInfo> onResultCallback);

    /**
     * 获取咨询列表
     */

    void getInquiryList(int pageNo, int pageSize, int userId, OnResultCallback<ResultList<InquiryListInfo>> onResultCallback);

    /**
     * 设置默认银行卡
     */

    void setDefaultAccount(String id, int userId, OnResultCallback<Void> onResultCallback);

    /**
     * 获得合并的帐号信息
     */

    void getMergerList(String pwd, OnResultCallback<List<AccountListInfo>> onResultCallback);

    /**
     * 获取咨询医生绑定的银行信息
     */

    void getBankCards(int userId, OnResultCallback<List<BankCardInfo>> onResultCallback);

    /**
     * 财务统计
     */
    void getFinanceStatistic(int userId, int status, OnResultCallback<FinanceStatisticInfo> onResultCallback);

    /**
     * 获取用户账单列表
     */
    void getUserBills(int userId, OnResultCallback<List<UserBillInfo>> onResultCallback);

}
