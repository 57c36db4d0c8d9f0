package hik.business.bbg.hipublic.log;

/**
 * Another name under which callers log through {@link Logger2}.
 */
public final class HiLogger {
    private HiLogger() {
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }
}
