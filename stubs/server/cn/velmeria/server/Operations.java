package cn.velmeria.server;

import java.util.HashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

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
        HomeOperations.register(operations);
        UserCenterOperations.register(operations);
        RoomOperations.register(operations);
        AccountBookOperations.register(operations);
        RealNameOperations.register(operations);
        PrescriptionOperations.register(operations);
        PreVisitPlanOperations.register(operations);
        InquirySettingOperations.register(operations);
        RefundOperations.register(operations);
        DutyClinicOperations.register(operations);
        ChatOperations.register(operations);
        InquiryRecordOperations.register(operations);
        RecommendOperations.register(operations);
        DiagnosisOperations.register(operations);
        TemplateOperations.register(operations);
        CollegeOperations.register(operations);
        return operations;
    }

    /**
     * Registers the operation of an op_type; each op_type belongs to one area, once.
     */
    public void op(int opType, Operation operation) {
        if (byOpType.put(opType, operation) != null) {
            throw new IllegalStateException("operation " + opType + " registered twice");
        }
    }

    /**
     * Replaces a registered operation with one that wraps it (an area that shares another's op_type
     * and hands on the calls that are not its own).
     */
    public void wrap(int opType, UnaryOperator<Operation> wrapper) {
        byOpType.put(opType, wrapper.apply(byOpType.get(opType)));
    }

    /**
     * The same for an operation named by its path.
     */
    public void wrapPath(String method, UnaryOperator<Operation> wrapper) {
        byPath.put(method, wrapper.apply(byPath.get(method)));
    }

    public void path(String method, Operation operation) {
        if (byPath.put(method, operation) != null) {
            throw new IllegalStateException("operation " + method + " registered twice");
        }
    }

    /**
     * The operation of a call, or null when the server knows none. A call named by its path may
     * carry a parameter op_type of its own (im/inquiry/classic does): an op_type the server does
     * not know falls to the path. A path that ends in "/" is an API's root, which every call of
     * that API goes to: it answers only the calls that carry op_type 0.
     */
    Operation find(int opType, String path) {
        if (opType != 0 && byOpType.containsKey(opType)) {
            return byOpType.get(opType);
        }
        for (Map.Entry<String, Operation> entry : byPath.entrySet()) {
            if (path.endsWith("/" + entry.getKey()) && (opType == 0 || !entry.getKey().endsWith("/"))) {
                return entry.getValue();
            }
        }
        return null;
    }
}
