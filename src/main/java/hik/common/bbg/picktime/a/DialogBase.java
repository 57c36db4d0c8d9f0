/*
 * Gives the picker dialogs a shared frame. The subclass supplies a layout and binds its views,
 * while this class removes the dialog title and, once the dialog starts, docks its window to the
 * bottom of the screen at full width and content height.
 */
package hik.common.bbg.picktime.a;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the picker dialogs: a dialog fragment docked at the bottom of the screen, full width,
 * whose content is the subclass's layout; the subclass binds its views in bindViews.
 */
public abstract class DialogBase extends DialogFragment {

    protected abstract int getLayoutResId();

    protected abstract void bindViews(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // bindViews runs on the newly inflated view before it is returned, so subclasses can look
        // up its children at once.
        bindViews(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog gets its content, which is why
        // this is done at creation and not in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog. The window size is applied
        // here, after the dialog has been created and its content attached.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
