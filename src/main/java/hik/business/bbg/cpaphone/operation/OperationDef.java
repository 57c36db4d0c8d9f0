/*
 * Keeps a static table that maps integer operation keys to a title, description and category for
 * the operation log. The table is filled once in the static initializer when the class loads, and
 * OperationLogger looks definitions up by key. Instances cannot change after construction.
 */
package hik.business.bbg.cpaphone.operation;

import android.util.SparseArray;

/**
 * Description : 操作日志的key
 */
public class OperationDef {

    /**
     * The logger passes the title as its own argument, uses the description as the message and
     * sends the category as the log category.
     */
    private String title;
    private String description;
    private String category;
    /**
     * 操作的key -> 操作标题、操作描述、操作分类
     */
    public static final SparseArray<OperationDef> operations = new SparseArray<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Values are stored as given with no null check. There are no setters, so an entry is fixed
     * once created.
     */
    public OperationDef(String title, String description, String category) {
        this.title = title;
        this.description = description;
        this.category = category;
    }

    static {
        //房屋管理-获取房间列表，分类：房屋
        operations.put(1, new OperationDef("房屋管理", "获取房间列表", "房屋"));
        //删除房屋-删除房屋，分类：房屋
        operations.put(2, new OperationDef("删除房屋", "删除房屋", "房屋"));
        //新增房屋-新增房屋，分类：房屋
        operations.put(3, new OperationDef("新增房屋", "新增房屋", "房屋"));
        //二维码通行-生成业主通行二维码，分类：通行二维码
        operations.put(4, new OperationDef("二维码通行", "生成业主通行二维码", "通行二维码"));

        //房屋管理-获取社区列表，分类：房屋
        operations.put(5, new OperationDef("房屋管理", "获取社区列表", "房屋"));
        //物业一键呼叫-获取可呼叫物业列表，分类：物业电话
        operations.put(6, new OperationDef("物业一键呼叫", "获取可呼叫物业列表", "物业电话"));

        //住户审核-户主通过申请，分类：租户
        operations.put(7, new OperationDef("住户审核", "户主通过申请", "租户"));
        //住户审核-户主不通过申请，分类：租户
        operations.put(113, new OperationDef("住户审核", "户主不通过申请", "租户"));
        //添加住户-户主添加住户，分类：住户
        operations.put(8, new OperationDef("添加住户", "户主添加住户", "住户"));
        //解绑-户主解绑租户，分类：租户
        operations.put(9, new OperationDef("解绑", "户主解绑租户", "租户"));

        //续租-租户续租，分类：房屋
        operations.put(10, new OperationDef("续租", "租户续租", "房屋"));
        //重新提交-重新提交房屋申请，分类：房屋
        operations.put(11, new OperationDef("重新提交", "重新提交房屋申请", "房屋"));
        //人脸采集-获取人脸详情，分类：人脸数据
        operations.put(12, new OperationDef("人脸采集", "获取人脸详情", "人脸数据"));
        //人脸采集-获取人脸图片请求地址，分类：人脸数据
        operations.put(13, new OperationDef("人脸采集", "获取人脸图片请求地址", "人脸数据"));
        //人脸采集-获取人脸图片地址，分类：人脸数据
        operations.put(14, new OperationDef("人脸采集", "获取人脸图片地址", "人脸数据"));
        //住户审核-获取审核列表，分类：审核列表
        operations.put(15, new OperationDef("住户审核", "获取审核列表", "审核列表"));
        //切换房屋-业主切换房屋，分类：房屋
        operations.put(16, new OperationDef("切换房屋", "业主切换房屋", "房屋"));
        //人脸采集-提交人脸验证，分类：人脸数据
        operations.put(17, new OperationDef("人脸采集", "提交人脸验证", "人脸数据"));
    }
}
