package hik.common.bbg.picktime.b;

/**
 * 可选择接口。定义可选择对象的标题和选项获取方法。
 */
public interface Selectable {
    
    /**
     * 获取标题
     * @return 标题
     */
    String getTitle();

    /**
     * 获取选项列表
     * @return 选项字符串数组
     */
    String[] getOptions();
}
