/*
 * Shown when the user has no room. It displays a message chosen by an integer empty type and
 * offers an add-room action. newInstance puts the type into the arguments, and onCreate reads it
 * back, letting a saved state value win. initView maps the type to a message string and a flag for
 * the empty view. The add action opens RoomAddActivity with request code 11, and a RESULT_OK
 * answer opens RoomManageActivity and finishes the host.
 */
package hik.business.bbg.cpaphone.roommanage.empty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.roommanage.RoomManageActivity;
import hik.business.bbg.cpaphone.roommanage.addhouse.RoomAddActivity;
import hik.business.bbg.cpaphone.views.EmptyView;
import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.bbg.hipublic.log.IntentBuilder;

public class EmptyRoomFragment extends BaseFragment {
    private static final String ARGS_EMPTY_TYPE = "args_empty_type";
    private Activity hostActivity;
    private int emptyType;

    public static EmptyRoomFragment newInstance(int emptyType) {
        Bundle args = new Bundle();
        args.putInt(ARGS_EMPTY_TYPE, emptyType);
        EmptyRoomFragment fragment = new EmptyRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void showIn(FragmentManager manager, int containerId) {
        // replace drops whatever fragment is already in the container; the class simple name
        // serves as the tag.
        manager.beginTransaction().replace(containerId, this, getClass().getSimpleName()).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, which the fragment later uses to build intents and to
        // finish the screen.
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            emptyType = getArguments().getInt(ARGS_EMPTY_TYPE);
        }
        // The saved state is read after the arguments, so on recreation the value saved in
        // onSaveInstanceState is the one used.
        if(savedInstanceState!=null){
            emptyType=savedInstanceState.getInt(ARGS_EMPTY_TYPE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_cpaphone_fragment_no_room;
    }

    @Override
    protected void initView(View contentView) {
        EmptyView emptyView = contentView.findViewById(R.id.empty_view);
        emptyView.setRetryText(R.string.bbg_cpaphone_add_room);
        emptyView.setRetryAction(view -> onAddRoomClicked(view));
        // Types 0 to 5 each have their own message, and types 0, 1, 2, 4 and 5 pass true. Type 3
        // and any other value pass false; for example, newInstance(7) shows the default info text.
        switch (emptyType) {
            case 0:
                emptyView.showError(R.string.bbg_cpaphone_no_room, true);
                break;
            case 1:
                emptyView.showError(R.string.bbg_cpaphone_no_phone_no_room, true);
                break;
            case 2:
                emptyView.showError(R.string.bbg_cpaphone_add_roommate_no_room, true);
                break;
            case 3:
                emptyView.showError(R.string.bbg_cpaphone_no_permission_no_room, false);
                break;
            case 4:
                emptyView.showError(R.string.bbg_cpaphone_qrcode_no_room, true);
                break;
            case 5:
                emptyView.showError(R.string.bbg_cpaphone_facecapture_no_room, true);
                break;
            default:
                emptyView.showError(R.string.bbg_cpaphone_default_info, false);
        }
    }

    private void onAddRoomClicked(View view) {
        Intent intent = new Intent(hostActivity, RoomAddActivity.class);
        // The activity is started from the fragment, so its result comes back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, 11);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the argument, so onCreate can restore it after recreation.
        outState.putInt(ARGS_EMPTY_TYPE,emptyType);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves this empty page in place.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            IntentBuilder.of(hostActivity, RoomManageActivity.class).start();
            // The host is finished right after the manage screen starts, so going back does not
            // return to this empty page.
            hostActivity.finish();
        }
    }
}
