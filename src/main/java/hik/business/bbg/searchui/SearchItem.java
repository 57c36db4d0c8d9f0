package hik.business.bbg.searchui;

import androidx.annotation.NonNull;

/**
 *  搜索项数据接口
 */
public interface SearchItem {
  /**
   * 获取item的title与subTitle内容
   */
  @NonNull
  String[] getDisplayText();

}
