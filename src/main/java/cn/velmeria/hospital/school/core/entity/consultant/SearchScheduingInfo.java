/*
 * Mutable search form filled by the caller through setters and not mapped from JSON; both fields
 * stay null until set, so readers must allow for null.
 */
package cn.velmeria.hospital.school.core.entity.consultant;

/**
 * 就诊人列表的搜索条件：关键字和搜索类型。
 */
public class SearchScheduingInfo {
    private String keyWord;
    private String searchType;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
