/*
 * Implements the account data source as a local stub: every operation immediately calls
 * callback.onFail(null) and does nothing else. No account data is stored, read or sent here. The
 * failure is reported synchronously on the calling thread, before the method returns, and the
 * result object is null. Any failure handler that reads fields of its argument must check for null
 * first.
 */
package cn.velmeria.hospital.school.data.local;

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

import java.util.List;

/**
 * 账户-本地数据源
 *
 * */
public class AccountLocalDataSource implements AccountDataSource {
    @Override
    public void activeAccount(String userId, byte userType, String activeCode, OnResultCallback<UserResultInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void queryAccount(String account, String token, byte type, OnResultCallback<UserResultInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void regCode(String account, int userType, OnResultCallback<Integer> callback) {
        callback.onFail(null);
    }

    @Override
    public void checkVerifyCode(int Id, String verifyCode, String token, int userType, String oldToken, OnResultCallback<UserResultInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void checkAccountExist(String mobile, int userType, OnResultCallback<CheckAccountInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getFlows(int type, int direction, int position, OnResultCallback<List<AccountFlowInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getAccountList(int page, int pageSize, int accountType, int status, OnResultCallback<List<AccountListInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getCashList(int cashType, OnResultCallback<CashListInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void withDraw(float money , String accountId , int accountType , int cashType , int cashFee,String remark , OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void getMergerList(String subjectCode, OnResultCallback<List<AccountListInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getFinanceStatistic(int year, int month, OnResultCallback<FinanceStatisticInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getUserBills(int serviceType, OnResultCallback<List<UserBillInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void getBankCards(int page, OnResultCallback<List<BankCardInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void setDefaultAccount(String accountId, int accountType, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void addBankAccount(String cardNum, String userName, String bankName, String bankAddress, int accountType, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void deleteBankAccount(String accountId, int accountType, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void balanceWithdrawal(float money, String accountId, int accountType, int transferType, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void getWithdrawalRecordList(int page, int state, int transferType, OnResultCallback<WithdrawalRecordInfo> callback) {
        callback.onFail(null);
    }

    @Override
    public void getInquiryList(int pageSize, int page, int consultationId, OnResultCallback<ResultList<InquiryListInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void logOff(OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void getPersonalData(int uid, int userType, OnResultCallback<List<PersonalDataInfo>> callback) {
        callback.onFail(null);
    }

    @Override
    public void modPersonData(int rOptype, String value, int userId, int dataId, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }

    @Override
    public void submissionPersonalData(String remark, String pic, int number, int userType, OnResultCallback<Void> callback) {
        callback.onFail(null);
    }
}
