/*
 * Holds one user's real-name verification state: an int user id, an int status code and a remark
 * string, each under a @JsonField key, with plain getters and setters.
 */
package cn.velmeria.hospital.school.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 实名认证信息
 */
public class PrescriptionApproveState {

    //用户id
    @JsonField("user_id")
    private int userId;

    //认证状态
    @JsonField("real_stat")
    private int realStat;

    //审核备注
    @JsonField("real_remark")
    private String realRemark;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * realStat is an int, so it reads as 0 when never set.
     */
    public int getRealStat() {
        return realStat;
    }

    public void setRealStat(int realStat) {
        this.realStat = realStat;
    }

    public String getRealRemark() {
        return realRemark;
    }

    public void setRealRemark(String realRemark) {
        this.realRemark = realRemark;
    }
}
