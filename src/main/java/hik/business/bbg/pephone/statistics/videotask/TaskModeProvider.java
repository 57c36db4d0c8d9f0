/*
 * Holds one process-wide integer task mode, shared through a lazily created singleton; -1 means no
 * mode is set, and clean() restores that value.
 */
package hik.business.bbg.pephone.statistics.videotask;

public class TaskModeProvider {

    public static TaskModeProvider INSTANCE;

    public int taskMode = -1;

    private TaskModeProvider() {

    }

    public static TaskModeProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TaskModeProvider();
        }
        return INSTANCE;
    }

    public int provideTaskMode() {
        return taskMode;
    }

    public void injectTaskMode(int model) {
        taskMode = model;
    }

    public void clean() {
        taskMode = -1;
    }

}
