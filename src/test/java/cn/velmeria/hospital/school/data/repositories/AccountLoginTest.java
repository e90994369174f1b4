/*
 * Drives phone-and-password login, SMS-code login and password reset through UserInfoManager and
 * AccountRepository against StandInServer, then checks the results against the server's own store.
 * Every call is asynchronous: a callback object (Login or Answer) records the code, message or
 * data and then raises a done flag, and await runs the main looper until that flag is set. setUp
 * must run first so that each call goes to the server started for that test, whose records give
 * the expected user id and login key.
 */
package cn.velmeria.hospital.school.data.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.entity.common.UserResultInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfo;
import cn.velmeria.hospital.school.core.manager.user.UserInfoManager;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Logging in the way the login screens do (UserInfoManager over the account repository, each
 * request sent encrypted and signed) against the backend stand-in: by phone and password, by SMS
 * code, and setting a new password by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AccountLoginTest {

    private static final String STUDENT_PHONE = "13800000001";

    private UserInfoManager userInfoManager;

    @Before
    public void setUp() {
        // Sets the server address before the manager is fetched, so each test talks to the
        // StandInServer started for it.
        System.setProperty("app.server", StandInServer.start());
        userInfoManager = AppApplication.getInstance().getManager(UserInfoManager.class);
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    public void phoneAndPasswordLogInAsTheUserWithANewLoginKey() throws Exception {
        Login student = login(STUDENT_PHONE, "student123");
        assertEquals(0, student.code);
        UserInfo user = userInfoManager.getCurrentUserInfo();
        assertEquals(1001, user.getUserId());
        assertEquals(STUDENT_PHONE, user.getPhoneNum());
        // The client's login key must match the login_key in the server's record for user 1001.
        assertEquals(record(1001).getString("login_key"), user.getLoginAuthKey());
        assertTrue(AppApplication.getInstance().isLogin());

        Login teacher = login("13800000002", "teacher123");
        assertEquals(0, teacher.code);
        assertEquals(1002, userInfoManager.getCurrentUserInfo().getUserId());
        // A second login replaces the current user, and its key differs from the first user's, so
        // each login carries its own key.
        assertNotEquals(user.getLoginAuthKey(), userInfoManager.getCurrentUserInfo().getLoginAuthKey());
    }

    @Test
    public void aWrongPasswordOrAnUnknownPhoneFailsWithTheServersMessage() throws Exception {
        Login wrongPassword = login(STUDENT_PHONE, "student124");
        assertNotEquals(0, wrongPassword.code);
        assertEquals("密码错误", wrongPassword.message);

        Login unknownPhone = login("13900000009", "student123");
        assertNotEquals(0, unknownPhone.code);
        assertEquals("账号不存在", unknownPhone.message);
        // Neither failure logs anyone in: the current user keeps user id 0.
        assertEquals(0, userInfoManager.getCurrentUserInfo().getUserId());
    }

    @Test
    public void anSmsCodeLogsInOnce() throws Exception {
        int codeId = sendCode(STUDENT_PHONE, 2);
        String code = smsCode(codeId);

        Login wrongCode = new Login();
        // Picks a code that is sure to differ from the real one: if the real code is 000000 it
        // sends 000001, otherwise it sends 000000.
        userInfoManager.loginByVerifyCode(codeId, STUDENT_PHONE, code.equals("000000") ? "000001" : "000000", wrongCode);
        await(() -> wrongCode.done);
        assertNotEquals(0, wrongCode.code);

        Login login = new Login();
        userInfoManager.loginByVerifyCode(codeId, STUDENT_PHONE, code, login);
        await(() -> login.done);
        assertEquals(0, login.code);
        assertEquals(1001, userInfoManager.getCurrentUserInfo().getUserId());
        assertEquals(record(1001).getString("login_key"), userInfoManager.getCurrentUserInfo().getLoginAuthKey());

        // The same code id and code, already used once, must now be refused.
        Login reused = new Login();
        userInfoManager.loginByVerifyCode(codeId, STUDENT_PHONE, code, reused);
        await(() -> reused.done);
        assertNotEquals(0, reused.code);
    }

    @Test
    public void anSmsCodeSetsANewPassword() throws Exception {
        int codeId = sendCode(STUDENT_PHONE, 1);
        Answer<UserResultInfo> reset = new Answer<>();
        // checkVerifyCode gets the code read from the server's store together with the new
        // password, so the reset goes through in one call.
        AccountRepository.getInstance().checkVerifyCode(codeId, STUDENT_PHONE, smsCode(codeId), 1, "newpass456", reset);
        await(() -> reset.done);
        assertEquals(0, reset.code);

        // After the reset the old password fails and the new one works.
        assertNotEquals(0, login(STUDENT_PHONE, "student123").code);
        assertEquals(0, login(STUDENT_PHONE, "newpass456").code);
    }

    @Test
    public void noCodeIsSentForAnUnknownPhone() throws Exception {
        Answer<Integer> sent = new Answer<>();
        // With an unknown phone regCode must fail, so sendCode, which asserts success, can't be
        // used here.
        AccountRepository.getInstance().regCode("13900000009", 2, sent);
        await(() -> sent.done);
        assertNotEquals(0, sent.code);
    }

    /**
     * Logs in through activeAccount and blocks until the listener has answered, then returns the
     * listener so the caller can read its code and message.
     */
    private Login login(String phone, String password) throws Exception {
        Login login = new Login();
        userInfoManager.activeAccount(phone, (byte) 2, password, login);
        await(() -> login.done);
        return login;
    }

    /**
     * Asks the server for a code and returns the code id from the success data; if the request
     * fails, the test fails at once. The type is forwarded unchanged.
     */
    private static int sendCode(String phone, int type) throws Exception {
        Answer<Integer> sent = new Answer<>();
        AccountRepository.getInstance().regCode(phone, type, sent);
        await(() -> sent.done);
        assertEquals(0, sent.code);
        return sent.data;
    }

    /**
     * The code the stand-in "sent by SMS": it keeps what it sent.
     */
    private static String smsCode(int codeId) throws Exception {
        return StandInServer.store().first("reg_codes", "code_id", codeId).getString("code");
    }

    /**
     * The server's stored record for a user, the source of the expected login_key.
     */
    private static JSONObject record(int userId) {
        return StandInServer.store().first("users", "user_id", userId);
    }

    /**
     * Polls for up to 20 seconds: each round runs whatever is queued on the main looper, so work
     * posted to the main thread can run, then sleeps 10 ms. A condition still false at the end
     * fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the server", condition.getAsBoolean());
    }

    /**
     * Records a login's outcome; done is set last, so once await sees it, code and message are
     * already filled.
     */
    private static class Login implements UserInfoManager.OnLoginResultListener {
        int code;
        String message;
        boolean done;

        @Override
        public void onResult(int code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }
    }

    /**
     * Records a repository answer: data only on success, the code from BaseResult either way, and
     * done once either path has run. onFinish is not needed here.
     */
    private static class Answer<T> implements OnResultCallback<T> {
        T data;
        int code;
        boolean done;

        @Override
        public void onSuccess(T data, BaseResult baseResult) {
            this.data = data;
            code = baseResult.getCode();
            done = true;
        }

        @Override
        public void onFail(BaseResult baseResult) {
            code = baseResult.getCode();
            done = true;
        }

        @Override
        public void onFinish() {
        }
    }
}
