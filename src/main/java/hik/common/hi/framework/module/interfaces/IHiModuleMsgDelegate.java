package hik.common.hi.framework.module.interfaces;

/**
 * 模块间消息监听，通过 HiModuleManager.addMsgListener 注册
 */
public interface IHiModuleMsgDelegate {
    /**
     * @param jsonMsg json 格式的消息
     */
    void dispathMsgToModules(String jsonMsg);
}
