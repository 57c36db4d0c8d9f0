/*
 * Has no constructor, so every field is null until it is assigned or filled by a JSON parser.
 */
package hik.common.hi.framework.modulecompiler.info;

import java.util.List;

/**
 * 模块信息的 json 形式：模块名、包名及菜单
 */
public class ModuleProxyInfo {
    public String moduleName;
    public String modulePackage;
    public List<MenuProxyInfo> menuProxyInfoList;
}
