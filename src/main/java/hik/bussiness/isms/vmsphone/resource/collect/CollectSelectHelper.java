package hik.bussiness.isms.vmsphone.resource.collect;

/**
 * Joins a {@link CollectSelectView} inflated from a layout to its presenter.
 */
public class CollectSelectHelper {
    private final CollectPresenter presenter;

    public CollectSelectHelper(CollectSelectView view) {
        presenter = new CollectPresenter(view);
    }

    public CollectSelectHelper setResourceType(String type) {
        presenter.setResourceType(type);
        return this;
    }
}
