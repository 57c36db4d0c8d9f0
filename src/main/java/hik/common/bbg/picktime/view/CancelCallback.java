package hik.common.bbg.picktime.view;

/**
 * Called when the user cancels a picker.
 */
public interface CancelCallback {
    void onCancel();
}
