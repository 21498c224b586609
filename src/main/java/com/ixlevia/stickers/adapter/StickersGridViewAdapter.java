/*
 * Fills one cell of a sticker grid with the sticker's position label and, on the duplicates
 * screen, a duplicate counter. Cells use the same tag-cached ViewHolder scheme as the other
 * adapters, but they read the tag through an instanceof check. A view whose tag is not a
 * ViewHolder is therefore returned without being bound. Each adapter is built with a screen type,
 * which stays fixed for every cell it draws.
 */
package com.ixlevia.stickers.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.utils.AppConstants;

import stickers.russia2018.R;

public class StickersGridViewAdapter extends ArrayAdapter<Sticker> {

    private Context context;
    private final int type;

    public StickersGridViewAdapter(Context context, int type) {
        super(context, 0);
        this.context = context;
        this.type = type;
    }

    public void addItem(Sticker stickerItem) {
        add(stickerItem);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Sticker stickerItem = getItem(position);
        Log.d("PANINI", stickerItem.toString());
        ViewHolder vHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_sticker_gridview, null);

            TextView item_sticker_position = convertView.findViewById(R.id.item_sticker_position);
            TextView item_sticker_duplicate_count = convertView.findViewById(R.id.item_sticker_duplicate_count);

            vHolder = new ViewHolder(item_sticker_position, item_sticker_duplicate_count);

            convertView.setTag(vHolder);

        }

        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag instanceof ViewHolder) {
                vHolder = (ViewHolder) tag;
            }
        }

        if (stickerItem != null && vHolder != null) {

            if (vHolder.item_sticker_position != null) {
                // Labels of 4 or 5 characters get a space after the third character, so "12345"
                // shows as "123 45" and "1234" as "123 4". Labels of any other length are shown
                // unchanged.
                if(stickerItem.getPositionString().length() == 4 || stickerItem.getPositionString().length() == 5){
                    String positionText = stickerItem.getPositionString();
                    positionText = positionText.substring(0, 3) + " " + positionText.substring(3);
                    vHolder.item_sticker_position.setText(positionText);
                } else {
                    vHolder.item_sticker_position.setText(stickerItem.getPositionString());
                }
            }

            // The counter appears only on the duplicates screen and only for counts above 1: a
            // count of 2 shows "2", while 1 hides it. Every other case hides it, so a recycled
            // cell does not keep an old count.
            if (type == AppConstants.STICKERS_SCREEN_DUPLICATES && stickerItem.getDuplicateCount() > 1) {

                if (vHolder.item_sticker_duplicate_count != null) {
                    vHolder.item_sticker_duplicate_count.setVisibility(View.VISIBLE);
                    vHolder.item_sticker_duplicate_count.setText(String.valueOf(stickerItem.getDuplicateCount()));
                }

            } else {
                vHolder.item_sticker_duplicate_count.setVisibility(View.GONE);
            }


        }

        return convertView;
    }

    /**
     * With a single view type, the grid may reuse any recycled cell for any position.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Caches the position and counter views, looked up once at inflation.
     */
    public static class ViewHolder {
        public final TextView item_sticker_position;
        public final TextView item_sticker_duplicate_count;

        public ViewHolder(TextView item_sticker_position, TextView item_sticker_duplicate_count) {
            this.item_sticker_position = item_sticker_position;
            this.item_sticker_duplicate_count = item_sticker_duplicate_count;
        }
    }

}
