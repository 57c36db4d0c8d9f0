/*
 * Robolectric tests that put shared widgets into a bare activity and drive them only through their
 * public calls, checking what a user would see. The widgets are three buttons, a tag view, two
 * steppers and a period picker. Each test builds its own activity with host, creates widgets in
 * code, then asserts on colours, listener calls, measured sizes and values clamped to a range.
 */
package hik.hui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsabex.hui.stepper.HuiStepperTypeBackgroundCanEdit;
import com.dalsabex.hui.stepper.HuiStepperTypeRoundedRect;
import com.dalsabex.hui.view.huitagview.HuiTagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import hik.common.bbg.picktime.MixTypeLayout;
import hik.common.bbg.picktime.b.TimeType;
import hik.hui.button.HUIFABButton;
import hik.hui.button.HUIHyperlink;
import hik.hui.button.HUIPrimaryButton;

/** The rest of the widgets no screen opens (buttons, tag, steppers, statistics period picker), through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest2 {

    /**
     * Builds an activity through the full setup lifecycle and gives it a content view. A null
     * argument gets an empty LinearLayout, so views created in code only need the activity as
     * context; tests that need focus or layout attach their widget again with setContentView.
     */
    private static AppCompatActivity host(View content) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(content == null ? new LinearLayout(activity) : content);
        return activity;
    }

    @Test
    public void buttonsShowTheirColoursAndReportAClick() {
        AppCompatActivity activity = host(null);
        HUIPrimaryButton primary = new HUIPrimaryButton(activity);
        // Besides the white text, the current state of the background must be a GradientDrawable
        // filled with the given colour; any other drawable type makes the cast throw.
        primary.setPrimaryColor(Color.rgb(200, 100, 50));
        assertEquals(Color.WHITE, primary.getCurrentTextColor());
        assertEquals(Color.rgb(200, 100, 50),
                ((GradientDrawable) primary.getBackground().getCurrent()).getColor().getDefaultColor());
        // A one-element array lets the lambda count clicks, because it can only capture
        // effectively final locals.
        int[] clicks = {0};
        primary.setOnClickListener(v -> clicks[0]++);
        primary.performClick();
        assertEquals(1, clicks[0]);

        HUIHyperlink link = new HUIHyperlink(activity);
        assertEquals("a link made in code is brand coloured", Color.parseColor("#2080F7"), link.getCurrentTextColor());
        link.setEnabled(false);
        assertEquals(Color.rgb(34, 70, 105), link.getCurrentTextColor());

        HUIFABButton fab = new HUIFABButton(activity);
        int side = activity.getResources().getDimensionPixelSize(hik.hui.button.R.dimen.side_length);
        // AT_MOST 1080x1920 leaves plenty of room, so a width and height equal to the side
        // dimension show the FAB sizes itself to that dimension rather than to the bound.
        fab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assertEquals("a FAB made in code is square at its side length", side, fab.getMeasuredWidth());
        assertEquals(side, fab.getMeasuredHeight());
    }

    @Test
    public void tagTogglesReportsAndKeepsItsHeight() {
        AppCompatActivity activity = host(null);
        // The attributes are built in code: not deletable, and height type 1, which the assertion
        // below expects to measure 24dp high.
        HuiTagView tag = new HuiTagView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.dalsabex.hui.view.huitagview.R.attr.deleteable, "false")
                .addAttribute(com.dalsabex.hui.view.huitagview.R.attr.height_type, "1")
                .build());
        tag.setText("待处理");
        List<Boolean> states = new ArrayList<>();
        tag.setOnSelectListener((view, selected) -> states.add(selected));
        // Two taps must report true and then false, so each tap flips the selection, and the tag
        // stays visible.
        tag.performClick();
        tag.performClick();
        assertEquals(2, states.size());
        assertTrue(states.get(0));
        assertFalse(states.get(1));
        assertEquals(View.VISIBLE, tag.getVisibility());
        tag.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assertEquals(activity.getResources().getDimensionPixelSize(com.dalsabex.hui.view.huitagview.R.dimen.height_24dp),
                tag.getMeasuredHeight());

        // With no attributes the tag is expected to be deletable, so a tap hides it as INVISIBLE
        // rather than toggling it.
        HuiTagView deletable = new HuiTagView(activity, null);
        deletable.setOnSelectListener((view, selected) -> states.add(selected));
        deletable.performClick();
        assertEquals("a deletable tag hides once tapped", View.INVISIBLE, deletable.getVisibility());
    }

    @Test
    public void otherSteppersStepAndKeepTheirBounds() {
        AppCompatActivity activity = host(null);
        HuiStepperTypeRoundedRect rect = new HuiStepperTypeRoundedRect(activity);
        List<Number> values = new ArrayList<>();
        rect.setOnStepperChangeListener(values::add);
        TextView rectText = rect.findViewById(com.dalsabex.hui.stepper.R.id.stepper_rounder_rect_content);
        // One tap on add must show 2 and pass 2 to the listener: the default value plus one step
        // gives 2.
        rect.findViewById(com.dalsabex.hui.stepper.R.id.stepper_add).performClick();
        assertEquals("2", rectText.getText().toString());
        assertEquals(2, values.get(0).intValue());

        HuiStepperTypeBackgroundCanEdit edit = new HuiStepperTypeBackgroundCanEdit(activity);
        // Attached as content so the field can take and lose focus; the value is checked once
        // focus leaves.
        activity.setContentView(edit);
        EditText field = edit.getContentView();
        field.requestFocus();
        field.setText("250");
        // Runs work posted to the main looper before focus moves, and again after, so the clamp is
        // applied before the assertion.
        ShadowLooper.idleMainLooper();
        field.clearFocus();
        ShadowLooper.idleMainLooper();
        assertEquals("typed above the maximum is held at 100", "100", field.getText().toString());
        // At the maximum of 100 the add button is expected to be disabled.
        assertFalse(edit.findViewById(com.dalsabex.hui.stepper.R.id.stepper_add).isEnabled());
        field.requestFocus();
        field.setText("");
        field.clearFocus();
        ShadowLooper.idleMainLooper();
        assertEquals("an empty entry falls back to the minimum", "0", field.getText().toString());
    }

    @Test
    public void periodPickerStepsBackAndStopsAtToday() {
        AppCompatActivity activity = host(null);
        MixTypeLayout picker = new MixTypeLayout(activity);
        // Attaching and idling lets posted set-up run; the picker then starts on the day period
        // ending today.
        activity.setContentView(picker);
        ShadowLooper.idleMainLooper();
        assertEquals(TimeType.DAY, picker.getCurrentPeriodType());
        List<String> prev = new ArrayList<>();
        List<String> next = new ArrayList<>();
        picker.setPrevAction((type, period, start, end) -> prev.add(start + "~" + end));
        picker.setNextAction((type, period, start, end) -> next.add(start + "~" + end));
        View prevButton = picker.findViewById(hik.common.bbg.picktime.R.id.iv_prev);
        View nextButton = picker.findViewById(hik.common.bbg.picktime.R.id.iv_next);
        // Trace: next starts disabled and a tap on it gives no callback; one step back gives one
        // prev callback and enables next; one step forward gives one next callback, returns to
        // today and disables next again, and the two reported ranges differ.
        assertFalse("no day after today", nextButton.isEnabled());
        nextButton.performClick();
        assertTrue(next.isEmpty());
        prevButton.performClick();
        assertEquals(1, prev.size());
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        assertEquals(1, next.size());
        assertFalse(nextButton.isEnabled());
        assertFalse(prev.get(0).equals(next.get(0)));
    }
}
