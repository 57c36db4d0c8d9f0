package hik.business.bbg.pephone.search;

import java.util.List;

/**
 * description: 搜索历史记录, 需要实现记录读取/保存/删除全部等方法
 */
public interface ISearchHistory {
    /**
     * 历史记录最大数量
     */
    int getMaxCount();

    /**
     * 告诉UI层当前搜索历史有没有更新.
     *
     * @param filter : 搜索条件过滤
     *
     * @return 结果为 null, 表示没有变化. 否则是对应的记录
     */
    List<String> update(String filter);

    /**
     * 加载历史纪录
     */
    List<String> getHistoryRecordList();

    /**
     * 删除
     */
    void del(String text);

    /**
     * 新增
     */
    void add(String text);

    /**
     * 清空
     */
    void clear();
}
