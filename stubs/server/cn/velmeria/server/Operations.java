package cn.velmeria.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The operations the server knows: by op_type, and for the calls that carry op_type 0, by the
 * method name that ends their path.
 */
public final class Operations {

    private final Map<Integer, Operation> byOpType = new HashMap<>();
    private final Map<String, Operation> byPath = new HashMap<>();

    /**
     * Every operation of every area.
     */
    static Operations all() {
        Operations operations = new Operations();
        AccountOperations.register(operations);
        UserOperations.register(operations);
        TrainOperations.register(operations);
        SignOperations.register(operations);
        TrainDailyOperations.register(operations);
        TeachPlanOperations.register(operations);
        CourseOperations.register(operations);
        MineOperations.register(operations);
        return operations;
    }

    public void op(int opType, Operation operation) {
        byOpType.put(opType, operation);
    }

    public void path(String method, Operation operation) {
        byPath.put(method, operation);
    }

    /**
     * The operation of a call, or null when the server knows none.
     */
    Operation find(int opType, String path) {
        if (opType != 0) {
            return byOpType.get(opType);
        }
        for (Map.Entry<String, Operation> entry : byPath.entrySet()) {
            if (path.endsWith("/" + entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
