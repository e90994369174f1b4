/*
 * Exposes account, bank-card, withdrawal, bill and personal-data operations through one
 * process-wide object that implements AccountDataSource by handing every call, with its arguments
 * and callback untouched, to an AccountRemoteDataSource. Nothing is cached or transformed here, so
 * success, failure and onFinish reach the caller exactly as the remote source reports them.
 * getInstance creates the single instance lazily and destroyInstance drops it, after which the
 * next getInstance builds a new repository with new local and remote sources.
 */
package cn.velmeria.hospital.school.data.repositories;

import cn.velmeria.doctorlibrary.util.log.Logger;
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
import cn.velmeria.hospital.school.data.AccountDataSource;
import cn.velmeria.hospital.school.data.local.AccountLocalDataSource;
import cn.velmeria.hospital.school.data.remote.AccountRemoteDataSource;

import java.util.List;

/**
 * 帐户信息数据存取中心.
 */

public class AccountRepository implements AccountDataSource {

    /**
     * Log prefix; destroyInstance appends its message directly after the class name.
     */
    private static final String TAG = AccountRepository.class.getSimpleName();

    private AccountDataSource localDataSource;
    /**
     * Receives every operation in this class; it is set once in the constructor and changes only
     * when destroyInstance and a later getInstance build a new repository.
     */
    private AccountDataSource remoteDataSource;

    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed repository, not one whose fields are still being written.
     */
    private volatile static AccountRepository INSTANCE;

