/*
 * Abstract base for list-row view holders. Construction inflates the layout that getViewLayout
 * returns, tags the root view with the holder and then runs initViewConfig. Later, setData stores
 * an item and calls refreshView to show it. The hooks init, getViewLayout and initViewConfig are
 * called from within the superclass constructor, so they run before any field initializers of a
 * subclass.
 */
package hik.business.bbg.pephone.baseviews;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 *
 *  @className BaseHolder
 *  @describe  ListView的BaseAdapter中ViewHolder的基类
 *
 **/
public abstract class BaseHolder<T> {

   /**
    * ListView的ContentView
    */
    public View mHolderRootView;

   /**
    * ListView对应的数据
    */
    public T data;

   /**
    * 索引值
    */
    protected int mIndex;

    /**
     * 上下文对象
     */
    protected Context context;

    /**
     * 每个holder里view的id，用来区分是哪个view的layout资源
     */
    protected int mCustomLayout;

    /**
     * 当前BaseHolder持有的ContextActivity
     */
    protected Activity mHostActivity;

    /**
     * Through initConfig the holder is built with no host activity, unless childCallInitHolder
     * returns true. In that case nothing is inflated here, and the subclass must call initHolder
     * itself.
     */
    public BaseHolder(Context context) {
        this.context = context;
        initConfig();
    }

    /**
     * 初始化配置 ：在initConfig中该方法并不实现真正的初始化holder ,实际的 holder 是在initHolder中的实现{@link #initHolder}
     */
    private void initConfig() {
        // 若子类主动初始化Holder，那么在这里不initHolder
        if (!childCallInitHolder()) {
            // Passing null leaves mHostActivity null for holders built this way.
            initHolder(null);
        }
    }

    /**
     * 子类是否主动进行initHolder操作
     * true-自身调用
     * false-基类init
     */
     protected boolean childCallInitHolder(){
         return false;
     }

    /**
     * This path calls initHolder directly, so childCallInitHolder is not consulted here.
     */
    public BaseHolder(Activity activity) {
        // Activity本身即上下文，供inflateView使用
        this.context = activity;
        initHolder(activity);
    }

    /**
     * Here context stays null, so the default inflateView is handed a null context unless a
     * subclass overrides it.
     */
    public BaseHolder() {
        initConfig();
    }

    /**
     * 自身初始化
     * 不使用BaseHolder提供的Init方案
     */
    protected boolean isSelfInit() {
        return false;
    }

    protected void initHolder(Activity activity) {
        this.mHostActivity = activity;
        // When isSelfInit returns true, init, inflation, tagging and initViewConfig are all
        // skipped. Only mHostActivity is set.
        if (!isSelfInit()) {
            // 提供给子类做view之外初始化操作
            init();
            int initLayout = getViewLayout();
            // A layout id of 0 means nothing is inflated. The root view then stays null, and
            // findViewById returns null for every id.
            if (initLayout != 0) {
                mHolderRootView = inflateView(context, initLayout);
            }
            if (mHolderRootView != null) {
                // Tagging lets code that holds only the row view get the holder back through
                // getTag().
                mHolderRootView.setTag(this);
            }
            // Runs even when no root view exists, so subclass code here must cope with a null
            // root.
            initViewConfig();
        }
    }

    /**
     * 数据的设置
     *
     * @param data T
     */
    public void setData(T data) {
        this.data = data; // 设置数据
        // The data is stored first so that refreshView reads the new item rather than the previous
        // one.
        refreshView(); // 刷新数据，展示数据
    }

    /**
     * 数据的获取
     *
     * @return T
     */
    public T getData() {
        return data;
    }

    /**
     * 设置holder的View
     *
     * @return int
     */
    protected abstract int getViewLayout();

    /**
     * 提供给子类做view之外的初始化操作
     */
    public void init() {
    }

    /**
     * view的全局初始化可以在该方法中进行，例如注册监听器
     */
    protected abstract void initViewConfig();

    /**
     * 返回根视图
     *
     * @return ListView的ContentView
     */
    public View getRootView() {
        return mHolderRootView;
    }

    /**
     * View的加载
     *
     * @param context 上下文
     * @param resource 源
     *
     * @return View
     */
    protected View inflateView(Context context, int resource) {
        return View.inflate(context, resource, null);
    }

    /**
     * ContentView的刷新展示
     */
    public abstract void refreshView();

    /**
     * 获取子View
     *
     * @param resId 子View的id
     * @param <T> 子View类型
     *
     * @return 子View，根视图为空时返回null
     */
    public <T extends View> T findViewById(int resId) {
        if (mHolderRootView != null) {
            // The cast is unchecked. A mismatched view type fails with ClassCastException at the
            // caller's assignment, not here.
            return (T) mHolderRootView.findViewById(resId);
        } else {
            return null;
        }
    }

    /**
     * 索引值获取
     *
     * @return int
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * The index is only stored here. Nothing in this class reads it except getIndex.
     */
    public void setIndex(int index) {
        mIndex = index;
    }

}
