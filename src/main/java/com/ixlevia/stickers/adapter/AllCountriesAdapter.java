/*
 * Renders Country items as rows with the country name and a flag image that Picasso loads from the
 * country's logo value. As in the other adapters here, a row is inflated once, its views are
 * cached in a ViewHolder set as the tag, and the name and flag are rebound on each getView call.
 * When a country has no logo, the flag shows a placeholder drawable instead of a loaded image.
 */
package com.ixlevia.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixlevia.stickers.model.Country;

import stickers.russia2018.R;

public class AllCountriesAdapter extends ArrayAdapter<Country> {

    Context context;

    public AllCountriesAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    /**
     * Appends to the adapter's list; by default ArrayAdapter notifies the attached list of the
     * change.
     */
    public void addItem(Country albumItem) {
        add(albumItem);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Country countryItem = getItem(position);
        ViewHolder vHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_country, null);

            TextView item_countries_name = convertView.findViewById(R.id.item_countries_name);
            ImageView item_countries_flag = convertView.findViewById(R.id.item_countries_flag);

            vHolder = new ViewHolder(item_countries_name, item_countries_flag);

            convertView.setTag(vHolder);

        }

        if (convertView != null) {
            vHolder = (ViewHolder) convertView.getTag();
        }

        if (countryItem != null && vHolder != null) {

            if (vHolder.item_countries_name != null) {
                vHolder.item_countries_name.setText(String.valueOf(countryItem.getName()));
            }

            if (vHolder.item_countries_flag != null) {
                // A null or empty logo skips the load; a recycled row drops its previous flag.
                if (countryItem.getLogo() != null && !countryItem.getLogo().equals("")) {
                    // Picasso ties the request to the ImageView, so loading into a reused row
                    // replaces any request still pending for the country the row showed before.
                    Picasso.get().load(countryItem.getLogo()).into(vHolder.item_countries_flag);
                } else {
                    Picasso.get().cancelRequest(vHolder.item_countries_flag);
                    vHolder.item_countries_flag.setImageResource(R.drawable.flag_placeholder);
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
     * Caches the name and flag views, looked up once at inflation.
     */
    public static class ViewHolder {
        public final TextView item_countries_name;
        public final ImageView item_countries_flag;

        public ViewHolder(TextView item_countries_name, ImageView item_countries_flag) {
            this.item_countries_name = item_countries_name;
            this.item_countries_flag = item_countries_flag;
        }
    }

}
