/*
 * Reads the install channel recorded for this app through PackerNg and returns it as a channel
 * code.
 */
package cn.velmeria.hospital.school.util;

import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.Utils;

import com.mcxiaoke.packer.helper.PackerNg;

public final class PackUtils {
    /**
     * 获取渠道号
     *
     * @return 返回渠道号，若无则返回"-1"
     */
    public static String getChannelCode() {
        String marketId = PackerNg.getMarket(Utils.getApp());
        // An empty market id comes back as "-1".
        return StringUtils.isEmpty(marketId) ? "-1" : marketId;
    }
}
