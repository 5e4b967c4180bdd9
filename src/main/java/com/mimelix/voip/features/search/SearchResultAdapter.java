/*
 * List adapter that draws each search result as a row with the user's country, full name and
 * avatar. It reads the list passed to setResults directly, so callers must call
 * notifyDataSetChanged afterwards, as ResultsUpdateTask does. Avatars are thumbnail files, named
 * by user id, that SearcherHandler downloads. Until a file exists the row shows the default
 * contact icon, and a later refresh picks the file up.
 */
package com.mimelix.voip.features.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelix.voip.R;
import com.mimelix.voip.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class SearchResultAdapter extends BaseAdapter {
    /**
     * Null until setResults runs; getCount treats that case as an empty list.
     */
    private ArrayList results;
    private LayoutInflater inflater;
    private Context context;

    public SearchResultAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public final void setResults(ArrayList results) {
        // Stores the caller's list reference as is and does not notify the list view.
        this.results = results;
    }

    @Override
    public final int getCount() {
        return results != null ? results.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchRowHolder holder;

        // Child views are looked up only for a newly inflated row; recycled rows reuse the holder
        // stored as their tag.
        if (null == convertView) {
            convertView = this.inflater.inflate(R.layout.search_list_row, null);
            holder = new SearchRowHolder();
            holder.countryView = (TextView) convertView.findViewById(R.id.search_row_country);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_row_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.search_row_avatar);
            convertView.setTag(holder);
        } else {
            holder = (SearchRowHolder) convertView.getTag();
        }

        FoundUser user = (FoundUser) results.get(position);
        holder.countryView.setText(user.getCountry());
        // If either name getter returns null, it prints as "null", because String concatenation
        // renders null that way.
        String name = user.getFirstName() + " " + user.getLastName();
        holder.nameView.setText(name);
        if (user.hasAvatar()) {
            String key = String.valueOf(user.getId());
            ImageView imageView = holder.avatarView;

            if (!StringUtils.isEmpty(key)) {
                try {
                    // For user id 1234 this reads 1234_thumbnail.jpg in the temp avatar directory.
                    String path = "/sdcard/Vippie/avatars/temp/" + key + "_thumbnail.jpg";
                    BufferedInputStream bfs = new BufferedInputStream(new FileInputStream(path));
                    Bitmap bitmap = BitmapFactory.decodeStream(bfs);
                    bfs.close();
                    // A file that does not decode shows the default avatar, not a recycled row's.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        setDefaultAvatar(imageView);
                    }
                } catch (IOException e) {
                    // A thumbnail not yet downloaded raises FileNotFoundException, which is an
                    // IOException, so the default icon shows until the file arrives.
                    setDefaultAvatar(imageView);
                    e.printStackTrace();
                }
            }
        } else{
            // Set explicitly so that a recycled row never keeps another user's avatar.
            setDefaultAvatar(holder.avatarView);
        }

        return convertView;
    }

    private void setDefaultAvatar(ImageView imageView){
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_contact));
    }

}
