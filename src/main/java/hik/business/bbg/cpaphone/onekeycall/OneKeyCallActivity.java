/*
 * Shows the property phone list for the user's rooms. If the manager reports no rooms, the
 * activity shows an empty-room fragment and makes no request. Otherwise it inflates the real
 * content from a ViewStub, sets up the RecyclerView and adapter, and asks the presenter to load.
 * The presenter calls back showPhones or showError. Tapping a row dials that row's phone.
 */
package hik.business.bbg.cpaphone.onekeycall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.cpaphone.CpaPhoneManager;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.PropertyPhone;
import hik.business.bbg.cpaphone.roommanage.empty.EmptyRoomFragment;
import hik.business.bbg.hipublic.base.recycler.SpaceItemDecoration;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseActivity;
import hik.business.bbg.hipublic.base.recycler.BaseRecyclerAdapter;
import hik.business.bbg.hipublic.base.recycler.CommonViewHolder;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.widget.TitleBar;

import java.util.List;
import java.util.Locale;

public class OneKeyCallActivity extends MvpBaseActivity<OneKeyCallContract.IOneKeyCallView, OneKeyCallPresenter> implements OneKeyCallContract.IOneKeyCallView {

    /**
     * Created only in the branch that has rooms, so showPhones relies on loadPhones being called
     * from that branch alone.
     */
    private BaseRecyclerAdapter<PropertyPhone> phoneAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbg_cpaphone_activity_layout_delegate);
        TitleBar.findTitleBarInActivity(this)
            .setCenterTitle("小区列表")
            .setLeftIconClickListener(this::onBackClick);

        // The branch is chosen once, at creation. In the no-room case the recycler and adapter are
        // never built.
        if (CpaPhoneManager.getInstance().hasNoRooms()) {
            EmptyRoomFragment.newInstance(1).showIn(getSupportFragmentManager(), R.id.fl_content);
        } else {
            ViewStub viewStub = findViewById(R.id.vs_real_content);
            // The layout resource must be set before inflate(), and a ViewStub can only be
            // inflated once.
            viewStub.setLayoutResource(R.layout.bbg_cpaphone_activity_one_key_call);
            viewStub.inflate();

            RecyclerView recyclerView = findViewById(R.id.recycler_phone);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);

            // getDimension returns pixels as a float, and the cast drops the fraction. The same
            // value goes into the first two spacing arguments.
            int paddingVert = (int) getResources().getDimension(R.dimen.bbg_cpaphone_padding_vert_12dp);
            recyclerView.addItemDecoration(new SpaceItemDecoration(paddingVert, paddingVert, 0, 0));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            phoneAdapter = new BaseRecyclerAdapter<PropertyPhone>(this) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.bbg_cpaphone_recycler_item_phone;
                }

                @Override
                protected void convert(CommonViewHolder holder, int position, int viewType, PropertyPhone item) {
                    // A null manager name leaves only the region. Otherwise the name is followed
                    // by two spaces, so name "M" and region "R" give "M  R". A null region is
                    // formatted as "null".
                    String name = item.getManagerName() == null ? "" : item.getManagerName() + "  ";
                    String personInfo = String.format(Locale.CHINA, "%s%s", name, item.getRegionName());
                    holder.setText(R.id.tv_person_info, personInfo)
                        .setText(R.id.tv_phone_number, item.getManagerPhone());
                    // The divider is hidden only under the last row. INVISIBLE keeps its space in
                    // the layout.
                    holder.setVisibility(R.id.view_line, position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                }
            };
            phoneAdapter.setOnItemClickListener((v, itemType, item, position) -> onPhoneItemClick(v, itemType, item, position));
            phoneAdapter.setEmptyView(findViewById(R.id.tv_empty_view));
            phoneAdapter.setNotifyEnabled(true);
            recyclerView.setAdapter(phoneAdapter);
            mPresenter.loadPhones();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPhoneItemClick(View v, int itemType, PropertyPhone item, int position) {
        // Dials the row's managerPhone. The presenter has already removed rows whose phone is
        // empty.
        IntentBuilder.Dialer.dial(this, item.getManagerPhone());
    }

    @Override
    public void showPhones(List<PropertyPhone> phones) {
        phoneAdapter.setData(phones);
    }

    @Override
    public void showError(String err) {
        showToast(err);
    }
}
