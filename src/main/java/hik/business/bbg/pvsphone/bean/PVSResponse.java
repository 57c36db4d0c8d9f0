package hik.business.bbg.pvsphone.bean;

import hik.business.bbg.publicbiz.model.ApiResponse;

/**
 * Reply of the vehicle query service: code ("0" for success), msg and data, the same shape as the
 * platform's ApiResponse.
 */
public class PVSResponse<T> extends ApiResponse<T> {
}
