/*
 * Framework constants: the error type name and the sandbox path error code.
 */
package hik.common.hi.framework.constants;

/**
 * 相关框架的常量类，用来管理,方便修改,查找
 */
public class HiFrameConstant {
    public static final String ERROE_TYPE="frame";//错误类型
    public static final int SANDBOX_PATH_ERROR=100;//沙盒路径错误
}
