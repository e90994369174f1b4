/*
 * Holds a static registry that maps string keys to BaseDataSource instances.
 */
package cn.velmeria.hospital.school.data;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 数据仓库工厂
 */
public class RepositoryFactory {

    private static Map<String, BaseDataSource> dataSourceMap = new HashMap<>();

    private RepositoryFactory() {
    }

    public static void register(String key, BaseDataSource datasource) {
        // The first registration for a key wins, and later calls with the same key are ignored.
        if (!dataSourceMap.containsKey(key)) {
            dataSourceMap.put(key, datasource);
        }
    }

    /**
     * Returns null for a key that was never registered.
     */
    public static BaseDataSource getDataSource(String key) {
        return dataSourceMap.get(key);
    }
}
