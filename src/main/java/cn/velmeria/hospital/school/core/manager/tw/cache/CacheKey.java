/*
 * Constant key names for cached entries; each value is the lower snake_case spelling of its
 * constant's name.
 */
package cn.velmeria.hospital.school.core.manager.tw.cache;

public interface CacheKey {
    String SIGN_UNIT_LIST = "sign_unit_list";
    String RELATION_LIST = "relation_list";
    String NATION_LIST = "nation_list";
    String REPLY_TEMPLATE_LIST = "reply_template_list";
    String REPLY_TEMPLATE_LAST_POS = "reply_template_last_pos";
}
