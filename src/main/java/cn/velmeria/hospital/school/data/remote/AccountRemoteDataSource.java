/*
 * Sends each account, login and finance operation to the server by creating one requester per
 * call. Each method copies its arguments into that requester, through fields or setters, and
 * dispatches it with start() or doPost(). The caller's callback goes into the requester's
 * constructor, so every result or failure arrives there and nothing is returned directly. No state
 * is kept between calls, and each call builds a new requester, so two calls never share a request
 * object. modPersonData is the only method that never dispatches a request; it fails straight
 * away.
 */
package cn.velmeria.hospital.school.data.remote;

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
import cn.velmeria.hospital.school.core.requests.account.AccountFlowRequester;
import cn.velmeria.hospital.school.core.requests.account.AccountListRequester;
import cn.velmeria.hospital.school.core.requests.account.CashListRequester;
import cn.velmeria.hospital.school.core.requests.account.CashRequester;
import cn.velmeria.hospital.school.core.requests.account.GetInquiryListRequester;
import cn.velmeria.hospital.school.core.requests.account.GetWithdrawalRecordRequester;
import cn.velmeria.hospital.school.core.requests.account.MergerListRequester;
import cn.velmeria.hospital.school.core.requests.login.AccountActiveRequester;
import cn.velmeria.hospital.school.core.requests.login.CancleAccountRequester;
import cn.velmeria.hospital.school.core.requests.login.CheckAccountExistRequester;
import cn.velmeria.hospital.school.core.requests.login.CheckCodeRequester;
import cn.velmeria.hospital.school.core.requests.login.QueryAccountRequester;
import cn.velmeria.hospital.school.core.requests.login.RegCodeRequester;
import cn.velmeria.hospital.school.core.requests.tw.ResultList;
import cn.velmeria.hospital.school.core.requests.user.AddBankAccountRequester;
import cn.velmeria.hospital.school.core.requests.user.BalanceWithdrawalRequester;
import cn.velmeria.hospital.school.core.requests.user.BankCardRequester;
import cn.velmeria.hospital.school.core.requests.user.DefaultAccountRequester;
import cn.velmeria.hospital.school.core.requests.user.DeleteAccountRequester;
import cn.velmeria.hospital.school.core.requests.user.FinanceStatisticRequester;
import cn.velmeria.hospital.school.core.requests.user.PersonalDataRequester;
import cn.velmeria.hospital.school.core.requests.user.SubmissionPersonalDataRequester;
import cn.velmeria.hospital.school.core.requests.user.UserBillRequester;
import cn.velmeria.hospital.school.data.AccountDataSource;
import cn.velmeria.utils.EncryptUtils;

import java.util.List;

public class AccountRemoteDataSource implements AccountDataSource {
    @Override
    public void activeAccount(String userName, byte accountType, String pwd, OnResultCallback<UserResultInfo> callback) {
        // The password is passed on exactly as given, whereas checkVerifyCode hashes it first.
        AccountActiveRequester requester = new AccountActiveRequester(callback);
        requester.account = userName;
        requester.pwd = pwd;
        requester.accountType = accountType;
        requester.start();
    }

    @Override
    public void queryAccount(String accountId, String pwd,byte accountType, OnResultCallback<UserResultInfo> callback) {
        QueryAccountRequester requester = new QueryAccountRequester(callback);
        requester.setAccount(accountId);
        requester.setAccountType(accountType);
        requester.setPwd(pwd);
        requester.start();
    }

    @Override
    public void regCode(String mobile, int type,OnResultCallback<Integer> callback) {
        // The mobile number goes into the account field, and type becomes the request type; the
        // Integer result arrives through the callback.
        RegCodeRequester requester = new RegCodeRequester(callback);
        requester.setAccount(mobile);
        requester.setRequestType(type);
        // This request is dispatched with doPost() rather than start(), as are checkVerifyCode and
        // the withdrawal-record, inquiry and personal-data calls.
        requester.doPost();
    }

