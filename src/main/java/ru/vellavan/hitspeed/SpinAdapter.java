package ru.vellavan.hitspeed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Objects;

/**
 * Feeds an array of SensitivityClass items to a spinner: the count and items come straight from
 * the array and each position doubles as its id. Two linear lookups search the same array, one by
 * level and one by name.
 */
public class SpinAdapter extends ArrayAdapter<SensitivityClass> {
    private Context context;
    private SensitivityClass[] values;

    public SpinAdapter(Context context, int textViewResourceId, SensitivityClass[] values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return this.values.length;
    }

    @Override
    public SensitivityClass getItem(int position) {
        return this.values[position];
    }

    /**
     * Returns the matched level itself, not its position: for levels {1, 2, 3}, getElement(2)
     * returns 2 and getElement(5) falls through to 0.
     */
    public int getElement(int level) {
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i].getSensitivityLevel() == level) {
                return this.values[i].getSensitivityLevel();
            }
        }
        return 0;
    }

    /**
     * Returns the first item whose name matches under Objects.equals, so a null name matches a
     * null-named item; returns null if nothing matches.
     */
    public SensitivityClass getElementByName(String name) {
        for (int i = 0; i < this.values.length; i++) {
            if (Objects.equals(this.values[i].getSensitivityName(), name)) {
                return this.values[i];
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
