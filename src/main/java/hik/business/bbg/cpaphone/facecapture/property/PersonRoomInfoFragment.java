/*
 * Lists the rooms of one person. The person id travels in the fragment arguments, initView asks
 * the presenter for that person's rooms, and showRoomInfo rebuilds the container with one
 * PersonRoomView per room.
 */
package hik.business.bbg.cpaphone.facecapture.property;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.RoomInfo;
import hik.business.bbg.cpaphone.views.PersonRoomView;
import hik.business.bbg.hipublic.base.mvp.view.MvpBaseFragment;
import hik.business.bbg.publicbiz.model.PageResult;

import java.util.List;

public class PersonRoomInfoFragment extends MvpBaseFragment<PeopleRoomInfoContract.IPeopleRoomView, PeopleRoomInfoPresenter>
        implements PeopleRoomInfoContract.IPeopleRoomView {
    private String personId;
    private LinearLayout roomContainer;

    /**
     * Stores the id under "personId", the same key that onCreate reads back.
     */
    public static PersonRoomInfoFragment newInstance(String personId) {
        PersonRoomInfoFragment fragment = new PersonRoomInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("personId", personId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 相当于 Activity 的 onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            personId = args.getString("personId");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_cpaphone_person_room_info_fragment;
    }

    @Override
    protected void initView(View v) {
        roomContainer = v.findViewById(R.id.ll_info);
        // Runs only after roomContainer is found, because the reply is drawn into that container.
        mPresenter.loadRoomInfo(personId);
    }

    private void showRooms(List<RoomInfo> rooms) {
        // Clearing first makes each result replace the previous list rather than add to it. A null
        // or empty list leaves the container empty.
        roomContainer.removeAllViews();
        if (rooms != null && !(rooms.size() == 0)) {
            for (int i = 0; i < rooms.size(); i++) {
                PersonRoomView personFaceRoomView = new PersonRoomView(mActivity);
                personFaceRoomView.setData(rooms.get(i));
                roomContainer.addView(personFaceRoomView);
            }
        }
    }


    @Override
    public void showRoomInfo(PageResult<RoomInfo> pageResult) {
        // Replies that arrive with no host activity are dropped, since each PersonRoomView is
        // built with mActivity as its context.
        if (mActivity == null) {
            return;
        }
        showRooms(pageResult.getList());
    }

    @Override
    public void showMessage(String msg) {
        if (mActivity == null) {
            return;
        }
        showToast(msg);
    }
}
