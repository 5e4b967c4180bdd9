/*
 * Backs a list view with an array of contact list items and a narrowed, filtered copy of them. A
 * filteredCount of -1 means no filter is in effect, so items are served from the full array; a
 * count of 0 or more serves that many entries from filteredItems. The filter method picks one of
 * three paths, based on whether the text is empty and whether filterAll is set. Each item builds
 * its own view, and the item's class decides its view type.
 */
package com.mimelix.voip.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.voipswitch.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ContactsAdapter extends BaseAdapter {
	private String filterText;
	/**
	 * When set, an empty filter text still runs every item through its filter instead of clearing
	 * the filter.
	 */
	private boolean filterAll = false;
	/**
	 * Once set by detach, every item has detach called on it when its view is next requested.
	 */
	protected boolean detached = false;
	private ContactListItem[] items;
	private ContactListItem[] filteredItems;
	private int filteredCount;
	private final List viewTypes = new ArrayList(10);
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Passed unchanged to each item's getView; setLayoutMode replaces it.
	 */
	private int layoutMode = Integer.MAX_VALUE;

    public ContactsAdapter(Context context)
    {
        this.context = context;
		this.inflater = LayoutInflater.from(context);
    }
    
	/**
	 * Item classes must be registered before items are shown, because getItemViewType throws for
	 * any unregistered class; duplicates are ignored.
	 */
	public final void registerViewType(Class type) {
		if (!this.viewTypes.contains(type))
			this.viewTypes.add(type);
	}

	@Override
	public final int getCount() {
		return this.filteredCount >= 0 ? this.filteredCount : this.items != null ? this.items.length : 0;
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	private ContactListItem itemAt(int position) {
		return this.filteredCount >= 0 ? this.filteredItems[position] : this.items != null ? this.items[position] : null;
	}

	@Override
	public final int getViewTypeCount() {
		return this.viewTypes.size();
	}

	@Override
	public final int getItemViewType(int position) {
		ContactListItem contactCard = itemAt(position);
		// The view type is the position at which the item's class was registered; for example, the
		// second registered class gives type 1.
		int type = this.viewTypes.indexOf( contactCard.getClass() );
		if (type < 0) {
			throw new IllegalStateException(String.format("Type not registered! %s", contactCard.getClass()));
		}
		return type;
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so row ids do not tell items apart.
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactListItem contact = (ContactListItem)getItem(position);

		if (this.detached) {
			contact.detach();
		}

		return contact.getView(this.context, this.inflater, convertView,
			this.layoutMode);
	}

	public final void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	public final void setItems(ContactListItem[] newItems) {
		// filteredItems is sized to the new list so that any filter result fits; -1 removes the
		// filter but keeps the old filterText.
		this.filteredItems = new ContactListItem[newItems != null ? newItems.length : 0];
		this.filteredCount = -1;
		this.items = newItems;

		notifyDataSetChanged();
		}

	public final void filter(String filterText) {
		long t = System.currentTimeMillis();
		// Empty text with filterAll unset clears the filter; each entry of filteredItems is told
		// about the empty text, and their results are ignored.
		if ((isEmpty(filterText)) && (this.filteredItems != null) && (!this.filterAll)) {
			this.filteredCount = -1;
			this.filterText = null;

			for (int i = 0; i < (this.filteredItems).length; i++) {
				ContactListItem item = (this.filteredItems)[i];
				if (item == null)
				{					
					continue;
				}
				item.filter(filterText, this.filterAll);
				}

		} else if ((isEmpty(filterText)) && (this.filteredItems != null) && (this.filterAll)) {
			if (this.items == null) return;

			ContactListItem [] src = this.items;
			int srcCount = this.items.length;

			this.filterText = filterText;
			this.filteredCount = 0;
			for (int i = 0; i < srcCount; i++) {
				if (src[i].filter(filterText, this.filterAll))
					this.filteredItems[(this.filteredCount++)] = src[i];
			}
		} else {
			ContactListItem [] src;
			int srcCount;
			// Narrowing the previous filter only needs to search the previous matches, while they are
			// in effect; after setItems they are gone, and the full list is searched.
			if ((this.filteredCount >= 0) && (this.filterText != null) && (this.filterText.length() < filterText.length()) && (filterText.startsWith(this.filterText))) {
				src = this.filteredItems;
				srcCount = this.filteredCount;
			} else {
				// With no items set, this returns before notifyDataSetChanged, and the old filter
				// state stays as it was.
				if (this.items == null) return;

				src = this.items;
				srcCount = this.items.length;
			}

			this.filterText = filterText;
			this.filteredCount = 0;

			// The survivors are packed into filteredItems from index 0; for example, 3 matches out
			// of 10 give filteredCount 3.
			for (int i = 0; i < srcCount; i++) {
				if (src[i].filter(filterText, this.filterAll)) {
					this.filteredItems[(this.filteredCount++)] = src[i];
					}
				}

			}
		t = System.currentTimeMillis() - t;
		Log.debug("Set filter time: " + t / 1000L);
		notifyDataSetChanged();
		}

	public final String getFilterText() {
		return this.filterText;
	}

	public final void setFilterAll(boolean filterAll) {
		this.filterAll = filterAll;
	}

	public final boolean isFilterAll() {
		return this.filterAll;
	}

	private static boolean isEmpty(String str) {
		return (str == null) || (str.length() == 0);
	}

	/**
	 * Calls accepts on items in order and stops at the first one it returns true for; items after
	 * it are never visited.
	 */
	public final void forEachMatching(ContactFilter filter) {
		ContactListItem [] src = this.items;
		if (src == null) return;

		int srcCount = src.length;
		for (int i = 0; (i < srcCount) && (!filter.accepts(src[i])); 
			i++);
	}

	/**
	 * Drops the context and inflater, so getView cannot build views after this.
	 */
	public final void release()
	{
		this.context = null;
		this.inflater = null;
	}

	public final void detach() {
		this.detached = true;
	}
    
}
