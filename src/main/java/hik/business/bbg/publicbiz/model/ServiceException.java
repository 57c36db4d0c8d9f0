/*
 * Passes the platform error code and message to ApiException unchanged.
 */
package hik.business.bbg.publicbiz.model;

/**
 * 服务查询失败（服务不存在、网络不通等），code 为平台错误码
 */
public class ServiceException extends ApiException {

    public ServiceException(int code, String message) {
        super(code, message);
    }
}
