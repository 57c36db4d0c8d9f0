/*
 * Asynchronous lookup of a list of menu strings, reported through CallBack with a code and either
 * an error message or the list.
 */
package hik.business.bbg.appportal.implentry;

import android.content.Context;

import java.util.List;

public interface MenuFilterPointcut {
    void getMenuList(Context context, CallBack callBack);

    interface CallBack {
        void onError(int code, String error);

        void onSuccess(int code, List<String> list);
    }
}
