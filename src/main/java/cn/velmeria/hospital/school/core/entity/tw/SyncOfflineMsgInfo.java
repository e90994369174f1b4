/*
 * Pairs a list of InquiryMsgInfo records, read from the list key, with a web_socket_url string;
 * both stay null until set, and toString prints the list through its own toString.
 */
package cn.velmeria.hospital.school.core.entity.tw;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.util.List;

public class SyncOfflineMsgInfo {
    @JsonField(value = "list")
    private List<InquiryMsgInfo> inquiryMsgInfos;
    @JsonField(value = "web_socket_url")
    private String webSocketUrl;

    public List<InquiryMsgInfo> getInquiryMsgInfos() {
        return inquiryMsgInfos;
    }

    public void setInquiryMsgInfos(List<InquiryMsgInfo> inquiryMsgInfos) {
        this.inquiryMsgInfos = inquiryMsgInfos;
    }

    /**
     * Returned as stored, with no checks on scheme or format.
     */
    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    @Override
    public String toString() {
        return "SyncOfflineMsgInfo{" +
                "inquiryMsgInfos=" + inquiryMsgInfos +
                ", webSocketUrl='" + webSocketUrl + '\'' +
                '}';
    }
}
