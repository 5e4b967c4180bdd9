/*
 * Renders owned numbers as rows with number, status label and expiry date, plus a remove control
 * shown only in edit mode. Taps on that control go through RemoveClickListener to the
 * NumberRemoveListener given at construction. Toggling edit mode rebinds the rows through
 * notifyDataSetChanged.
 */
package com.mimelix.voip.features.did;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelix.voip.R;
import com.mimelix.voip.util.DateUtils;
import com.mimelix.voip.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public final class NumbersAdapter extends BaseAdapter {
    private Context context;
    NumberRemoveListener listener;
    private boolean editMode = false;
    private ArrayList numbers = new ArrayList();

    public NumbersAdapter(Context context, ArrayList numbersList, NumberRemoveListener listener) {
        this.context = context;
        this.listener = listener;
        // Copies the given list's elements into its own list, so later additions or removals in
        // the caller's list do not show here.
        this.numbers.addAll(numbersList);
    }

    @Override
    public final int getCount() {
        return this.numbers.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.numbers.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.did_numbers_list_row, null);
        } else {
            view = convertView;
        }
        ImageView numberEdit = (ImageView) view.findViewById(R.id.row_edit);
        TextView numberText = (TextView) view.findViewById(R.id.row_text);
        TextView numberDate = (TextView) view.findViewById(R.id.row_date);
        TextView numberDesc = (TextView) view.findViewById(R.id.row_description);
        DidNumber number = (DidNumber) getItem(position);
        numberText.setText(number.number);
        String status = number.status;
        // Cleared first so a recycled row does not keep an old label; status a gets the
        // next-payment text, c the expiry text, anything else none.
        numberDesc.setText("");
        if ("a".equals(status)) {
            numberDesc.setText(R.string.did_next_payment);
        } else if ("c".equals(status)) {
            numberDesc.setText(R.string.did_expires);
        }
        if (this.editMode) {
            numberEdit.setVisibility(View.VISIBLE);
        } else {
            numberEdit.setVisibility(View.GONE);
        }
        // The button's word shows and hides with it.
        view.findViewById(R.id.row_edit_word).setVisibility(numberEdit.getVisibility());
        // The listener is bound only in edit mode; outside it the control is hidden, so a listener
        // left on a recycled row cannot be tapped.
        if (this.editMode) {
            numberEdit.setOnClickListener(new RemoveClickListener(this, number));
        }
        String dateString = number.expiry;
        // Expiry must match yyyy-MM-dd to be shown, reformatted by DateUtils.format; an empty or
        // unparsable value leaves the date blank.
        if (!StringUtils.isEmpty(dateString)) {
            try {
                Date date = DateUtils.parse(dateString, "yyyy-MM-dd");
                numberDate.setText(DateUtils.format(date));
            } catch (ParseException e) {
                numberDate.setText("");
                e.printStackTrace();
            }
        } else {
            numberDate.setText("");
        }
        return view;
    }

    public final void setEditMode(boolean edit) {
        this.editMode = edit;
        // Without this, visible rows would keep their old edit-control state until they are
        // rebuilt.
        notifyDataSetChanged();
    }

    public final boolean isEditMode() {
        return this.editMode;
    }
}
