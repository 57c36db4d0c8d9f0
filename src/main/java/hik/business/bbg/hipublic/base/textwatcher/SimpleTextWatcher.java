package hik.business.bbg.hipublic.base.textwatcher;

/**
 * Another name under which callers use {@link hik.business.bbg.hipublic.base.watcher.SimpleTextWatcher}.
 */
public class SimpleTextWatcher extends hik.business.bbg.hipublic.base.watcher.SimpleTextWatcher {
}
