/*
 * Drives JsonHelper over entity classes: server JSON becomes a TrainDetails or InquiryInfo with
 * nested objects, object lists and string lists, and is then written back to JSON and read again,
 * or passed through an Android Parcel. Each test starts from a JSON literal, reads the fields
 * through getters and checks that the second form keeps the same values, so a change to a
 * JsonField key or to a field type shows up here.
 */
package cn.velmeria.hospital.school.core.entity.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import android.os.Parcel;

import cn.velmeria.hospital.school.core.entity.tw.InquiryInfo;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Entities read from and written back to the server's JSON through their JsonField keys, as the
 * requesters' onDumpData (GetTrainDetailsRequester, GetMsgInquiryInfoRequester) and the caches do.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainDetailsJsonTest {

    @Test
    public void trainDetailsWithNestedListsMapFromServerJsonAndBack() throws Exception {
        // The input mixes types on purpose: user_id arrives as the string "77", end_dt is an
        // explicit null, place has no key at all, and time_list and teacher_list are arrays of
        // objects, one of them two levels down.
        JSONObject data = new JSONObject("{\"period_id\":\"12\",\"pt_name\":\"急诊科\",\"state\":2,"
                + "\"end_dt\":null,\"net\":{\"student_id\":5},"
                + "\"place_clock_info\":{\"clock_id\":\"c1\",\"valid_scope\":500,\"longitude\":116.397128,"
                + "\"time_list\":[{\"week_num\":1,\"begin_dt\":\"08:00\"},{\"week_num\":3,\"begin_dt\":\"13:00\"}]},"
                + "\"teacher_list\":[{\"teacher_uid\":\"t9\",\"real_name\":\"王医生\",\"user_id\":\"77\"}]}");

        TrainDetails details = JsonHelper.toObject(data, TrainDetails.class);
        assertEquals("12", details.getPeriodId());
        assertEquals(2, details.getState());
        assertEquals(5, details.getNet().getStudentId());
        TrainSignLockInfo clock = details.getPlaceClockInfo();
        assertEquals(500, clock.getValidScope());
        assertEquals(116.397128, clock.getLongitude(), 0);
        assertEquals(2, clock.getTimeList().size());
        // Index 1 is the second array entry, so this also checks that list order is kept: week 3
        // at 13:00, not week 1 at 08:00.
        assertEquals(3, clock.getTimeList().get(1).getWeekNum());
        assertEquals("13:00", clock.getTimeList().get(1).getBeginDt());
        // A number sent as text still fills an int field.
        assertEquals(77, details.getTeacherList().get(0).getUserId());
        assertEquals("王医生", details.getTeacherList().get(0).getRealName());
        // Missing or null keys leave the defaults.
        assertNull(details.getEndDt());
        assertNull(details.getPlace());
        assertEquals(0, clock.getIsHoliday());

        // Writing back must turn nested objects and lists into JSON objects and arrays again, or
        // the getJSONObject and getJSONArray calls below fail.
        JSONObject back = JsonHelper.toJSONObject(details);
        assertEquals("急诊科", back.getString("pt_name"));
        assertEquals("t9", back.getJSONArray("teacher_list").getJSONObject(0).getString("teacher_uid"));
        assertEquals("08:00", back.getJSONObject("place_clock_info").getJSONArray("time_list")
                .getJSONObject(0).getString("begin_dt"));
        // end_dt was null after reading, and a null field is left out of the output instead of
        // written as JSON null.
        assertFalse(back.has("end_dt"));
        // Reading the written JSON again shows that the output is valid input, and the user_id
        // that started as text still reads back as 77.
        TrainDetails again = JsonHelper.toObject(back, TrainDetails.class);
        assertEquals(1, again.getPlaceClockInfo().getTimeList().get(0).getWeekNum());
        assertEquals(77, again.getTeacherList().get(0).getUserId());
    }

    @Test
    public void trainDetailsKeepNetPlaceAndUrlsThroughAParcel() throws Exception {
        // place is given here, unlike in the first test, so the parcel has to write and read a
        // nested object of its own as well as the flat strings.
        TrainDetails details = JsonHelper.toObject(new JSONObject("{\"period_id\":\"12\",\"net\":{\"student_id\":5},"
                + "\"place\":{\"student_id\":\"s3\",\"member_type\":1},"
                + "\"using_boot_url\":\"http://x/boot\",\"update_data_url\":\"http://x/update\"}"), TrainDetails.class);

        Parcel parcel = Parcel.obtain();
        details.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end; rewinding to 0 lets CREATOR start at the
        // first value, and its read order must match the order writeToParcel used.
        parcel.setDataPosition(0);
        TrainDetails back = TrainDetails.CREATOR.createFromParcel(parcel);
        // Recycling returns the parcel to the pool only after back already holds the values read
        // from it.
        parcel.recycle();
        assertEquals("12", back.getPeriodId());
        assertEquals(5, back.getNet().getStudentId());
        assertEquals("s3", back.getPlace().getStudentId());
        assertEquals(1, back.getPlace().getMemberType());
        assertEquals("http://x/boot", back.getUsingBootUrl());
        assertEquals("http://x/update", back.getUpdateDataUrl());
    }

    @Test
    public void inheritedFieldsAndStringListsMapToo() throws Exception {
        // inquiry_id and the picture list are declared in BaseInquiryInfo, doc_user_id in InquiryInfo.
        JSONObject json = new JSONObject("{\"inquiry_id\":\"q1\",\"doc_user_id\":8,"
                + "\"patient_condition_img\":[\"a.jpg\",\"b.jpg\"]}");
        // The fields come from two classes in the hierarchy, so the mapping has to walk superclass
        // fields as well as the class's own.
        InquiryInfo info = JsonHelper.toObject(json, InquiryInfo.class);
        assertEquals("q1", info.getInquiryId());
        // doc_user_id is read back through getDoctorId, so the JSON key and the Java name differ
        // here.
        assertEquals(8, info.getDoctorId());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), info.getPatientConditionImg());

        JSONObject back = JsonHelper.toJSONObject(info);
        assertEquals("q1", back.getString("inquiry_id"));
        assertEquals("b.jpg", back.getJSONArray("patient_condition_img").getString(1));
        // toList rebuilds the array as a List of String given only the element class, and it must
        // keep the original order.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"),
                JsonHelper.toList(back.getJSONArray("patient_condition_img"), String.class));
    }
}
