/*
 * Static helpers for the problem screens. One returns the picture URL of the first capture in a
 * list. The other looks up the push module through HiModuleManager and sends it a to-do object
 * carrying a message id.
 */
package hik.business.bbg.pephone.problem.common;

import hik.business.bbg.pephone.bean.CaptureBean;
import hik.business.bbg.pephone.bean.TodoObj;
import hik.bussiness.bbg.tlnphone.push.entry.PushModuleRegistry;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.List;

public class ProblemCommon {

    /**
     * Returns an empty string when the list is null or empty; otherwise it returns the URL of
     * element 0, which can itself be null.
     */
    public static String getFirstPicUrl(List<CaptureBean> pictures) {
        if (pictures != null && !pictures.isEmpty()) {
            return pictures.get(0).getPictureUrl();
        }
        return "";
    }

    /**
     * 刷新待办列表
     */
    public static void refreshTodoList(String msgId) {
        PushModuleRegistry pushModuleRegistry = HiModuleManager.getInstance()
                .getNewObjectWithInterface(PushModuleRegistry.class);
        // When no push module is found, nothing is sent and nothing is reported; exceptions from
        // sendMsg are only printed.
        if (pushModuleRegistry != null) {
            TodoObj todoObj = new TodoObj();
            todoObj.setMsgId(msgId);
            try {
                pushModuleRegistry.sendMsg("pephone", "tlnphone", todoObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
