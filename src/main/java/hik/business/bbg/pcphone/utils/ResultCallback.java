/*
 * Two-outcome callback: onSuccess carries a result of type T, and onError carries an ApiException.
 */
package hik.business.bbg.pcphone.utils;

import hik.common.isms.corewrapper.ApiException;

public interface ResultCallback<T> {

  void onSuccess(T result);

  void onError(ApiException e);
}
