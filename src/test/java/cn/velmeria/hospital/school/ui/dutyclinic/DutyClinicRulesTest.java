/*
 * Checks that the duty clinic's server side refuses a logged-in doctor's requests on records that
 * are not theirs, by calling DcDutyRepository directly. Each call goes through code(), which waits
 * for the asynchronous callback and yields its failure code, or 0 on success. Some calls are
 * followed by a check on the StandInServer store that the refused write changed nothing.
 */
package cn.velmeria.hospital.school.ui.dutyclinic;

import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.PROJECT;
import static cn.velmeria.hospital.school.ui.dutyclinic.DutyClinicScreens.records;
import static cn.velmeria.hospital.school.ui.train.MineScreens.await;
import static org.junit.Assert.assertEquals;

import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.core.requests.BaseResult;
import cn.velmeria.hospital.school.core.requests.OnResultCallback;
import cn.velmeria.hospital.school.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.school.ui.main.DoctorScreens;
import cn.velmeria.hospital.school.ui.train.TrainScreens;
import cn.velmeria.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the duty clinic's stand-in refuses the doctor, through the app's own repository: a
 * project the doctor is none of, another doctor's problem or order, an order with oneself, a
 * picture the doctor did not upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class DutyClinicRulesTest {

    /**
     * The failure code expected for every refused call here. The assertions do not tell a missing
     * record from one that belongs to someone else.
     */
    private static final int NOT_FOUND = 1002;

    @Before
    public void setUp() {
        DoctorScreens.start();
        DutyClinicScreens.logIn();
    }

    @After
    public void tearDown() {
        TrainScreens.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void whatIsNotTheDoctorsIsRefused() {
        DcDutyRepository clinic = DcDutyRepository.getInstance();
        assertEquals(NOT_FOUND, code(callback -> clinic.getDCProjectDetails(503, callback)));
        // problem 5 is put to another doctor, order 606 is between two others
        assertEquals(NOT_FOUND, code(callback -> clinic.updateAnswersToQuestions(5, "可换药", callback)));
        // The refused answer must leave problem 5 unanswered: its is_answer is still 0.
        assertEquals(0, StandInServer.store().first("follow_ups", "id", 5).optInt("is_answer"));
        assertEquals(NOT_FOUND, code(callback -> clinic.updateRoomPatient(606, 30016, "孙梅", "13900000034", 51, 2, "",
                "2024-06-12", new ArrayList<>(), callback)));
        // Passes the logged-in doctor's own DOCTOR_ID as the other party, which is the "order with
        // oneself" case.
        assertEquals(NOT_FOUND, code(callback -> clinic.createDCRoomOrder(PROJECT, 1, DoctorScreens.DOCTOR_ID, null, 1, "",
                "孙立", "13900000041", "", "", "", callback)));
        // The picture name has no upload record behind it, so the referral is refused.
        assertEquals(NOT_FOUND, code(callback -> clinic.createDCReferral(2, PROJECT, 1005, null, 1, "40", "孙立", "13900000041", "",
                "", 0, 0, "胸痛", "not_uploaded.jpg", null, "", "", callback)));
        // The seeded dc_orders table must still hold exactly 6 rows, so neither refused create
        // added an order.
        assertEquals(6, records("dc_orders", order -> true).size());
    }

    /**
     * The failure code of a repository call.
     */
    @SuppressWarnings("rawtypes")
    private static int code(Consumer<OnResultCallback> call) {
        // Collects the callback's result from whatever thread answers. A success records 0, so an
        // unexpected success fails the assertEquals with 0 instead of never returning.
        List<Integer> codes = new ArrayList<>();
        call.accept(new OnResultCallback<Object>() {
            @Override
            public void onSuccess(Object data, BaseResult result) {
                codes.add(0);
            }

            @Override
            public void onFail(BaseResult result) {
                codes.add(result.getCode());
            }

            @Override
            public void onFinish() {
            }
        });
        // Blocks until either onSuccess or onFail has run. Only the first recorded code is
        // returned.
        await(() -> !codes.isEmpty());
        return codes.get(0);
    }
}
