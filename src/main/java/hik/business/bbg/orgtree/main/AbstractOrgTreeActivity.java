/*
 * Hosts the org tree in an activity. onCreate sets up a title bar whose left icon closes the
 * activity, then builds an OrgTreeFragment. It hands the fragment the style, list options, data
 * loader and selection callback from the abstract hooks, and puts it in the container. Subclasses
 * supply those hooks plus onNodeListFail, which the nested fragment forwards list-loading errors
 * to.
 */
package hik.business.bbg.orgtree.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.a.TreeOptions;

/**
 * 描述：选择组织树的Activity
 */

public abstract class AbstractOrgTreeActivity extends AppCompatActivity implements OrgTreeActivityCallback{

    protected TitleBar titleBar;
    protected OrgTreeFragment orgTreeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, which is why this
        // comes ahead of super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_orgtree_activity_abstract_orgtree);

        titleBar = TitleBar.findTitleBarInActivity(this)
                .setLeftIconClickListener(this::onTitleBarLeftClick)
                .setCenterTitle("选择地区");

        // The settings are plain fields on the fragment. They are set before the commit so they
        // are in place when the fragment's onCreate and onCreateView read them back through its
        // overridden hooks.
        orgTreeFragment = new OrgTreeFragment();

        // config orgTree fragment
        orgTreeFragment.setOrgTreeStyle(defineOrgTreeStyle());
        orgTreeFragment.setListStyle(defineListStyle());
        orgTreeFragment.setDataLoader(createDataLoader());
        orgTreeFragment.setSelectNodeCallback(createSelectNodeCallback());

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container,  orgTreeFragment)
                .commit();
    }


    private void onTitleBarLeftClick(View view) {
        finish();
    }


    /**
     * 定义组织树风格
     * 详情参照{@link AbstractOrgTreeFragment#defineOrgTreeStyle()}
     */
    protected abstract int defineOrgTreeStyle();

    /**
     * 定义组织树列表风格
     * 详情参照{@link AbstractOrgTreeFragment#defineListStyle()}
     * 默认 null
     */
    protected TreeOptions defineListStyle() {
        return null;
    }

    /**
     * 组织树数据加载器
     */
    protected abstract OrgTreeDataLoader createDataLoader();

    /**
     * 组织树选择Node回调
     */
    protected abstract SelectNodeCallback createSelectNodeCallback();


    /**
     * A concrete fragment that returns whatever the activity pushed in through the package-private
     * setters. Its context must implement OrgTreeActivityCallback, because onAttach casts it.
     */
    public static final class OrgTreeFragment extends AbstractOrgTreeFragment {

        /**
         * An unset style shows no shadow.
         */
        private int orgTreeStyle = STYLE_FULL_SCREEN;

        private TreeOptions listStyle;

        private OrgTreeDataLoader dataLoader;

        private SelectNodeCallback selectNodeCallback;

        private OrgTreeActivityCallback activityCallback;


        void setOrgTreeStyle(int orgTreeStyle) {
            this.orgTreeStyle = orgTreeStyle;
        }

        void setListStyle(TreeOptions listStyle) {
            this.listStyle = listStyle;
        }

        void setDataLoader(OrgTreeDataLoader dataLoader) {
            this.dataLoader = dataLoader;
        }

        void setSelectNodeCallback(
                SelectNodeCallback selectNodeCallback) {
            this.selectNodeCallback = selectNodeCallback;
        }

        @Override
        protected int defineOrgTreeStyle() {
            return orgTreeStyle;
        }

        @Override
        protected TreeOptions defineListStyle() {
            return listStyle;
        }

        @Override
        protected OrgTreeDataLoader createDataLoader() {
            return dataLoader;
        }

        @Override
        protected SelectNodeCallback createSelectNodeCallback() {
            return selectNodeCallback;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Throws ClassCastException if the host does not implement OrgTreeActivityCallback,
            // for example a host that is not an AbstractOrgTreeActivity.
            activityCallback = (OrgTreeActivityCallback) context;
        }

        @Override
        public void onGetNodeListFail(String errorMsg) {
            // Passes the error message unchanged to the hosting activity.
            activityCallback.onNodeListFail(errorMsg);
        }
    }
}
