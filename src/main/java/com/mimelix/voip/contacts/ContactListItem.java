/*
 * Base of the rows the contacts adapter mixes; each subclass renders itself, answers the filter
 * and names the listeners its row reports to.
 */
package com.mimelix.voip.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of the contacts list: it draws itself and decides whether a filter shows it.
 */
public abstract class ContactListItem {
    /**
     * view is either a row to reuse or null, following Android's adapter recycling; pos is the
     * row's place in the list.
     */
    public abstract View getView(Context context, LayoutInflater inflater, View view, int pos);

    /**
     * Whether the row shows for the filter text; with dontFilter only registered contacts match.
     */
    public abstract boolean filter(String filterStr, boolean dontFilter);

    public abstract ContactSelectionListener getListProvider();

    public abstract ContactMenuListener getFilterProvider();

    /** Always false: rows do not keep their avatars once disabled. */
    public abstract boolean disableAvatars();

    /**
     * Called for each row drawn after its adapter was detached; the rows keep nothing to let go.
     */
    public void detach() {
    }
}
