package hik.business.bbg.cpaphone.views.indexbar;

import java.util.List;

/**
 * <p>Adapter interface for working with {@link ZSideBar}.<br/>
 */

public interface IndexableAdapter {
    /**
     * 获取索引项列表
     *
     * @return List<Indexable>
     */
    List<Indexable> getIndexItems();
}
