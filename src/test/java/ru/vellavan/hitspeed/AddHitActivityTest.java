/*
 * Drives the hit types screen through its table and its editing fields. The table has a header row
 * and then one row for each type, with a lock or unlock icon. The name and description fields have
 * add, edit and clear buttons. The fields are built again for each test, so each test starts from
 * a newly set up screen. Changes are checked both in the table and in TypeOfHits, and the
 * long-press menu switches a type between locked and editable.
 */
package ru.vellavan.hitspeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hit types screen. */
@RunWith(RobolectricTestRunner.class)
public class AddHitActivityTest {
    private final AddHitActivity activity = Robolectric.buildActivity(AddHitActivity.class).setup().get();
    private final TableLayout table = activity.findViewById(R.id.table_layout_existing_hits);
    private final EditText name = activity.findViewById(R.id.edit_text_hit_name);
    private final EditText description = activity.findViewById(R.id.edit_text_hit_description);
    /**
     * Its constructor also inserts a user row; here it serves only its one() queries.
     */
    private final TrainingData data = new TrainingData();

    /**
     * Child 0 is the header, so row 1 is the first hit type.
     */
    private TableRow row(int number) {
        return (TableRow) table.getChildAt(number);
    }

    /**
     * The third child of a row holds the icon; the mipmap it was created from tells locked from
     * editable.
     */
    private int icon(int number) {
        return shadowOf(((ImageView) row(number).getChildAt(2)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The description is always the same, so only the name decides whether a save is accepted.
     */
    private void save(String hitName) {
        name.setText(hitName);
        description.setText("Step and hit");
        activity.findViewById(R.id.btn_add_hit).performClick();
    }

    /**
     * Checks the first menu item's label before clicking it, so a menu that offers something else
     * fails here instead of acting.
     */
    private void longPressAndChoose(int number, String item) {
        assertTrue(row(number).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(item, menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
    }

    @Test
    public void addEditAndLockHitTypes() {
        // Six built-in types under the header; the first shows locked and the sixth editable.
        assertEquals(Arrays.asList("N | Hit name", " 1 | Jab", " 2 | Cross", " 3 | Lead Hook", " 4 | Rear Hook",
                " 5 | Lead Uppercut", " 6 | Rear Uppercut"), TrainingData.rows(table));
        assertEquals(R.mipmap.lock_mini, icon(1));
        assertEquals(R.mipmap.unlock_mini, icon(6));

        save("Jab");
        assertEquals("This name is taken", ShadowToast.getTextOfLatestToast());
        save("Hop");
        assertEquals("The name needs at least 4 characters", ShadowToast.getTextOfLatestToast());
        // Both refused saves leave the header and six rows, seven children in all.
        assertEquals(7, table.getChildCount());
        save("Body Jab");
        // A valid name appends one row, numbered 7 after the six built-in types.
        assertEquals(8, table.getChildCount());
        assertEquals(" 7 | Body Jab", TrainingData.rows(table).get(7));
        assertEquals("Step and hit", data.one("SELECT _hit_description FROM TypeOfHits WHERE _hit_name='Body Jab'"));
        assertEquals(R.mipmap.unlock_mini, icon(7));

        // Selecting a row fills the fields but keeps the name disabled until the edit button is
        // pressed.
        row(7).performClick();
        assertEquals("Body Jab", name.getText().toString());
        assertFalse(name.isEnabled());
        activity.findViewById(R.id.btn_act_add_edit_hit_data).performClick();
        assertTrue(name.isEnabled());
        assertEquals("Change the data and press Save", ((TextView) activity.findViewById(R.id.text_view_act_add_hit_header)).getText().toString());
        save("Body Cross");
        assertEquals(" 7 | Body Cross", TrainingData.rows(table).get(7));
        // Only one name matches 'Body%', so the save replaced the selected type instead of adding
        // a second one.
        assertEquals("1", data.one("SELECT COUNT(*) FROM TypeOfHits WHERE _hit_name LIKE 'Body%'"));

        activity.findViewById(R.id.btn_act_add_clear_hit_data).performClick();
        assertEquals("", name.getText().toString());
        assertTrue(name.isEnabled());
        // With no row selected there is nothing to edit, so the edit button is disabled.
        assertFalse(activity.findViewById(R.id.btn_act_add_edit_hit_data).isEnabled());

        // On the locked first type the menu offers MARK EDITABLE, which flips both its icon and
        // _is_editable. The next long-press offers DENY, which locks it again.
        longPressAndChoose(1, "MARK EDITABLE");
        assertEquals(R.mipmap.unlock_mini, icon(1));
        assertEquals("1", data.one("SELECT _is_editable FROM TypeOfHits WHERE _hit_name='Jab'"));
        longPressAndChoose(1, "DENY");
        assertEquals(R.mipmap.lock_mini, icon(1));

        activity.findViewById(R.id.btn_help_add_hits).performClick();
        StartActivityTest.assertDialog(activity, "Help", activity.getString(R.string.text_long_help_add_hit));
    }

    @Test
    public void aLockedHitTypeIsNotEdited() {
        // Row 2 is the built-in Cross. The edit button refuses it and leaves both the name field
        // and the save button disabled.
        row(2).performClick();
        assertEquals("Cross", name.getText().toString());
        activity.findViewById(R.id.btn_act_add_edit_hit_data).performClick();
        assertEquals("This hit type is locked: mark it editable first", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isEnabled());
        assertFalse(activity.findViewById(R.id.btn_add_hit).isEnabled());
    }
}
