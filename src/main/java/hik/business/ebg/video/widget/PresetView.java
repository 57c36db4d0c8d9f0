/*
 * Builds its UI in code: an input row with an add button, then one row per preset point with its
 * label and rename and delete buttons. Every button only hands a PresetPoint to one of four
 * optional listeners; nothing here changes presetPoints, so rows change only when the host calls
 * setPresetPoints again. Add and rename use the trimmed typed name and pass null when it is empty.
 * A new point is numbered one above the largest index.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 预置点面板: the camera's preset points, each one called by a tap, renamed to the typed name or deleted,
 * and a field to add the typed name as a new point. The panel only reports the wishes to its listeners;
 * the list changes through setPresetPoints.
 */
public class PresetView extends LinearLayout {
    private final List<PresetPoint> presetPoints = new ArrayList<>();
    private final EditText nameInput;
    private final LinearLayout list;
    private PresetCreateListener createListener;
    private PresetSaveListener saveListener;
    private PresetUpdateListener updateListener;
    private PresetDeleteListener deleteListener;

    public PresetView(Context context) {
        this(context, null);
    }

    public PresetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        nameInput = new EditText(context);
        nameInput.setHint("预置点名称");
        // Width 0 with weight 1 lets the input take the width left beside the add button.
        inputRow.addView(nameInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button add = new Button(context);
        add.setText("添加");
        // Fires with null when nothing is typed; the input is not cleared afterwards.
        add.setOnClickListener(v -> {
            if (createListener != null) {
                createListener.onCreate(typedPoint(nextIndex()));
            }
        });
        inputRow.addView(add);
        addView(inputRow);
        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        addView(list);
    }

    /** The typed name as a point of the given number; null when nothing is typed. */
    private PresetPoint typedPoint(int index) {
        String name = nameInput.getText().toString().trim();
        // Whitespace alone counts as empty after trim.
        return name.isEmpty() ? null : new PresetPoint(index, name);
    }

    /**
     * Gaps are not filled: indices 1, 2, 5 give 6, and an empty list gives 1.
     */
    private int nextIndex() {
        int max = 0;
        for (PresetPoint p : presetPoints) {
            max = Math.max(max, p.getIndex());
        }
        return max + 1;
    }

    /**
     * The live list: changing it directly does not rebuild the rows.
     */
    public List<PresetPoint> getPresetPoints() {
        return presetPoints;
    }

    public void setPresetPoints(List<PresetPoint> points) {
        // null clears the panel; all rows are then rebuilt from scratch.
        presetPoints.clear();
        if (points != null) {
            presetPoints.addAll(points);
        }
        list.removeAllViews();
        for (PresetPoint point : presetPoints) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(getContext());
            name.setText(point.getIndex() + "  " + point.getName());
            // Each lambda captures its row's point, so it reports the point as it was at the last
            // setPresetPoints.
            name.setOnClickListener(v -> {
                if (saveListener != null) saveListener.onSave(point);
            });
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            Button rename = new Button(getContext());
            rename.setText("修改");
            rename.setOnClickListener(v -> {
                // Sends a new point with the same index and the typed name, or null when the input
                // is blank.
                if (updateListener != null) updateListener.onUpdate(typedPoint(point.getIndex()));
            });
            row.addView(rename);
            Button delete = new Button(getContext());
            delete.setText("删除");
            delete.setOnClickListener(v -> {
                // Delete reports the row's point unchanged.
                if (deleteListener != null) deleteListener.onDelete(point);
            });
            row.addView(delete);
            list.addView(row);
        }
    }

    /**
     * Setters return this for chaining; null turns that action off.
     */
    public PresetView setCreateListener(PresetCreateListener listener) {
        createListener = listener;
        return this;
    }

    public PresetView setSaveListener(PresetSaveListener listener) {
        saveListener = listener;
        return this;
    }

    public PresetView setUpdateListener(PresetUpdateListener listener) {
        updateListener = listener;
        return this;
    }

    public PresetView setDeleteListener(PresetDeleteListener listener) {
        deleteListener = listener;
        return this;
    }

    /**
     * The setOn… methods are aliases for the four setters above.
     */
    public PresetView setOnAddPresetListener(PresetCreateListener listener) {
        return setCreateListener(listener);
    }

    public PresetView setOnCallPresetListener(PresetSaveListener listener) {
        return setSaveListener(listener);
    }

    public PresetView setOnModifyPresetListener(PresetUpdateListener listener) {
        return setUpdateListener(listener);
    }

    public PresetView setOnDeletePresetListener(PresetDeleteListener listener) {
        return setDeleteListener(listener);
    }

    /** 新建预置点 */
    public interface PresetCreateListener {
        void onCreate(PresetPoint presetPoint);
    }

    /** 调用预置点 */
    public interface PresetSaveListener {
        void onSave(PresetPoint presetPoint);
    }

    /** 重命名预置点 */
    public interface PresetUpdateListener {
        void onUpdate(PresetPoint presetPoint);
    }

    /** 删除预置点 */
    public interface PresetDeleteListener {
        void onDelete(PresetPoint presetPoint);
    }

    /** A preset point: its number on the camera and its name. */
    public static class PresetPoint {
        /**
         * index is the number shown before the name and the one nextIndex compares.
         */
        private final int index;
        private final String name;

        public PresetPoint(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }
}
