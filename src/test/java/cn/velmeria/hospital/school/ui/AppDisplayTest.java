/*
 * Walks every public method of Display except finish through an AppDisplay hosted by a
 * SettingActivity, calls each with made-up arguments, and checks the next intent the host started.
 * For each intent it checks the target screen's simple name, that the package manager resolves it,
 * and that its extras count is the same after a Parcel round trip. OTHER_SCREENS lists the methods
 * whose screen name is not their own name minus start, and the final count pins how many methods
 * were walked.
 */
package cn.velmeria.hospital.school.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import cn.velmeria.hospital.school.Display;
import cn.velmeria.hospital.school.core.AppApplication;
import cn.velmeria.hospital.school.ui.user.SettingActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Every Display method that AppDisplay implements starts the screen it names (start...Activity
 * opens ...Activity unless listed below), a screen the manifest declares, with extras that survive
 * the trip to it (written out as the system writes an intent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AppDisplayTest {

    /**
     * Maps a method signature (its name and the simple names of its parameter types) to the screen
     * it must open, wherever that screen is not the method name minus start.
     */
    private static final Map<String, String> OTHER_SCREENS = new HashMap<>();

    static {
        OTHER_SCREENS.put("startDoctorFilterByDepartmentActivity(int)", "DepartmentChooseActivity");
        OTHER_SCREENS.put("startDCInputPatientInfoActivity(DCProjectInfo,DoctorVisitingItem,WeekDayInfo,DCDoctorInfo)", "DCAppointmentPatientInfoActivity");
        OTHER_SCREENS.put("startDCDutyProjectDetailActivity(DCProjectInfo)", "DCProjectDetaislActivity");
        OTHER_SCREENS.put("startProjectOfPatientListActivity(DCProjectInfo)", "DCProjectOfPatientListActivity");
        OTHER_SCREENS.put("startPatientScreeningFinishUI(int)", "DCReferralInputPatientInfoActivity");
        OTHER_SCREENS.put("startDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo,boolean)", "DCReferralDiagnosisAndTreatmentOpinionsActivity");
        OTHER_SCREENS.put("startSeeDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo)", "DCSeeDiagnosisAndTreatmentOpinionsActivity");
        OTHER_SCREENS.put("startReferralBillActivity(OutpatientReferralInfo,boolean)", "DCReferralBillActivity");
        OTHER_SCREENS.put("startDCReferralEditOrInputPatientInfoActivity(OutpatientReferralInfo,boolean)", "DCReferralNewOrEditPatientInfoActivity");
        OTHER_SCREENS.put("startDCReferralSeePatientInfoActivity(OutpatientReferralInfo)", "DCOutpatientDepartmentSeePatientInfoActivity");
        OTHER_SCREENS.put("startDCDutyPatientDataUpLoadActivity(int,int,int,int,String,int)", "DCDutyPatientDiseaseUpLoadActivity");
        OTHER_SCREENS.put("startConfigureDetailActivity(InquiryItemConfigInfo,int)", "TWConfigureDetailActivity");
        OTHER_SCREENS.put("startConfigureSettingActivity(InquiryItemConfigInfo,int)", "TWConfigureSettingActivity");
        OTHER_SCREENS.put("startPrescriptionClinicalDiagnActivity(String,String,int)", "PrescritionClinicalDiagnActivity");
        OTHER_SCREENS.put("startFollowUpDifficultReplyActivity(DCDutyDifficultProblemsInfo)", "DCFolloUpDifficultReplyActivity");
        OTHER_SCREENS.put("startChoiceFollowUpTemplateActivity(int)", "DCFollowUpTemplateActivity");
        OTHER_SCREENS.put("startSearchActivityForResult(int,String,boolean,PatientBaseInfo,int)", "SearchActivity");
    }

    @Test
    public void eachMethodStartsItsDeclaredScreenWithItsExtras() throws Exception {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Display display = new AppDisplay(host);
        int walked = 0;
        for (Method method : Display.class.getMethods()) {
            if (method.getName().equals("finish")) {
                continue;
            }
            // A signature reads like startChoiceFollowUpTemplateActivity(int): simple names,
            // comma-joined inside parentheses, the same form as the OTHER_SCREENS keys.
            String signature = method.getName() + Arrays.stream(method.getParameterTypes())
                    .map(Class::getSimpleName).collect(Collectors.joining(",", "(", ")"));
            method.invoke(display, Arrays.stream(method.getParameterTypes()).map(AppDisplayTest::argument).toArray());
            // getNextStartedActivity takes the intent off the host's list, so the next method's
            // check sees only its own intent.
            Intent started = shadowOf(host).getNextStartedActivity();
            assertNotNull(signature + " started nothing", started);
            String screen = started.getComponent().getClassName();
            // Unless the method is listed, the expected screen is the method name after start.
            // startChoiceFollowUpTemplateActivity, for example, is listed and must open
            // DCFollowUpTemplateActivity rather than ChoiceFollowUpTemplateActivity.
            assertEquals(signature, OTHER_SCREENS.getOrDefault(signature, method.getName().substring("start".length())),
                    screen.substring(screen.lastIndexOf('.') + 1));
            assertNotNull(screen + " is not declared", host.getPackageManager().resolveActivity(started, 0));
            // Writes the intent to a Parcel and reads it back as the system would. The class
            // loader lets the received extras unpack the app's own classes before size() is
            // counted.
            Parcel parcel = Parcel.obtain();
            started.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent received = Intent.CREATOR.createFromParcel(parcel);
            received.setExtrasClassLoader(getClass().getClassLoader());
            assertEquals(signature, started.getExtras() == null ? 0 : started.getExtras().size(),
                    received.getExtras() == null ? 0 : received.getExtras().size());
            parcel.recycle();
            walked++;
        }
        // Pins the number of methods walked, so the count fails whenever a method is added to or
        // dropped from Display.
        assertEquals(93, walked);
        // finish is left out of the loop and checked on its own: it must finish the host.
        display.finish();
        assertTrue(host.isFinishing());
    }

    /**
     * A value for each parameter: a number, a flag, a text, an empty list, or a new entity.
     */
    private static Object argument(Class<?> type) {
        // Ints get 7, booleans true, strings "7" and lists an empty ArrayList. Any other type is
        // built with its no-argument constructor, and a type without one fails the test.
        if (type == int.class) {
            return 7;
        }
        if (type == boolean.class) {
            return true;
        }
        if (type == String.class) {
            return "7";
        }
        if (List.class.isAssignableFrom(type)) {
            return new ArrayList<>();
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(type + " has no plain constructor", e);
        }
    }
}
