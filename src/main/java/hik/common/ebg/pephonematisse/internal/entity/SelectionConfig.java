/*
 * Holds the options of the current selection in one process-wide instance that the picker entry
 * writes and the picker screens read. getCleanInstance resets every field to its default before
 * handing the instance out, and getInstance returns it as is. Because there is a single object, a
 * reset is seen by every holder of it at once.
 */
package hik.common.ebg.pephonematisse.internal.entity;

import android.content.pm.ActivityInfo;

import java.util.Set;

import hik.common.ebg.pephonematisse.MimeType;

/**
 * The options of the current selection, shared by the picker screens.
 */
public final class SelectionConfig {

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public boolean capture;
    public CaptureStrategy captureStrategy;

    private static final SelectionConfig INSTANCE = new SelectionConfig();

    private SelectionConfig() {
        reset();
    }

    public static SelectionConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Resets and returns the same object, so every earlier holder of getInstance sees the reset
     * too.
     */
    public static SelectionConfig getCleanInstance() {
        INSTANCE.reset();
        return INSTANCE;
    }

    private void reset() {
        mimeTypeSet = MimeType.ofImage();
        mediaTypeExclusive = true;
        // The default theme is AppCompat light without an action bar, until theme() sets another.
        themeId = androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
        orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        countable = false;
        maxSelectable = 1;
        capture = false;
        captureStrategy = null;
    }

    public boolean singleSelectionModeEnabled() {
        // Single mode only when not counting and the limit is one; countable(true) with a limit of
        // one is not single mode.
        return !countable && maxSelectable == 1;
    }

    public boolean needOrientationRestriction() {
        // Only the unspecified value counts as no restriction; any other orientation, portrait
        // included, asks the screen to lock it.
        return orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
