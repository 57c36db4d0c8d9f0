/*
 * Shows a white, centred column with one text line for each non-empty string the caller passed to
 * newInstance, covering whatever lies below it. A tap anywhere removes the fragment from its
 * manager and then calls the retry listener, which is set separately through setOnRetryListener.
 */
package hik.bussiness.isms.vmsphone;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * The page of a play error: the message, the camera and the request details (lines given by the
 * caller); tapping it closes it and tells the retry listener.
 */
public class ErrorFragment extends Fragment {
    private static final String KEY_LINES = "lines";
    private static final String KEY_TAG = "tag";
    private OnRetryListener onRetryListener;

    public interface OnRetryListener {
        void onRetry(View v);
    }

    /**
     * The lines go into the arguments Bundle, so they are read again whenever the view is rebuilt.
     */
    public static ErrorFragment newInstance(ArrayList<String> lines, String tag) {
        ErrorFragment fragment = new ErrorFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_LINES, lines);
        args.putString(KEY_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // Being clickable makes the layout consume touches, so taps do not reach the views beneath
        // it.
        layout.setClickable(true);
        // With no arguments or no list, the page stays blank but still closes on tap.
        ArrayList<String> lines = getArguments() == null ? null : getArguments().getStringArrayList(KEY_LINES);
        if (lines != null) {
            for (String line : lines) {
                if (line != null && !line.isEmpty()) {
                    TextView text = new TextView(inflater.getContext());
                    text.setText(line);
                    layout.addView(text);
                }
            }
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state. The page is gone before onRetry is called.
                getFragmentManager().beginTransaction().remove(ErrorFragment.this).commitAllowingStateLoss();
                if (onRetryListener != null) {
                    onRetryListener.onRetry(v);
                }
            }
        });
        return layout;
    }
}
