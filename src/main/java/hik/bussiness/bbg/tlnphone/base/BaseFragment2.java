/*
 * Builds a fragment shell with a header, a menu area for extra views, and a content frame that
 * holds a PageStatusLayout built from getLayoutId. The header becomes visible once a non-empty
 * title is set. onCreateView creates the presenter first, then calls initContent with the status
 * container and finally initViews, so both of those run after createPresenter. onDestroy destroys
 * the presenter and clears the field.
 */
package hik.bussiness.bbg.tlnphone.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import hik.bussiness.bbg.tlnphone.R;
import hik.bussiness.bbg.tlnphone.eventcenter2.PageStatusLayout;

public abstract class BaseFragment2<P extends Presenter> extends Fragment implements PageLayout {
    protected PageStatusLayout pageContainer;
    protected RelativeLayout headerLayout;
    private TextView titleView;
    private RelativeLayout menuLayout;
    private FrameLayout contentLayout;
    protected P presenter;
    protected Context context;

    protected abstract P createPresenter();

    protected abstract void initContent(View contentView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's layout params do not come from
        // container.
        View rootView = View.inflate(getActivity(), R.layout.bbg_tlnphone_event_center_base_fragment, null);
        headerLayout = rootView.findViewById(R.id.bbg_tlnphone_event_center_base_fragment_header_rl);

        titleView = rootView.findViewById(R.id.bbg_tlnphone_event_center_base_fragment_title_tv);
        menuLayout = rootView.findViewById(R.id.bbg_tlnphone_event_center_base_fragment_menu_ll);
        contentLayout = rootView.findViewById(R.id.bbg_tlnphone_event_center_base_fragment_content_fl);

        pageContainer = new PageStatusLayout(getActivity(), getLayoutId());
        FrameLayout layout = pageContainer.getContainer();
        contentLayout.addView(layout);

        // onCreateView can run again on the same fragment instance when its view is recreated. Any
        // earlier presenter is therefore destroyed before a new one replaces it.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = createPresenter();

        if (presenter != null) {
            presenter.onCreate();
        }

        initContent(layout);

        initViews();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is set only here and is not cleared when the fragment detaches.
        this.context = context;
    }

    protected void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // The header is made visible only here. A subclass that never sets a non-empty title keeps
        // whatever visibility the layout gives the header.
        headerLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    protected void addMenuView(View menuView) {
        menuLayout.addView(menuView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                break;
            default:
                break;
        }
    }
}
