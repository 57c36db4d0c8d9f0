// Stand-in for ISMSPlayerLib of the closed video player SDK (hik.common.isms.player): the one-time start of the
// native player library. Nothing native is loaded here; it only records that a module started it.
package hik.common.isms.player;

public final class ISMSPlayerLib {
    private static volatile boolean initialized;
    private static volatile boolean debug;

    private ISMSPlayerLib() {
    }

    /** Starts the player library once per process; later calls only update the log flag. */
    public static void init(boolean printLog) {
        debug = printLog;
        initialized = true;
    }

    /** Whether the EZVIZ part of the player logs; only recorded here. */
    public static void setPrintEZ(boolean print) {
        printEZ = print;
    }

    private static volatile boolean printEZ;

    public static boolean isInitialized() {
        return initialized;
    }
}
