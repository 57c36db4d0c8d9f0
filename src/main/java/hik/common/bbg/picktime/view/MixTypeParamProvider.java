package hik.common.bbg.picktime.view;

import hik.common.bbg.picktime.MixTypeLayout;

/**
 * 混合样式参数提供接口
 */

public interface MixTypeParamProvider {

    /**
     * 获取混合样式参数
     * @return 参数配置
     */
    MixTypeLayout.MixTypeConfig getMixTypeParam();
}
