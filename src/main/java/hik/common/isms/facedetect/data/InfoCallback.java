/*
 * Receives an asynchronous data-source result: the data, or an ApiException.
 */
package hik.common.isms.facedetect.data;

import hik.common.isms.corewrapper.ApiException;

public interface InfoCallback<T> {

    /*
     * @param data success data
     */
    void onSuccess(T data);

    void onError(ApiException e);
}
