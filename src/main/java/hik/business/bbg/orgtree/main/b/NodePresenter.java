/*
 * Presenter that loads one page of nodes off the main thread and delivers it to a weakly held
 * view. loadNodes runs the data loader on an io thread, turns a missing loader or a null page into
 * an error, and hands the result or error to the view on the main thread, dropping it if the view
 * is gone. attachView and setDataLoader must be called before loadNodes; detach cancels the stored
 * request and releases the view.
 */
package hik.business.bbg.orgtree.main.b;

import android.content.Context;

import hik.business.bbg.orgtree.R;
import hik.business.bbg.orgtree.main.OrgTreeDataLoader;
import hik.business.bbg.orgtree.main.a.NodeListPage;
import hik.business.bbg.orgtree.main.a.OrgNode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NodePresenter implements OrgTreeContract.Presenter {

    private WeakReference<OrgTreeContract.View> viewRef;
    private Disposable disposable;
    private Context appContext;
    private OrgTreeDataLoader dataLoader;

    public NodePresenter(Context context) {
        // Keeps the application context so the presenter does not hold the activity itself.
        appContext = context.getApplicationContext();
    }

    @Override
    public void attachView(OrgTreeContract.View view) {
        viewRef = new WeakReference<>(view);

    }

    @Override
    public void setDataLoader(OrgTreeDataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    @Override
    public void detach() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public OrgTreeContract.View getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public void loadNodes(OrgNode parent, int pageNo, int pageSize) {
        // Each call replaces the stored subscription, so detach cancels only the most recent
        // request.
        disposable = Single.create((SingleEmitter<NodeListPage> emitter) -> fetchNodes(parent, pageNo, pageSize, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNodesLoaded, this::onError);
    }

    /**
     * Runs on the io thread; an exception thrown by getNodeList is routed by Single.create to
     * onError, the same as the explicit errors here.
     */
    private void fetchNodes(OrgNode parent, int pageNo, int pageSize, SingleEmitter<NodeListPage> emitter) throws Exception {
        if (dataLoader == null) {
            emitter.onError(new Exception("数据加载器为空"));
            return;
        }
        NodeListPage result = dataLoader.getNodeList(parent, pageNo, pageSize);
        if (result == null) {
            emitter.onError(new Exception(appContext.getString(R.string.bbg_orgtree_response_null)));
            return;
        }
        emitter.onSuccess(result);
    }

    private void onNodesLoaded(NodeListPage listPage) throws Exception {
        if (isViewAttached()) {
            List<OrgNode> nodes = listPage.getNodes();
            // 视图可能向列表中插入"全部"节点，需为可修改的列表
            getView().showNodes(nodes == null ? new ArrayList<>() : nodes, listPage.isHasMore());
        }
    }

    private void onError(Throwable throwable) throws Exception {
        if (isViewAttached()) {
            // The message may be null if the exception carries none.
            getView().showError(throwable.getMessage());
        }
    }
}
