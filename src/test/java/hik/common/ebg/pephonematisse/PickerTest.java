/*
 * The tests open the album picker through its builder and check that MatisseActivity is started
 * for a result. With nothing picked, its done button returns RESULT_OK and an empty URI list.
 * SelectedItemCollection keeps the maximum and the order numbers, and obtainResult reads the
 * chosen items back as content URIs from the result intent.
 */
package hik.common.ebg.pephonematisse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import hik.common.ebg.pephonematisse.internal.entity.Item;
import hik.common.ebg.pephonematisse.internal.model.SelectedItemCollection;
import hik.common.ebg.pephonematisse.ui.MatisseActivity;

/** The album picker as the offline submit screens open it. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void pickerOpensTheAlbumScreenAndItsResultIsRead() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // init runs before PhotoPicker.from, in the same order the submit screens use.
        ImagePicker.init(caller);
        PhotoPicker.from(caller).choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP), false)
                .countable(false).maxSelectable(3).forResult(102);
        // getNextStartedActivity hands back the intent that forResult started, and that intent
        // carries the chosen options.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), started.getComponent().getClassName());

        // The picker is built with that intent so it reads the caller's options.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView done = picker.findViewById(com.zhihu.matisse.R.id.tvRight);
        // With nothing selected, the button shows a count of 0 and is disabled.
        assertEquals("完成(0)", done.getText().toString());
        assertFalse(done.isEnabled());

        // onClick is called on the activity itself with the button as argument.
        picker.onClick(done);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<Uri> uris = ImagePicker.obtainResult(shadowOf(picker).getResultIntent());
        assertTrue(uris.isEmpty());
    }

    @Test
    public void selectionStopsAtTheMaximum() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Only configured, never started: the maxSelectable(2) set here is the limit the
        // collection below enforces.
        ImagePicker.from(caller).choose(MimeType.ofImage(), false).countable(true).maxSelectable(2);
        SelectedItemCollection selection = SelectedItemCollection.newInstance(caller);
        Item a = new Item(1, "image/jpeg", 10), b = new Item(2, "image/png", 10), c = new Item(3, "image/png", 10);
        assertTrue(selection.add(a));
        assertTrue(selection.add(b));
        // The third item is refused once two are selected.
        assertFalse(selection.add(c));
        // With counting on, b is numbered 2; after a is removed, b moves up to 1.
        assertEquals(2, selection.checkedNumOf(b));
        selection.remove(a);
        assertEquals(1, selection.checkedNumOf(b));
        ArrayList<Uri> uris = new ArrayList<>(selection.asListOfUri());
        // The URIs are put under the result key that obtainResult reads, and b's content URI comes
        // back first.
        assertEquals(b.getContentUri(), ImagePicker.obtainResult(new Intent().putParcelableArrayListExtra("extra_result_selection", uris)).get(0));
    }
}
