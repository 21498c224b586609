/*
 * Builds the main screen's per-country rows: a header with position, flag, name and a count of
 * listed over total stickers, plus an embedded grid of that country's stickers for the current
 * screen type. Tapping the header passes the country position to the OnStickerClickInterface.
 * Tapping a grid cell changes that sticker through DatabaseHelper for the album id in
 * PreferencesManager, reloads the country's list for the same screen type and stores it back in
 * the row's MainListViewElement. It then rebuilds the grid and reports back through the interface.
 * Because the grid's height is set explicitly from its item count, it changes as stickers are
 * added or removed.
 */
package com.ixlevia.stickers.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixlevia.stickers.adapter.model.MainListViewElement;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.interfaces.OnStickerClickInterface;
import com.ixlevia.stickers.model.Sticker;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.Logger;
import com.ixlevia.stickers.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import stickers.russia2018.R;

public class MainListViewAdapter extends ArrayAdapter<MainListViewElement> {

    /**
     * One of the AppConstants screen values. It decides both what a grid tap changes in the
     * database and how StickersGridViewAdapter draws each cell.
     */
    private final int type;
    private final OnStickerClickInterface onStickerClickInterface;

    Context context;

    public MainListViewAdapter(Context context, OnStickerClickInterface onStickerClickInterface, int type) {
        super(context, 0);
        this.context = context;
        this.type = type;
        this.onStickerClickInterface = onStickerClickInterface;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final MainListViewElement mainListViewElement = getItem(position);
        ViewHolder vHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_listview, null);

            RelativeLayout item_header_wrapper = convertView.findViewById(R.id.item_header_wrapper);
            TextView country_position = convertView.findViewById(R.id.country_position);
            ImageView country_flag = convertView.findViewById(R.id.country_flag);
            TextView country_name = convertView.findViewById(R.id.country_name);
            TextView stickers_status = convertView.findViewById(R.id.stickers_status);
            GridView sticker_gridview = convertView.findViewById(R.id.sticker_gridview);
            ImageView country_more = convertView.findViewById(R.id.country_more);

            vHolder = new ViewHolder(item_header_wrapper, country_position, country_flag, country_name,
                    stickers_status, sticker_gridview, country_more);

