/*
 * Shows word-list Items in a drop-down, each labelled by its toString (the list name), and hands
 * the chosen Item back.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/** A spinner of word lists. */
public class DbListSpinner extends Spinner {

    public DbListSpinner(Context context) {
        super(context);
    }

    public void setItems(ArrayList<DbLists.Item> items) {
        ArrayAdapter<DbLists.Item> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    public void setSelectedIndex(int index) { setSelection(index); }

    /**
     * Returns null with no adapter or no items; the cast holds for adapters installed by setItems.
     */
    public DbLists.Item getSelectedDBListItem() { return (DbLists.Item) getSelectedItem(); }
}
