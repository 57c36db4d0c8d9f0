package hik.business.bbg.pephone.commonlib.widget.lettersidebar.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field of a {@link hik.business.bbg.pephone.commonlib.widget.lettersidebar.entity.SortModel}
 * whose text gives the sort letter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Letter {
    boolean isSortField() default false;
}