            convertView.setTag(vHolder);

        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        if (mainListViewElement != null && vHolder != null) {

            if (vHolder.country_position != null) {
                vHolder.country_position.setText(String.valueOf(mainListViewElement.getCountryPosition()));
            }

            // The flag is made visible and loaded only for a non-empty logo. Otherwise it is set
            // to INVISIBLE, which keeps its space, so the header text stays where it is.
            if (vHolder.country_flag != null && mainListViewElement.getCountryLogo() != null
                    && !mainListViewElement.getCountryLogo().equals("")) {
                vHolder.country_flag.setVisibility(View.VISIBLE);
                Picasso.get().load(Uri.parse(mainListViewElement.getCountryLogo())).into(vHolder.country_flag);
            } else {
                vHolder.country_flag.setVisibility(View.INVISIBLE);
            }

            if (vHolder.country_name != null) {
                vHolder.country_name.setText(String.valueOf(mainListViewElement.getCountryName()));
            }

            // Text such as "3/20", the size of the element's sticker list over the country total;
            // the grid tap handler rewrites it in the same form.
            if (vHolder.stickers_status != null) {
                vHolder.stickers_status.setText(mainListViewElement.getMissingStickersSize() + "/" +
                        mainListViewElement.getTotalStickersSize());
            }

            if (vHolder.item_header_wrapper != null) {
                // A new listener is set on every bind and captures this position's element, so a
                // recycled header reports the country it shows now.
                vHolder.item_header_wrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStickerClickInterface.onCountryClick(mainListViewElement.getCountryPosition());
                    }
                });
            }


            if (vHolder.sticker_gridview != null) {

                populateGridView(mainListViewElement.getMissingStickers(), vHolder.sticker_gridview);

                // Like the header listener, this one captures the current element and holder, so
                // taps act on the row's current country.
                vHolder.sticker_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stays empty for any other screen type, so a tap there clears the row's
                        // list and reports the country as collected.
                        List<Sticker> missingStickers = new ArrayList<>();

                        DatabaseHelper db = DatabaseHelper.getInstance(context);

                        if (type == AppConstants.STICKERS_SCREEN_MISSING) {
                            // Missing screen: position is the tapped grid cell, which indexes the
                            // element's sticker list because the grid was filled from it in order.
                            // The sticker that checkStickerAsFound returns names the toast, and
                            // then the country's missing list is reloaded.
                            Sticker sticker = db.checkStickerAsFound(mainListViewElement.getMissingStickers().get(position).getPosition(), PreferencesManager.getAlbumId());
                            Toast.makeText(context, sticker.getPositionString() + ". " + sticker.getName(), Toast.LENGTH_SHORT).show();
                            missingStickers = db.getMissingStickersByCountry(mainListViewElement.getCountryPosition(), PreferencesManager.getAlbumId(),"");
                        } else if (type == AppConstants.STICKERS_SCREEN_DUPLICATES) {
                            // Duplicates screen: the tapped sticker's duplicate count is lowered
                            // by one and saved, so 3 becomes 2. Then the country's duplicates are
                            // reloaded.
                            Sticker sticker = db.getStickerByPosition(mainListViewElement.getMissingStickers().get(position).getPosition(), PreferencesManager.getAlbumId());
                            sticker.setDuplicateCount(sticker.getDuplicateCount()-1);
                            db.updateSticker(sticker, PreferencesManager.getAlbumId());
                            missingStickers = db.getDuplicateStickersByCountry(mainListViewElement.getCountryPosition(), PreferencesManager.getAlbumId(),"");
                        } else if (type == AppConstants.STICKERS_SCREEN_FOUND){
                            // Found screen: the found flag on the sticker returned by
                            // checkStickerAsFound is flipped in memory, saved with updateSticker,
                            // and then the found list is reloaded.
                            Sticker sticker = db.checkStickerAsFound(mainListViewElement.getMissingStickers().get(position).getPosition(), PreferencesManager.getAlbumId());

                            if(sticker.isFound()){
                                sticker.setFound(false);
                            } else {
                                sticker.setFound(true);
                            }

                            Toast.makeText(context, sticker.getPositionString() + ". " + sticker.getName(), Toast.LENGTH_SHORT).show();
                            db.updateSticker(sticker, PreferencesManager.getAlbumId());

                            missingStickers = db.getFoundStickersByCountry(mainListViewElement.getCountryPosition(), PreferencesManager.getAlbumId(),"");
                        }

                        // The reloaded list replaces the element's list, so a later getView for
                        // this row rebuilds the grid from the updated data.
                        mainListViewElement.setMissingStickers(missingStickers);
                        mainListViewElement.setMissingStickersSize(missingStickers.size());
                        // With stickers left, the grid is rebuilt and resized. With none, the grid
                        // is left as it is and onCountryCollected is called instead.
                        if (missingStickers.size() > 0) {
                            populateGridView(missingStickers, vHolder.sticker_gridview);
                        } else {
                            onStickerClickInterface.onCountryCollected();
                        }
                        vHolder.stickers_status.setText(missingStickers.size() + "/" + mainListViewElement.getTotalStickersSize());
                        // Called after every tap, whatever the screen type.
                        onStickerClickInterface.changeAlbumStats();
                    }
                });
            }

        }

        return convertView;
    }

    /**
     * Builds a fresh StickersGridViewAdapter on each call, so a grid never shares an adapter with
     * another row or an earlier bind.
     */
    private void populateGridView(List<Sticker> missingStickers, GridView sticker_gridview) {

        StickersGridViewAdapter stickersGridViewAdapter = new StickersGridViewAdapter(context, type);

        for (Sticker sticker : missingStickers) {
            stickersGridViewAdapter.addItem(sticker);
        }

        sticker_gridview.setAdapter(stickersGridViewAdapter);

        int missingItemsCount = missingStickers.size();

        ViewGroup.LayoutParams params = sticker_gridview.getLayoutParams();
        // Grid height: 9 stickers per row, 59dp per row
        int pixels = (int) (Math.ceil((double) missingItemsCount / 9) * 59);
        // These log lines record each intermediate step of the height calculation.
        Logger.log("1111(missingItemsCount / 9 * 59) " + (double) missingItemsCount / 9);
        Logger.log("1111Math.ceil(missingItemsCount / 9 ) " + Math.ceil((double) missingItemsCount / 9));
        Logger.log("1111Math.ceil(missingItemsCount / 9 * 59) " + Math.ceil((double) missingItemsCount / 9) * 59);
        Logger.log("1111pixels  " + pixels);
        // The value is in dp and is converted here. For 20 stickers: 20 / 9 = 2.22, ceil gives 3
        // rows, and 3 * 59 = 177 dp. Nine stickers give one row of 59 dp, and an empty list gives
        // height 0.
        params.height = convertDpToPixels(pixels, context);
        sticker_gridview.setLayoutParams(params);

    }

    /**
     * applyDimension multiplies by the display density, so 177 dp at density 2.0 gives 354 px; the
     * int cast drops any fraction.
     */
    public static int convertDpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return (int) px;
    }


    /**
     * With a single view type, the list may reuse any recycled row for any position.
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Caches the header and grid views, looked up once at inflation; the grid listener reads
     * stickers_status and sticker_gridview from it later.
     */
    public static class ViewHolder {
        public final TextView country_position;
        public final ImageView country_flag;
        public final TextView country_name;
        public final TextView stickers_status;
        public final GridView sticker_gridview;
        public final RelativeLayout item_header_wrapper;
        public final ImageView country_more;

        public ViewHolder(RelativeLayout item_header_wrapper, TextView country_position, ImageView country_flag, TextView country_name, TextView stickers_status, GridView sticker_gridview, ImageView country_more) {
            this.item_header_wrapper = item_header_wrapper;
            this.country_position = country_position;
            this.country_flag = country_flag;
            this.country_name = country_name;
            this.stickers_status = stickers_status;
            this.sticker_gridview = sticker_gridview;
            this.country_more = country_more;
        }
    }

}
