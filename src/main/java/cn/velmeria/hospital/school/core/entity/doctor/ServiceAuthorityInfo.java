/*
 * Maps service_type into an int that callers compare against service codes to decide which
 * services are open.
 */
package cn.velmeria.hospital.school.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/**
 * 医生开通的一项服务权限：服务类型。
 */
public class ServiceAuthorityInfo {
    @JsonField("service_type")
    private int serviceType;

    public int getServiceType() {
        return serviceType;
    }
}
