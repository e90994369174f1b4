/*
 * Header view for a patient's dossier history. It inflates its layout on construction.
 * setDossierHeadViewInfo then fills in the avatar, name, VIP badge, a sex and age line and the
 * dossier id from a UserDossierInfo. Age comes from getAgeFromBirthday and is shown only when the
 * birth string has exactly eight characters.
 */
package cn.velmeria.hospital.school.ui.tw.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.school.R;
import cn.velmeria.hospital.school.core.AppConfig;
import cn.velmeria.hospital.school.core.entity.tw.UserDossierInfo;
import cn.velmeria.hospital.school.util.GlideUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Tips：用户档案历史 Head View
 */
public class UserDossierHistoryHeadView extends LinearLayout {
    @FindViewById(R.id.avatar_view)
    private CircleImageView avatarView;
    @FindViewById(R.id.name)
    private TextView name;
    @FindViewById(R.id.vip_mark)
    private ImageView vipMark;
    @FindViewById(R.id.sex_and_age)
    private TextView sexAndAge;
    @FindViewById(R.id.dossier_id)
    private TextView dossierId;

    public UserDossierHistoryHeadView(Context context) {
        this(context, null);
    }

    public UserDossierHistoryHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDossierHistoryHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching, injected against that view, then added, so fields are bound
        // before the view joins this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_dossier_history_head, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
    }

    public void setDossierHeadViewInfo(UserDossierInfo info){
        // The patient id is turned into a string to build the avatar URL; the login avatar image
        // serves as both placeholder and error image.
        String url = AppConfig.getPatientAvatarUrl(info.getPatientId()+"");
        GlideUtils.showImage(avatarView, R.mipmap.ic_login_avatar, R.mipmap.ic_login_avatar, url);

        name.setText(info.getName());
        vipMark.setVisibility(info.isVip()?VISIBLE:GONE);

        // A sex value of 0 shows male; any other value shows female.
        String sex = "性别: "+(info.getSex()==0?"男":"女");
        String age = "";
        // An empty birth string, or one not exactly 8 characters long, leaves the age part out
        // entirely.
        if(!TextUtils.isEmpty(info.getBirth()) && info.getBirth().length()==8){
            age = "  年龄: "+getAgeFromBirthday(info.getBirth())+"岁";
        }

        sexAndAge.setText(sex+age);
        dossierId.setText("档案ID:"+info.getPatientId());
    }

    /**
     * Expects yyyyMMdd digits; a non-numeric part throws NumberFormatException. Example: birth
     * year 2000, month 6, day 15, with today at year 2024, month 6, day 14, gives 2024-2000-1 =
     * 23; the months match but 14 < 15, so it stays 23, and from day 15 on it is 24.
     */
    public static int getAgeFromBirthday(String birthday) {
        int age;
        int birthYear = Integer.valueOf(birthday.substring(0, 4));
        int birthMonth = Integer.valueOf(birthday.substring(4, 6));
        int birthDay = Integer.valueOf(birthday.substring(6, 8));
        // Takes the current time in the GMT+8 zone rather than the device zone; Time months are
        // 0-based, hence the +1 below.
        Time t = new Time("GMT+8");
        t.setToNow();// 取得系统时间
        int year = t.year;
        int month = t.month + 1;
        int date = t.monthDay;
        // Starts one year short and adds the year back once this year's birthday has been reached.
        age = year - birthYear - 1;
        if (month > birthMonth) {
            age++;
        } else if (month == birthMonth) {
            if (date >= birthDay) {
                age++;
            }
        }
        return age;
    }
}
