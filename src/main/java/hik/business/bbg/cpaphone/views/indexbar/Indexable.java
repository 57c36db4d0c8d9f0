package hik.business.bbg.cpaphone.views.indexbar;

/**
 * <p>A data object interface for working with {@link ZSideBar}.<br/>
 */

public interface Indexable {

    /**
     * 获取首字母
     *
     * @return 首字母
     */
    public String getSortLetter();

    /**
     * 设置首字母
     *
     * @param letters 排序字母
     */
    public void setSortLetter(String letters);

}
