package hik.business.bbg.hipublic.base.filter;

/**
 * Another name under which callers use the emoji filter {@link CharInputFilter}; it adds nothing.
 */
public class ActivityNavigator extends CharInputFilter {
}
