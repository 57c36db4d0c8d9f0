/*
 * Turns an operation key and a success flag into one call on the shared operation log reporter. It
 * looks up the key's definition, builds a detail string from optional arguments for the keys that
 * need one, and passes on the title, description, category and a 1 or 0 result. Keys with no
 * definition are dropped silently.
 */
package hik.business.bbg.cpaphone.operation;

import java.util.Map;

import hik.business.bbg.publicbiz.analytics.OperationLogReporter;

/**
 * Description : 通用的业务操作日志工具类
 */
public class OperationLogger {

    public static void logOperation(int operation, boolean success) {
        // The no-arguments form: for keys that build a detail from arguments, the detail then
        // stays an empty string.
        logOperation(operation, success, null);
    }

    public static void logOperation(int operation, boolean success, Map<String, String> args) {
        OperationDef operationDef = OperationDef.operations.get(operation);

        if (operationDef == null) {
            return;
        }

        String message = operationDef.getDescription();
        String category = operationDef.getCategory();


        String detail = "";

        // When args are present, the detail is built from map values, and a missing map key
        // becomes the text null; for example, deleting a room without key_room_id logs the detail
        // "房屋ID：null". Key 8 uses the person ID alone, so a missing entry leaves the detail null.
        switch (operation) {
            case 2: // 删除房屋
                if (null != args) {
                    detail = "房屋ID：" + args.get("key_room_id");
                }
                break;
            case 7: // 户主通过申请
                if (null != args) {
                    detail = "房屋ID：" + args.get("key_room_id");
                }
                break;
            case 113: // 户主不通过申请
                if (null != args) {
                    detail = "房屋ID：" + args.get("key_room_id");
                }
                break;
            case 8: // 户主添加住户
                if (null != args) {
                    detail = args.get("key_person_id");
                }
                break;
            case 9: // 户主解绑租户
                if (null != args) {
                    detail = "关系：" + args.get("key_related_type");
                }
                break;
            case 3: // 新增房屋
                if (null != args) {
                    detail = "关系：" + args.get("key_related_type");
                }
                break;
            case 10: // 租户续租
                if (null != args) {
                    detail = "房屋ID：" + args.get("key_room_id");
                }
                break;
            case 11: // 重新提交房屋申请
                if (null != args) {
                    detail = "房屋ID：" + args.get("key_room_id");
                    // Key 11 alone also changes the message, putting the relation type value in
                    // front of the description.
                    message = args.get("key_related_type") + message;
                }
                break;
            case 16: // 业主切换房屋
                if (null != args) {
                    // Example: original room A and current room B give the detail "-原：A，现：B".
                    detail = String.format("-原：%s，现：%s", args.get("key_ori_room_name"), args.get("key_cur_room_name"));
                }
            default:
                break;
        }

        // The result flag is sent as the string "1" for success and "0" for failure. The first
        // three arguments are fixed.
        OperationLogReporter.getInstance().logOperation("cpams", "cpamsweb", "b-bbg-cpaphone", category, detail,
                operationDef.getTitle(), message, success ? String.valueOf(1) : String.valueOf(0));
    }

}
