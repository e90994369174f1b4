package cn.velmeria.hospital.school.core.entity.consult;

import java.io.Serializable;

/**
 * 提交会诊后传给提交成功页的表单。
 */
public class FormForConsult implements Serializable {
}
