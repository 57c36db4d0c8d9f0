package hik.business.bbg.pephone.commonlib.widget.lettersidebar.viewholder;

/**
 * Row holder of a {@link hik.business.bbg.pephone.commonlib.widget.lettersidebar.adapter.BaseSortListViewAdapter};
 * kept as the convert view's tag.
 */
public class BaseViewHolder {
}
