/*
 * Declares a callback that delivers a title hint and content hint.
 */
package hik.business.ebg.cpmphone.entry;

/**
 * cpmphone 模块入口服务接口.
 */
public interface CpmPhoneEntry {
    /**
     * 结果回调
     */
    interface Callback2 {
        void onResult(String titleHint, String contentHint);
    }

}
