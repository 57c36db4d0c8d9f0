// Stand-in for the closed UPM login client (the platform's user and password service): the calls the
// portal makes and their callbacks. RemoteUPMDataSource talks to the platform stand-in under /isupm/.
package hik.common.isms.upmservice;

import android.graphics.Bitmap;

public interface UPMDataSource {

    /** Account login; verifyCode may be empty until the platform asks for an image code. */
    void login(String userName, String password, String verifyCode, boolean autoLogin, String address,
               String port, LoginCallback callback);

    /** An image code (PNG) for the user, width x height pixels. */
    void getVerifyCode(String userName, int width, int height, String address, String port,
                       ResultCallback<Bitmap> callback);

    /** Login with the ticket a former login returned. */
    void autoLogin(String userName, String ticket, String address, String port, LoginCallback callback);

    /** Login with the ticket a former SMS login returned. */
    void autoLoginByPhone(String phoneNo, int loginType, String ticket, String address, String port,
                          LoginCallback callback);

    /**
     * Changes the password. modifyId comes with a first-login demand (onModifyPassword); without it the
     * signed-in session names the user.
     */
    void modifyPassword(String oldPassword, String newPassword, String modifyId, String address, String port,
                        RequestCallback<Boolean> callback);

    /** A result or an error code with its message. */
    interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * A request's outcome. It is also handed LoginCallback-shaped results (ticket and user type; code,
     * message, whether an image code is needed, retries left, lock time): by default these reach the
     * two-method form.
     */
    interface RequestCallback<T> extends ResultCallback<T> {
        default void onSuccess(String ticket, int userType) {
            onSuccess((T) null);
        }

        default void onError(int errorCode, String errorMsg, boolean needVerifyCode, int retryCount,
                             long lockDuration) {
            onError(errorCode, errorMsg);
        }
    }

    /** Login outcome; called on the main thread. */
    interface LoginCallback extends RequestCallback<String> {
        /** Signed in: the ticket for a later automatic login and the user type. */
        @Override
        void onSuccess(String autoLoginTicket, int userType);

        /** Not signed in; needVerifyCode: the next try needs an image code. */
        @Override
        void onError(int errorCode, String errorMsg, boolean needVerifyCode, int retryCount, long lockDuration);

        /** The password must be changed first (e.g. first login); modifyId authorises that change. */
        void onModifyPassword(int errorCode, String errorMsg, String modifyId);

        @Override
        default void onSuccess(String autoLoginTicket) {
            onSuccess(autoLoginTicket, 0);
        }

        @Override
        default void onError(int errorCode, String errorMsg) {
            onError(errorCode, errorMsg, false, 0, 0L);
        }
    }
}
