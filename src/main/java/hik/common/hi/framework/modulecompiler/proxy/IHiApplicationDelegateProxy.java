package hik.common.hi.framework.modulecompiler.proxy;

/**
 * 模块包下的 HiApplicationDelegate$$HiProxy 实现：给出模块 IHiApplicationDelegate 的完整类名
 */
public interface IHiApplicationDelegateProxy {
    String getCanonicalName();
}
