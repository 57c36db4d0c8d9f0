/*
 * Serializable value object for one error: module name, type, numeric code, message and an
 * optional attachment map. The strings default to empty and the code to zero, so the getters
 * return non-null strings unless null was passed in. The four-argument constructor copies the
 * attachment into its own HashMap, while setAttachment stores the caller's map as given.
 */
package hik.common.hi.framework.manager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * ErrorInfo 错误信息类
 */

public class HiError implements Serializable {
    /**
     * 模块名
     */
    private String mModuleName = "";
    /**
     * 错误信息类型
     */
    private String mErrorType = "";
    /**
     * 错误信息代码
     */
    private int mErrorCode = 0;
    /**
     * 错误信息描述
     */
    private String mErrorMessage = "";
    /**
     * 错误信息扩展字段
     */
    private Map<String, Object> mAttachment = null;

    public HiError(){
        super();
    }

    public HiError(String errorType, int errorCode){
        super();
        this.mErrorType = errorType;
        this.mErrorCode = errorCode;
    }

    public HiError(String errorType, int errorCode, String errorMessage){
        super();
        this.mErrorType = errorType;
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;
    }

    public HiError(String errorType, int errorCode, String errorMessage, Map<String, Object> attachment){
        super();
        this.mErrorType = errorType;
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;

        // A null attachment leaves mAttachment null; a non-null one is copied, so later edits to
        // the caller's map do not reach this error.
        if (null != attachment) {
            this.mAttachment = new HashMap<>();
            this.mAttachment.putAll(attachment);
        }
    }

    public String getErrorType() {
        return mErrorType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getModuleName() {
        return mModuleName;
    }

    /**
     * Returns the stored map itself, or null, so callers can change its contents.
     */
    public Map<String, Object> getAttachment() {
        return mAttachment;
    }

    public void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    public void setErrorType(String errorType) {
        mErrorType = errorType;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public void setAttachment(Map<String, Object> attachment) {
        mAttachment = attachment;
    }


    /**
     * Module name and attachment are left out; e.g. type "frame", code 100 and message "bad path"
     * give HiError[errorType = frame,errorCode = 100],ErrorMsg = bad path.
     */
    @Override
    public String toString() {
        return "HiError" +
                "[errorType = " + mErrorType + "," +
                "errorCode = " + mErrorCode + "]," +
                "ErrorMsg = " + mErrorMessage ;
    }
}
