/*
 * Lets presenters show or hide a wait indicator and get a Context.
 */
package hik.business.bbg.pephone.mvp;

import android.content.Context;

/**
 * des:view基类
 */

public interface BaseView {
    void showWait(String text);

    void hideWait();

    Context getContext();
}
