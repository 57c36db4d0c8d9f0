/*
 * Int constants for a task's execution type: scene, item or template.
 */
package hik.business.bbg.pephone.videotask.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ExecType {
    int EXECTYPE_SCENE = 1;
    int EXECTYPE_ITEM = 2;
    int EXECTYPE_TEMPLATE = 3;
}
