package hik.business.bbg.hipublic.base;

/**
 * Another name under which callers use {@link BaseFragment}; it adds nothing.
 */
public abstract class HiBaseFragment extends BaseFragment {
}