    @Override
    public void checkVerifyCode(int regCodeId, String phone, String code, int requestType, String pwd , OnResultCallback<UserResultInfo> callback) {
        CheckCodeRequester requester = new CheckCodeRequester(callback);
        // The regCodeId argument is stored as the requester's userId.
        requester.userId = regCodeId;
        requester.account = phone;
        requester.verifyCode = code;
        requester.requestType = requestType;
        // The plain password is turned into its MD5 hex string here, so callers must pass it
        // unhashed; a value that was already hashed would be hashed a second time.
        requester.password = EncryptUtils.encryptMD5ToString(pwd);
        requester.doPost();
    }

    @Override
    public void checkAccountExist(String account, int accountType, OnResultCallback<CheckAccountInfo> callback) {
        CheckAccountExistRequester requester = new CheckAccountExistRequester(callback);
        requester.setUserName(account);
        requester.setAccountType(accountType);
        requester.start();
    }

    @Override
    public void getFlows(int doctorId, int pageIndex, int pageSize, OnResultCallback<List<AccountFlowInfo>> callback) {
        // The doctor id is sent as the account. pageIndex and pageSize pass through unchecked, so
        // zero or negative values are sent as they are.
        AccountFlowRequester requester = new AccountFlowRequester(callback);
        requester.setAccount(doctorId);
        requester.setPageIndex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    @Override
    public void getAccountList(int doctorId, int requestSource, int pageIndex, int pageSize, OnResultCallback<List<AccountListInfo>> callback) {
        AccountListRequester requester = new AccountListRequester(callback);
        requester.setAccount(doctorId);
        // requestSource is carried in the requester's state field.
        requester.setState(requestSource);
        requester.setPageindex(pageIndex);
        requester.setPageSize(pageSize);
        requester.start();
    }

    @Override
    public void getCashList(int account, OnResultCallback<CashListInfo> callback) {
        CashListRequester requester = new CashListRequester(callback);
        requester.setAccount(account);
        requester.start();
    }

    @Override
    public void withDraw(float taxAmount, String bankNo, int bankBranchId, int id, int doctorId, String orderIds, OnResultCallback<Void> callback) {
        // Arguments map to differently named requester fields: taxAmount to opValue, bankBranchId
        // to payType, id to settlementType, doctorId to account and orderIds to incomeIds.
        CashRequester requester = new CashRequester(callback);
        requester.setBankNo(bankNo);
        requester.setOpValue(taxAmount);
        requester.setPayType(bankBranchId);
        requester.setSettlementType(id);
        requester.setAccount(doctorId);
        requester.setIncomeIds(orderIds);
        requester.start();
    }

    @Override
    public void getMergerList(String mergerUsers, OnResultCallback<List<AccountListInfo>> callback) {
        MergerListRequester requester = new MergerListRequester(callback);
        // The mergerUsers string is sent whole as the serial id, with no splitting or trimming
        // here.
        requester.setSerialId(mergerUsers);
        requester.start();
    }

    //====================获取财务统计接口============================
    @Override
    public void getFinanceStatistic(int doctorId, int type, OnResultCallback<FinanceStatisticInfo> callback) {
        // type becomes the requester's reqType, and the doctor id becomes its account.
        FinanceStatisticRequester requester = new FinanceStatisticRequester(callback);
        requester.setReqType(type);
        requester.setAccount(doctorId);
        requester.start();
    }
    //====================获取医生账单接口============================
    @Override
    public void getUserBills(int type, OnResultCallback<List<UserBillInfo>> callback) {
        // Only the type is sent; unlike getFinanceStatistic, no doctor id is set.
        UserBillRequester requester = new UserBillRequester(callback);
        requester.setReqType(type);
        requester.start();
    }
    //====================获取银行卡列表============================
    @Override
    public void getBankCards(int doctorId, OnResultCallback<List<BankCardInfo>> callback) {
        BankCardRequester requester = new BankCardRequester(callback);
        requester.setAccount(doctorId);
        requester.start();
    }
    //====================设置默认银行卡============================
    @Override
    public void setDefaultAccount(String cardNum, int doctorId, OnResultCallback<Void> callback) {
        DefaultAccountRequester requester = new DefaultAccountRequester(callback);
        requester.setCardNum(cardNum);
        requester.setAccount(doctorId);
        requester.start();
    }
    //====================添加银行卡接口============================
    @Override
    public void addBankAccount(String cardNum, String realName, String issuerBank, String idNumber, int account, OnResultCallback<Void> callback) {
        // issuerBank is stored as the requester's bank name. The card number and id number are
        // sent as given, with no format check.
        AddBankAccountRequester requester = new AddBankAccountRequester(callback);
        requester.setCardNum(cardNum);
        requester.setRealName(realName);
        requester.setBankName(issuerBank);
        requester.setIdNumber(idNumber);
        requester.setAccount(account);
        requester.start();
    }
    //====================解绑银行卡接口============================
    @Override
    public void deleteBankAccount(String cardNum, int account, OnResultCallback<Void> callback) {
        // The card is identified only by its number together with the account, so the same number
        // is unbound for that account alone.
        DeleteAccountRequester requester = new DeleteAccountRequester(callback);
        requester.setCardNum(cardNum);
        requester.setAccount(account);
        requester.start();
    }
    //====================发起提现接口============================
    @Override
    public void balanceWithdrawal(float taxAmount, String bankNo ,int bankBranchId, int id, OnResultCallback<Void> callback) {
        // Uses the same field mapping as withDraw, but sets no account and no income ids.
        BalanceWithdrawalRequester requester = new BalanceWithdrawalRequester(callback);
        requester.setOpValue(taxAmount);
        requester.setBankNo(bankNo);
        requester.setPayType(bankBranchId);
        requester.setSettlementType(id);
        requester.start();
    }
    //====================获取提现信息接口============================
    @Override
    public void getWithdrawalRecordList(int page, int pageSize, int withdrawState, OnResultCallback<WithdrawalRecordInfo> callback) {
        // withdrawState is sent as given and filters the record list; the result is a single
        // WithdrawalRecordInfo, not a list.
        GetWithdrawalRecordRequester requester = new GetWithdrawalRecordRequester(callback);
        requester.setPage(page);
        requester.setPageSize(pageSize);
        requester.setWithdrawState(withdrawState);
        requester.doPost();
    }
    //====================获取问诊信息接口============================
    @Override
    public void getInquiryList(int page, int pageSize, int financialState, OnResultCallback<ResultList<InquiryListInfo>> callback) {
        // The result is wrapped in ResultList rather than a plain List.
        GetInquiryListRequester requester = new GetInquiryListRequester(callback);
        requester.setPage(page);
        requester.setPageSize(pageSize);
        requester.setFinancialState(financialState);
        requester.doPost();
    }

    @Override
    public void logOff(OnResultCallback<Void> callback) {
        // No arguments are needed, so the requester is built and started in one expression and not
        // kept.
        new CancleAccountRequester(callback).start();
    }

    @Override
    public void getPersonalData(int pageindex, int pagesize, OnResultCallback<List<PersonalDataInfo>> callback) {
        PersonalDataRequester requester = new PersonalDataRequester(callback);
        // The paging values go straight into public fields, with no bounds check.
        requester.pageindex = pageindex;
        requester.pagesize = pagesize;
        requester.doPost();
    }

    @Override
    public void modPersonData(int appointId, String price, int orderBy, int severNum, OnResultCallback<Void> callback) {
        // Fails at once with a null argument and sends nothing, so the appointment id, price,
        // order and server number are ignored.
        callback.onFail(null);
    }

    @Override
    public void submissionPersonalData(String fileName, String materialName, int fileType, int doctorId, OnResultCallback<Void> callback) {
        // The file and material names are passed as given, together with the caller-supplied
        // doctor id and file type.
        SubmissionPersonalDataRequester requester = new SubmissionPersonalDataRequester(callback);
        requester.fileName = fileName;
        requester.materialName = materialName;
        requester.fileType = fileType;
        requester.doctorId = doctorId;
        requester.doPost();
    }
}
