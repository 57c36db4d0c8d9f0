package hik.common.hi.framework.manager;

/**
 * ERROR 信息管理类，用于获取/设置错误信息类
 */

public class HiErrorManager {

    /**
     * 线程对象，保存HiError对象
     */
    private static ThreadLocal<HiError> mThreadLocal = new ThreadLocal<>();

    /**
     * 设置上一个 HiError 错误信息
     *
     * @param errorType 错误类型
     * @param errorCode 错误信息代码
     */
    public static void setLastError(String errorType, int errorCode){
        HiError hiError = new HiError(errorType,errorCode);
        HiErrorManager.setModuleName(hiError);
        mThreadLocal.set(hiError);
    }

    /**
     * 设置上一个 HiError 错误信息
     *
     * @param errorType 错误类型
     * @param errorCode 错误信息代码
     * @param errorMessage 错误信息描述
     */
    public static void setLastError(String errorType, int errorCode, String errorMessage){
        HiError hiError = new HiError(errorType,errorCode,errorMessage);
        HiErrorManager.setModuleName(hiError);
        mThreadLocal.set(hiError);
    }

    /**
     * 设置上一个 HiError 错误信息
     *
     * @param hiError 错误信息类
     */
    public static void setLastError(HiError hiError){
        if (null == hiError){
            return;
        }
        HiErrorManager.setModuleName(hiError);
        mThreadLocal.set(hiError);
    }

    /**
     * 获取上一个 HiError 错误信息
     *
     * @return HiError 对象，无错误时，为null
     */
    public static HiError getLastError(){
        HiError hiError = mThreadLocal.get();
        return hiError == null ? null : hiError;
    }

    /**
     * 根据调用方的栈信息设置模块名
     *
     * @param hiError 错误信息
     */
    private static void setModuleName(HiError hiError){
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        hiError.setModuleName(HiModuleManager.getInstance().getCurrentModuleNameByStackTrace(stackTraceElements[2]));
    }
}
