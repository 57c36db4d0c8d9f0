/*
 * BaseFragment2 uses this contract to get its content layout ID and to finish setting up views.
 */
package hik.bussiness.bbg.tlnphone.base;

public interface PageLayout {
    int getLayoutId();
    void initViews();
}
