package com.ixlevia.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.ixlevia.stickers.model.CreateSticker;

import stickers.russia2018.R;

/**
 * Adapter for the rows of editable fields used to build a new album's stickers: number, name and
 * country.
 */
public class CreateStickersAdapter extends ArrayAdapter<CreateSticker> {

    Context context;

    public CreateStickersAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    public void addItem(CreateSticker createSticker) {
        add(createSticker);
    }

    /**
     * The fields are only filled from the model here; text typed into the EditTexts is not written
     * back by this adapter.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        CreateSticker createSticker = getItem(position);
        ViewHolder vHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_create_album_sticker, null);

            EditText item_create_name = (EditText) convertView.findViewById(R.id.item_create_name);
            EditText item_create_country = (EditText) convertView.findViewById(R.id.item_create_country);
            EditText item_create_number = (EditText) convertView.findViewById(R.id.item_create_number);


            vHolder = new ViewHolder(item_create_number, item_create_name, item_create_country);

            convertView.setTag(vHolder);

        }

        if (convertView != null) {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every field is set on each call to avoid showing a previous row's
        // values.
        if (createSticker != null && vHolder != null) {

            if (vHolder.item_create_number != null) {
                    vHolder.item_create_number.setText(String.valueOf(createSticker.getPosition()));
            }

            if (vHolder.item_create_name != null) {
                // String.valueOf turns a null name into the text "null"; the country below is
                // passed as is.
                vHolder.item_create_name.setText(String.valueOf(createSticker.getName()));
            }

            if (vHolder.item_create_country != null) {
                    vHolder.item_create_country.setText(createSticker.getCountry());
            }
        }

        return convertView;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public static class ViewHolder {
        public final EditText item_create_number;
        public final EditText item_create_name;
        public final EditText item_create_country;



        public ViewHolder(EditText item_create_number, EditText item_create_name, EditText item_create_country) {
            this.item_create_number = item_create_number;
            this.item_create_name = item_create_name;
            this.item_create_country = item_create_country;
        }

    }

}
