package hik.business.bbg.cpaphone.entry;

import android.content.Context;

/**
 * 权限校验接口
 */
public interface PermissionChecker {

    /**
     * 权限校验
     *
     * @param permission 权限标识
     * @return true 拥有权限，false 没有权限
     */
    boolean hasPermission(Context context, String permission);
}
