/*
 * Gives activities a shared shell: a back area that finishes the activity, a title bar, and a
 * content frame that holds a PageStatusLayout built from the subclass layout. onCreate fixes the
 * order of steps: it builds the shell and content, creates the presenter and calls its onCreate,
 * then calls initView and initData. onDestroy destroys the presenter and drops the reference to
 * it.
 */
package hik.bussiness.bbg.tlnphone.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.eventcenter2.PageStatusLayout;

/**
 * description: BaseActivity 提供了多布局容错的标题栏基类
 */
public abstract class BaseActivity<P extends Presenter> extends hik.business.bbg.hipublic.base.BaseActivity {

    private TextView titleView;
    private RelativeLayout backLayout;
    protected PageStatusLayout pageContainer;
    protected P presenter;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_tlnphone_event_center_base_activity);

        backLayout = findViewById(R.id.bbg_tlnphone_event_center_base_activity_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = findViewById(R.id.bbg_tlnphone_event_center_base_activity_title);

        // getLayoutId is called here, before createPresenter and initView, so it must not depend
        // on anything those methods set up.
        pageContainer = new PageStatusLayout(this, getLayoutId());
        FrameLayout layout = findViewById(R.id.bbg_tlnphone_event_center_base_activity_content);
        layout.addView(pageContainer.getContainer());

        presenter = createPresenter();
        if (presenter != null) {
            presenter.onCreate();
        }
        initView();
        initData();
    }

    /**
     * A null title is ignored and the current text stays. An empty string still clears the text.
     */
    protected void setTitle(String title) {
        if (title == null) {
            return;
        }
        titleView.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
