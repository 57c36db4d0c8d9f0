/*
 * A headless fragment that backs the visitor protocol views. It loads initial data once when
 * created and sends picker results back to the bound protocol. With a register protocol bound, it
 * fetches the community list and preselects the first entry. Otherwise, with a visit detail bound,
 * it fetches the person's rooms and shows the distinct community names of approved rooms. The bind
 * calls come straight after the asynchronous add commit, so the protocol is set before onCreate
 * chooses which load to run.
 */
package hik.business.bbg.cpaphone.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.bean.CommunityItem;
import hik.business.bbg.cpaphone.bean.OwnerItem;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.export.community.CommunityListActivity;
import hik.business.bbg.cpaphone.export.owner.OwnerSearchActivity;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.hipublic.log.IntentBuilder;
import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.business.bbg.hipublic.widget.toast.ToastBuilder;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.publicbiz.network.ResponseHandler;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

/**
 * 宿主Fragment，依附于宿主Activity生命周期
 */
public class VisitorFormFragment extends Fragment {
    private VisitDetailProtocolImpl visitDetail;
    private RegisterProtocolImpl registerProtocol;
    private RoomSelectionProtocolImpl roomProtocol;
    private PropertyService repository;
    /**
     * This is set once either load finishes, whether it succeeds or fails. onCreate only starts a
     * load while it is false.
     */
    private boolean loaded; // 数据是否已获取
    /**
     * Captured in onAttach for the toast shown when an owner is picked before a community.
     */
    private Context context;
    private Disposable subscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void setVisitDetail(VisitDetailProtocolImpl visitDetail) {
        this.visitDetail = visitDetail;
    }

    public void bindRegisterProtocol(RegisterProtocolImpl registerProtocol) {
        this.registerProtocol = registerProtocol;
        // The listeners are attached to the protocol's own views, so binding again replaces them.
        this.registerProtocol.getCommunityView().setOnClickListener(this::onSelectCommunity);
        this.registerProtocol.getOwnerView().setOnClickListener(this::onSelectOwner);
    }

    private void onSelectCommunity(View v) {
        // A first-community load still in flight is cancelled, so its late result cannot overwrite
        // the community the user is about to pick.
        cancelSubscription();

        // The current community code, which is null when none is chosen, is passed along; the
        // choice returns in onActivityResult under request code 1.
        IntentBuilder.of(this, CommunityListActivity.class)
                .put("extra_community_id", registerProtocol.getCommunityCode())
                .startForResult(1);
    }

    private void onSelectOwner(View v) {
        String communityCode = registerProtocol.getCommunityCode();
        // An owner search needs a community code, so without one the user only sees a toast.
        if (communityCode == null) {
            ToastBuilder.of(context).setMessage("请先选择小区").show();
            return;
        }

        IntentBuilder.of(this, OwnerSearchActivity.class)
                .put("extra_community_indexcode", communityCode)
                .startForResult(2);
    }

    private void cancelSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            // The field is cleared after disposal, so calling this again is a no-op.
            subscription = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (repository == null) {
            repository = new PropertyService();
        }
        if (!loaded) {
            // When both protocols are bound, the register protocol takes precedence and the room
            // load is not started.
            if (registerProtocol != null) {
                subscription = repository.getCommunityList() // 获取首个小区
                        .map(new Function<ApiResponse, PageResult>() {
                            @Override
                            public PageResult apply(ApiResponse response) throws Exception {
                                return parseCommunityResponse(response);
                            }
                        })
                        .compose(SchedulerTransformers.<PageResult>ioMainTransformer())
                        .subscribe(
                                new Consumer<PageResult>() {
                                    @Override
                                    public void accept(PageResult page) throws Exception {
                                        onCommunitiesLoaded(page);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        onCommunityLoadError(e);
                                    }
                                });
            } else if (visitDetail != null) {
                subscription = repository.getPersonRooms(visitDetail.getRegionCode())
                        .map(new Function<ApiResponse, List>() {
                            @Override
                            public List apply(ApiResponse response) throws Exception {
                                return parseRoomResponse(response);
                            }
                        })
                        .compose(SchedulerTransformers.<List>ioMainTransformer())
                        .subscribe(
                                new Consumer<List>() {
                                    @Override
                                    public void accept(List list) throws Exception {
                                        onRoomsLoaded(list);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) throws Exception {
                                        onRoomLoadError(e);
                                    }
                                });
            }
        }
    }

    private static PageResult parseCommunityResponse(ApiResponse response) throws Exception {
        return (PageResult) ResponseHandler.getOrThrow(response, true);
    }

    private void onCommunitiesLoaded(PageResult page) throws Exception {
        loaded = true;
        List communities = page.getList();
        if (!CollectionUtils.isEmpty(communities)) {
            // The first community becomes the selection, which also reports the parameters to the
            // register listener. An empty list selects nothing, which clears the owner and both
            // texts.
            registerProtocol.setCommunity((CommunityItem) communities.get(0));
        } else {
            registerProtocol.setCommunity(null);
        }
    }

    private void onCommunityLoadError(Throwable e) throws Exception {
        loaded = true;
        // Clearing the community on failure still triggers a refresh, so the listener receives an
        // empty parameter map.
        registerProtocol.setCommunity(null);
    }

    private static List parseRoomResponse(ApiResponse response) throws Exception {
        // A null page or a null list becomes an empty list, so onRoomsLoaded shows nothing instead
        // of failing.
        PageResult page = (PageResult) ResponseHandler.getOrThrow(response);
        if (page == null || page.getList() == null) {
            return Collections.emptyList();
        } else {
            return page.getList();
        }
    }

    private void onRoomsLoaded(List rooms) throws Exception {
        loaded = true;
        StringBuilder sb = new StringBuilder(); // 小区清单
        for (Object item : rooms) {
            RoomItem room = (RoomItem) item;
            // Only rooms whose check status is 1 contribute a community name.
            if (room.getCheckStatus() != 1) {
                continue;
            }
            String pathName = room.getRoomPathName();
            if (TextUtils.isEmpty(pathName)) {
                continue;
            }
            String[] divisions = RoomDisplayUtils.splitNameParts(pathName);
            // The first part of the split room path is taken as the community name.
            String communityName = divisions[0];
            // Duplicates are found by searching the joined text for the whole comma-delimited
            // name, so only an identical name is skipped.
            if (!TextUtils.isEmpty(communityName) && ("," + sb).indexOf("," + communityName + ",") == -1) {
                sb.append(communityName);
                sb.append(",");
            }
        }
        // 回显小区
        if (sb.length() > 0) {
            // Example: approved rooms in communities A, B and A build "A,B,", which is shown as
            // "A,B". This branch only runs after a visit detail load, so visitDetail is set here.
            visitDetail.getCommunityView().setText(sb.subSequence(0, sb.length() - 1)); // 去掉最后的逗号
        }
    }

    private void onRoomLoadError(Throwable e) throws Exception {
        // A failed room load leaves the community view with whatever text it already had.
        loaded = true;
    }

    @Override
    public void onDestroy() {
        cancelSubscription();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (registerProtocol != null) {
                    registerProtocol.setCommunity(data.<CommunityItem>getParcelableExtra("data_community"));
                }
                break;
            case 2:
                if (registerProtocol != null) {
                    registerProtocol.setOwner(data.<OwnerItem>getParcelableExtra("data_owner"));
                }
                break;
            case 3:
                RoomItem room = data.getParcelableExtra("result_room_info");
                if (roomProtocol != null) {
                    roomProtocol.setRoom(room);
                }
                break;
        }
    }
}
