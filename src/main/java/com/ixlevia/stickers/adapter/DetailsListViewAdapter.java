/*
 * Lists one country's Sticker rows with position, name and a status marker chosen by the screen
 * type given at construction. On the missing and found screens, the row shows a check image at
 * full opacity when the sticker is found and dimmed when it is not, and it hides the duplicate
 * counter. On any other screen type, the row shows the duplicate count when it is above zero and
 * hides the check image. Rows are inflated once, and their views are cached in a ViewHolder kept
 * as the tag.
 */
package com.ixlevia.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevia.stickers.model.Country;
import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.utils.AppConstants;

import stickers.russia2018.R;

public class DetailsListViewAdapter extends ArrayAdapter<Sticker> {

    Context context;
    /**
     * Compared with the AppConstants screen values on every bind. It is final, so every row of one
     * adapter takes the same branch, and showing another screen needs a new adapter.
     */
    private final int screenType;
    private final Country actualCountry;

    public DetailsListViewAdapter(Context context, int screenType, Country actualCountry) {
        super(context, 0);
        this.context = context;
        this.screenType = screenType;
        this.actualCountry = actualCountry;
    }

    public void addItem(Sticker sticker) {
        add(sticker);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Sticker sticker = getItem(position);
        ViewHolder vHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_details_listview, null);

            TextView item_details_position = convertView.findViewById(R.id.item_details_position);
            TextView item_details_name = convertView.findViewById(R.id.item_details_name);
            TextView item_details_duplicate_count = convertView.findViewById(R.id.item_details_duplicate_count);
            ImageView item_details_found = convertView.findViewById(R.id.item_details_found);

            vHolder = new ViewHolder(item_details_position, item_details_name, item_details_duplicate_count, item_details_found);

            convertView.setTag(vHolder);

        }

        if (convertView != null) {
            vHolder = (ViewHolder) convertView.getTag();
        }

        if (sticker != null && vHolder != null) {

            if (vHolder.item_details_position != null) {
                // Uses the sticker's own position text as is; the grid adapter reformats the same
                // value.
                vHolder.item_details_position.setText(sticker.getPositionString());
            }

            if (vHolder.item_details_name != null) {
                vHolder.item_details_name.setText(String.valueOf(sticker.getName()));
            }

            if (vHolder.item_details_found != null) {

                // Every branch sets the duplicate counter's visibility, so a recycled row never
                // keeps a counter from an earlier sticker.
                if (screenType == AppConstants.STICKERS_SCREEN_MISSING || screenType == AppConstants.STICKERS_SCREEN_FOUND) {

                    vHolder.item_details_duplicate_count.setVisibility(View.GONE);

                    // Background and alpha are both set in each case, 1.0 for found and 0.3 for
                    // missing, so a reused row never keeps the other state's dimming.
                    if (sticker.isFound()) {
                        vHolder.item_details_found.setBackground(
                                context.getResources().getDrawable(R.drawable.xml_checkbox_found));
                        vHolder.item_details_found.setAlpha(1.0f);
                    } else {
                        vHolder.item_details_found.setBackground(
                                context.getResources().getDrawable(R.drawable.xml_checkbox_missing));
                        vHolder.item_details_found.setAlpha(0.3f);
                    }

                } else {

                    // For example, a count of 2 shows "2", and a count of 0 or less hides the
                    // counter. In both cases the check image is hidden on this screen.
                    if (sticker.getDuplicateCount() > 0) {

                        vHolder.item_details_duplicate_count.setVisibility(View.VISIBLE);
                        vHolder.item_details_duplicate_count.setText(String.valueOf(sticker.getDuplicateCount()));
                        vHolder.item_details_found.setVisibility(View.GONE);

                    } else {

                        vHolder.item_details_duplicate_count.setVisibility(View.GONE);
                        vHolder.item_details_found.setVisibility(View.GONE);
                    }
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
     * Caches the position, name, counter and check views, looked up once at inflation.
     */
    public static class ViewHolder {

        public final TextView item_details_position;
        public final TextView item_details_name;
        public final TextView item_details_duplicate_count;
        public final ImageView item_details_found;

        public ViewHolder(TextView item_details_position, TextView item_details_name, TextView item_details_duplicate_count, ImageView item_details_found) {
            this.item_details_position = item_details_position;
            this.item_details_name = item_details_name;
            this.item_details_duplicate_count = item_details_duplicate_count;
            this.item_details_found = item_details_found;
        }

    }

}
