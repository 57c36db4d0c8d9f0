/*
 * CLASS retention keeps this annotation in the class files for processors and bytecode tools, but
 * it cannot be read through reflection at run time.
 */
package hik.common.hi.framework.modulecompiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明模块名及菜单（key、图标、Tab 图标，按序一一对应）；与模块的 HiModuleInfo$$HiProxy 保持一致
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface HiModuleAnnotation {
    String moduleName();

    /**
     * The empty default means a module declares no menus.
     */
    String[] menuKey() default {};

    String[] menuImage() default {};

    String[] menuTabImage() default {};
}
