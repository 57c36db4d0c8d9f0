/*
 * Backs the collect picker. It loads pages of collected local items of the current resource type
 * from the shared ResourceDataSource and passes them to the view, but only while view.isActive()
 * holds. It also keeps a pending selection of local and remote items. collectToAll writes that
 * selection under a chosen parent, and canCollect checks it against a limit of 16, the same number
 * used as the page size.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import hik.bussiness.isms.vmsphone.data.DataSourceProvider;
import hik.bussiness.isms.vmsphone.data.ResourceDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

public class CollectPresenter implements CollectContract.CollectPresenterContract {

	/**
	 * Both lists are private copies: the setters clear them and copy the given items in.
	 */
	private CollectContract.CollectViewContract view;
	private ResourceDataSource store;
	private List<LocalResource> localResources = new ArrayList<>();
	private List<ResourceBean> remoteResources = new ArrayList<>();

	/**
	 * Defaults to "preview" and is passed as the type argument to every data-source call, so
	 * changing it switches which collection is read and written.
	 */
	private String resourceType = "preview";


	public CollectPresenter(CollectContract.CollectViewContract view) {
		this.view = view;

		// The data source comes from DataSourceProvider once, at construction.
		store = DataSourceProvider.getDataSource();

		// Registers with the view so that the view can call back into this presenter.
		this.view.setPresenter(this);
	}

	@Override
	public void loadFirstPage() {
		// Pages are numbered from 0.
		loadPage(0);
	}

	@Override
	public String getResourceType() {
		return resourceType;
	}

	@Override
	public void setResourceType(String type) {
		resourceType = type;
	}

	@Override
	public void setRemoteResources(List<ResourceBean> data) {
		remoteResources.clear();
		// A null argument simply leaves the list empty.
		if (data != null) {
			remoteResources.addAll(data);
		}
	}

	@Override
	public void setLocalResources(List<LocalResource> data) {
		localResources.clear();
		if (data != null) {
			localResources.addAll(data);
		}
	}

	/**
	 * Requests 16 items of the given page. On error the view receives null rather than an empty
	 * list, so the view must treat null as no data. Both outcomes are dropped when the view is no
	 * longer active.
	 */
	@Override
	public void loadPage(int page) {
		//加载本地收藏
		store.loadCollectResources(resourceType, page, 16, new InfoCallback<List<LocalResource>>() {
			@Override
			public void onSuccess(List<LocalResource> data) {
				onLocalLoaded(data);
			}

			private void onLocalLoaded(List<LocalResource> data) {
				if (view.isActive()) {
					view.showLocalResources(data);
				}
			}

			@Override
			public void onError(final int errorCode, final String errorInfo) {
				if (view.isActive()) {
					view.showLocalResources(null);
				}
			}
		});
	}

	@Override
	public void collectLocal(LocalResource localResource) {
		store.collectResource(localResource, resourceType);
	}

	@Override
	public void collectToAll(final LocalResource localParent) {
		// Each list is written only if it has items; when both hold items, both are written under
		// the same parent.
		if (!localResources.isEmpty()) {
			store.collectLocalResources(localParent, localResources, resourceType);
		}
		if (!remoteResources.isEmpty()) {
			store.collectRemoteResources(localParent, remoteResources, resourceType);
		}
	}

	@Override
	public boolean isRegionCollected(String indexCode) {
		return store.isRegionCollected(indexCode, resourceType);
	}

	public boolean isCollected(String indexCode, String regionIndexCode) {
		return store.isCollected(indexCode, regionIndexCode, resourceType);
	}

	/**
	 * Counts how many items the parent would hold, skipping items already collected there.
	 * Example: with 3 local items of which 1 is already collected, and addCount 2, localCount = 3
	 * - 1 + 2 = 4. With no remote items, remoteCount takes 4, and 4 <= 16 gives true. If there are
	 * 20 remote items, none collected, remoteCount = 20 + 2 = 22 and the result is false whatever
	 * localCount is.
	 */
	@Override
	public boolean canCollect(LocalResource localParent, int addCount) {
		int localCount = 0;
		int remoteCount = 0;
		if (!localResources.isEmpty()) {
			localCount = countLocalOutside(localParent, addCount);
		} else {
			localCount = addCount;
		}
		if (!remoteResources.isEmpty()) {
			remoteCount = countRemoteOutside(localParent, addCount);
		} else {
			remoteCount = localCount;
		}
		return remoteCount <= 16;
	}

	/**
	 * A null parent is checked against the key "root_collect_parent"; otherwise the parent's
	 * region index code is used. The result is the number of items not yet collected there, plus
	 * addCount.
	 */
	private int countLocalOutside(LocalResource localParent, int addCount) {
		int realSize = 0;
		for (LocalResource localResource : localResources) {
			if (isCollected(localResource.getIndexCode(),
					localParent == null ? "root_collect_parent" : localParent.getRegionIndexCode())) {
				realSize++;
			}
		}
		return localResources.size() - realSize + addCount;
	}

	/**
	 * Same count as countLocalOutside, over the remote items.
	 */
	private int countRemoteOutside(LocalResource localParent, int addCount) {
		int realSize = 0;
		for (ResourceBean resourceBean : remoteResources) {
			if (isCollected(resourceBean.getIndexCode(),
					localParent == null ? "root_collect_parent" : localParent.getRegionIndexCode())) {
				realSize++;
			}
		}
		return remoteResources.size() - realSize + addCount;
	}

	@Override
	public int getCount(String indexCode, int type) {
		return store.getCount(indexCode, type, resourceType);
	}
}
