/*
 * Renders Album items as list rows, each a card showing the album name and, for albums that are
 * not private, an "added by" line with the adder and a formatted date. A row is inflated once and
 * its views are cached in a ViewHolder stored as the row's tag. Every getView call rewrites the
 * text and card color from the item at that position, so a recycled row shows nothing from the
 * album it held before.
 */
package com.ixlevia.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixlevia.stickers.model.Album;
import com.ixlevia.stickers.utils.DateTimeParser;

import stickers.russia2018.R;

public class AlbumsAdapter extends ArrayAdapter<Album> {

    Context context;

    /**
     * Passing 0 as the layout resource means the base ArrayAdapter never inflates rows itself;
     * getView below does all inflation.
     */
    public AlbumsAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    public void addItem(Album albumItem) {
        add(albumItem);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Album albumItem = getItem(position);
        ViewHolder vHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_album, null);

            CardView item_album_wrapper = convertView.findViewById(R.id.item_album_wrapper);
            TextView item_album_name = convertView.findViewById(R.id.item_album_name);
            TextView item_album_added_by = convertView.findViewById(R.id.item_album_added_by);

            vHolder = new ViewHolder(item_album_name, item_album_added_by, item_album_wrapper);

            convertView.setTag(vHolder);

        }

        // On both paths the holder is read back from the tag, so a freshly inflated row and a
        // recycled one take the same binding path.
        if (convertView != null) {
            vHolder = (ViewHolder) convertView.getTag();
        }

        if (albumItem != null && vHolder != null) {

            if (vHolder.item_album_name != null) {
                vHolder.item_album_name.setText(String.valueOf(albumItem.getName()));
            }

            // Both branches set the card color, so a recycled row always gets the color of its
            // current album. The private branch also clears any added-by text that an earlier
            // public album left on the row.
            if (albumItem.isPrivate()) {
                vHolder.item_album_wrapper.setCardBackgroundColor(context.getResources().getColor(R.color.duplicate_background));
                vHolder.item_album_added_by.setText("");
            } else {
                vHolder.item_album_wrapper.setCardBackgroundColor(
                        context.getResources().getColor(R.color.default_color));
                if (vHolder.item_album_added_by != null) {
                    // The line is the added_by string, a space, the adder, then the DateTimeParser
                    // date in parentheses; getDate's value goes through Long.valueOf first.
                    vHolder.item_album_added_by.setText(context.getString(R.string.added_by) + " "
                            + albumItem.getAddedBy() + " (" + DateTimeParser.parseStartTimeMMddyyyy(Long.valueOf(albumItem.getDate())) + ")");
                }
            }
        }

        return convertView;
    }

    /**
     * With a single view type, the list may reuse any recycled row for any position.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Holds the row's views, looked up once at inflation so later binds skip findViewById.
     */
    public static class ViewHolder {
        public final TextView item_album_name;
        public final TextView item_album_added_by;
        public final CardView item_album_wrapper;

        public ViewHolder(TextView item_album_name, TextView item_album_added_by, CardView item_album_wrapper) {
            this.item_album_wrapper = item_album_wrapper;
            this.item_album_name = item_album_name;
            this.item_album_added_by = item_album_added_by;
        }
    }

}
