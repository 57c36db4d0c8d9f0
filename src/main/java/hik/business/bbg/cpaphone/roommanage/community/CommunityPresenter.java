/*
 * Loads community regions from PropertyService and passes them to the view as one flat list. On
 * success the list starts with up to three clones of recently used communities marked with the
 * sort letter "$". After them comes every community the page returned, so a recent one shows
 * twice: once in the history group and once under its own letter. Both outcomes log operation 5
 * with a success flag, and an error reaches the view as the exception's message.
 */
package hik.business.bbg.cpaphone.roommanage.community;

import android.content.Context;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;
import hik.business.bbg.publicbiz.model.PageResult;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CommunityPresenter extends MvpBasePresenter<CommunityContract.ICommunityView> implements CommunityContract.ICommunityPresenter {
    private PropertyService repository = new PropertyService();

    public CommunityPresenter(Context context) {
        super(context);
    }

    public void loadCommunities() {
        repository.getCommunityRegions(null, String.valueOf(2))
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver.DataObserver<PageResult<AreaNode>>() {
                    @Override
                    public void onError(Disposable d, ApiException e) {
                        OperationLogger.logOperation(5, false);
                        getView().showError(e.getMessage());
                    }

                    @Override
                    protected void onData(Disposable d, PageResult<AreaNode> result) {
                        // When the page list is null or empty, this stays empty and is still shown
                        // and logged as a success, so the screen falls back to its empty view.
                        List<AreaNode> data = new LinkedList<>();
                        List<AreaNode> list = result.getList();
                        if (list != null && !list.isEmpty()) {

                            // Up to three recently used communities go first, grouped under the "$" header
                            Set<String> myRegionIds = CpaPreferences.getInstance().getRegionIds();
                            // When no region ids are saved, the history group is skipped and only
                            // the full list is shown.
                            if (myRegionIds != null) {
                                List<AreaNode> myCommunities = new ArrayList<>();
                                for (AreaNode areaNode : list) {
                                    String id = areaNode.getRegionId();
                                    if (id == null || !myRegionIds.contains(id)) continue;

                                    // The node is cloned so that setting "$" does not change the
                                    // original node, which is also added below under its own
                                    // letter.
                                    AreaNode community = areaNode.clone();
                                    community.setSortLetter("$");
                                    myCommunities.add(community);
                                    // Copies follow the page's order, not the saved order. With
                                    // saved ids A, B, C, D and a page ordered D, C, B, A, the
                                    // copies are D, C and B, and A shows only under its letter.
                                    if (myCommunities.size() >= 3) {
                                        break;
                                    }
                                }
                                data.addAll(myCommunities);
                            }
                            data.addAll(list);
                        }
                        OperationLogger.logOperation(5, true);
                        getView().showCommunities(data);
                    }
                });
    }
}