    /**
     * Private so instances come only from getInstance, which supplies the concrete local and
     * remote sources.
     */
    private AccountRepository(AccountDataSource localDataSource,
                              AccountDataSource remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from creating two
     * repositories.
     */
    public static AccountRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountRepository(new AccountLocalDataSource(),
                            new AccountRemoteDataSource());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only clears the reference; callbacks already handed to the old remote source still run, and
     * the next getInstance call creates a new repository.
     */
    public static void destroyInstance() {
        Logger.I(TAG + "destroyInstance");
        INSTANCE = null;
    }

    /**
     * distributorCode is a byte here and in queryAccount but an int in checkVerifyCode,
     * checkAccountExist and withDraw, so callers holding an int must narrow it for these two
     * methods.
     */
    @Override
    public void activeAccount(String areaCode, byte distributorCode, String mobileNo, OnResultCallback<UserResultInfo> callback) {
        remoteDataSource.activeAccount(areaCode, distributorCode, mobileNo, callback);
    }

    /**
     * Same inputs as activeAccount but with mobileNo before distributorCode; that order is kept
     * when forwarding.
     */
    @Override
    public void queryAccount(String areaCode, String mobileNo, byte distributorCode, OnResultCallback<UserResultInfo> callback) {
        remoteDataSource.queryAccount(areaCode, mobileNo, distributorCode, callback);
    }

    @Override
    public void regCode(String areaCode, int mobileNo, OnResultCallback<Integer> callback) {
        remoteDataSource.regCode(areaCode, mobileNo, callback);
    }

    /**
     * 校验验证码
     *
     * @param verifyCode 获取手机验证码
     * @param areaCode        地区区号
     * @param mobileNo        手机号码
     * @param distributorCode     分销码
     * @param mobileToken 手机token
     */
    @Override
    public void checkVerifyCode(int verifyCode, String areaCode, String mobileNo, int distributorCode, String mobileToken, OnResultCallback<UserResultInfo> callback) {
        remoteDataSource.checkVerifyCode(verifyCode, areaCode, mobileNo, distributorCode, mobileToken, callback);
    }

    /**
     * 验证手机号码是否存在
     *
     * @param mobileNo        手机号码
     * @param distributorCode     分销码
     */
    @Override
    public void checkAccountExist(String mobileNo, int distributorCode, OnResultCallback<CheckAccountInfo> callback) {
        remoteDataSource.checkAccountExist(mobileNo, distributorCode, callback);
    }

    /**
     * Paging arguments come first here, while getAccountList, getWithdrawalRecordList and
     * getInquiryList put userId first; all are ints, so a swapped order still compiles.
     */
    @Override
    public void getFlows(int pageIndex, int pageSize, int userId, OnResultCallback<List<AccountFlowInfo>> callback) {
        remoteDataSource.getFlows(pageIndex, pageSize, userId, callback);
    }

    @Override
    public void getAccountList(int userId, int orderStatus, int pageIndex, int pageSize, OnResultCallback<List<AccountListInfo>> callback) {
        remoteDataSource.getAccountList(userId, orderStatus, pageIndex, pageSize, callback);
    }

    @Override
    public void getCashList(int userId, OnResultCallback<CashListInfo> callback) {
        remoteDataSource.getCashList(userId, callback);
    }

    /**
     * Forwards the float amount together with both blankId and cardId and the caller's mobileNo;
     * the callback carries no data, only success or failure.
     */
    @Override
    public void withDraw(float applyCash, String applyReason, int blankId, int cardId, int distributorCode, String mobileNo, OnResultCallback<Void> callback) {
        remoteDataSource.withDraw(applyCash, applyReason, blankId, cardId, distributorCode, mobileNo, callback);
    }

    @Override
    public void getMergerList(String mobileNo,  OnResultCallback<List<AccountListInfo>> callback) {
        remoteDataSource.getMergerList(mobileNo, callback);
    }

    @Override
    public void getFinanceStatistic(int userId, int publicKey, OnResultCallback<FinanceStatisticInfo> callback) {
        remoteDataSource.getFinanceStatistic(userId, publicKey, callback);
    }

    @Override
    public void getUserBills(int userId, OnResultCallback<List<UserBillInfo>> callback) {
        remoteDataSource.getUserBills(userId, callback);
    }

    @Override
    public void getBankCards(int userId, OnResultCallback<List<BankCardInfo>> callback) {
        remoteDataSource.getBankCards(userId, callback);
    }

    @Override
    public void setDefaultAccount(String bankCardId,  int userId, OnResultCallback<Void> callback) {
        remoteDataSource.setDefaultAccount(bankCardId, userId, callback);
    }

    @Override
    public void addBankAccount(String bankName, String bankNumber,  String openBank, String type, int userId, OnResultCallback<Void> callback) {
        remoteDataSource.addBankAccount(bankName, bankNumber, openBank, type, userId, callback);
    }

    @Override
    public void deleteBankAccount(String bakAccount,  int userId, OnResultCallback<Void> callback) {
        remoteDataSource.deleteBankAccount(bakAccount, userId, callback);
    }

    /**
     * Unlike withDraw it takes an openId and a withdrawType instead of card identifiers; both are
     * forwarded unchanged.
     */
    @Override
    public void balanceWithdrawal(float withdrawAmt, String openId, int userId, int withdrawType, OnResultCallback<Void> callback) {
        remoteDataSource.balanceWithdrawal(withdrawAmt, openId, userId, withdrawType, callback);
    }


    @Override
    public void getWithdrawalRecordList(int userId, int pageIndex, int pageSize, OnResultCallback<WithdrawalRecordInfo> callback) {
        remoteDataSource.getWithdrawalRecordList(userId, pageIndex, pageSize, callback);
    }

    /**
     * Unlike the other paged queries, the result arrives wrapped in a ResultList rather than as a
     * plain List.
     */
    @Override
    public void getInquiryList(int userId, int pageIndex, int pageSize, OnResultCallback<ResultList<InquiryListInfo>> callback) {
        remoteDataSource.getInquiryList(userId, pageIndex, pageSize, callback);
    }

    /**
     * Passes only the callback, so nothing in this call names which account is logged off.
     */
    @Override
    public void logOff(OnResultCallback<Void> callback) {
        remoteDataSource.logOff(callback);
    }

    @Override
    public void getPersonalData(int type, int userId, OnResultCallback<List<PersonalDataInfo>> callback) {
        remoteDataSource.getPersonalData(type, userId, callback);
    }

    /**
     * The order is fieldValue, intervalType, fieldName, userId, and it is forwarded in that same
     * order.
     */
    @Override
    public void modPersonData(int fieldValue,String intervalType,int fieldName,int userId,OnResultCallback<Void> callback){
        remoteDataSource.modPersonData(fieldValue, intervalType, fieldName, userId, callback);
    }

    @Override
    public void submissionPersonalData(String audioId, String audioPath,  int fieldName, int userId, OnResultCallback<Void> callback) {
        remoteDataSource.submissionPersonalData(audioId, audioPath, fieldName, userId, callback);
    }
}
