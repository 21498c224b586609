/*
 * Shows one editable row per CreateSticker, with number, name and country fields, and keeps the
 * typed name and country text in the model objects. Each row is inflated once and gets a
 * RowTextWatcher on its name and its country field. The watchers hold the row's ViewHolder, not a
 * sticker, and getView points the holder's createSticker at the current item only after it has
 * filled the fields. Since setText fires afterTextChanged, clearing that reference first keeps a
 * rebind from copying text between stickers. The number field is filled but has no watcher, so
 * this adapter stores no edits to it.
 */
package com.ixlevia.stickers.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.ixlevia.stickers.model.CreateSticker;

import stickers.russia2018.R;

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
     * The fields are filled from the model here; a typed name or country is written back to the
     * row's sticker, so a recycled row shows it again.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        CreateSticker createSticker = getItem(position);
        ViewHolder vHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_create_album_sticker, null);

            EditText item_create_name = convertView.findViewById(R.id.item_create_name);
            EditText item_create_country = convertView.findViewById(R.id.item_create_country);
            EditText item_create_number = convertView.findViewById(R.id.item_create_number);


            vHolder = new ViewHolder(item_create_number, item_create_name, item_create_country);
            // The flag picks the model setter the watcher calls: false writes the name, true
            // writes the country.
            item_create_name.addTextChangedListener(new RowTextWatcher(vHolder, false));
            item_create_country.addTextChangedListener(new RowTextWatcher(vHolder, true));

            convertView.setTag(vHolder);

        }

        if (convertView != null) {
            vHolder = (ViewHolder) convertView.getTag();
        }

        if (createSticker != null && vHolder != null) {
            // No sticker while the fields are filled, so filling them writes nothing back.
            vHolder.createSticker = null;

            if (vHolder.item_create_number != null) {
                    vHolder.item_create_number.setText(String.valueOf(createSticker.getPosition()));
            }

            if (vHolder.item_create_name != null) {
                // Through String.valueOf, a null name shows as the text "null"; the country below
                // is passed as it is.
                vHolder.item_create_name.setText(String.valueOf(createSticker.getName()));
            }

            if (vHolder.item_create_country != null) {
                    vHolder.item_create_country.setText(createSticker.getCountry());
            }
            // Set only after all three setText calls, so the watchers write back only edits made
            // after this bind.
            vHolder.createSticker = createSticker;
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
     * Created once per inflated row and shared by that row's two watchers.
     */
    public static class ViewHolder {
        public final EditText item_create_number;
        public final EditText item_create_name;
        public final EditText item_create_country;
        /** The sticker the row shows. */
        public CreateSticker createSticker;



        public ViewHolder(EditText item_create_number, EditText item_create_name, EditText item_create_country) {
            this.item_create_number = item_create_number;
            this.item_create_name = item_create_name;
            this.item_create_country = item_create_country;
        }

    }

    /**
     * Writes the text typed in a row's name or country field back to the row's sticker.
     */
    private static class RowTextWatcher implements TextWatcher {
        private final ViewHolder vHolder;
        private final boolean country;

        /**
         * The holder is captured rather than a sticker, so the same watcher follows the row
         * through every rebind.
         */
        RowTextWatcher(ViewHolder vHolder, boolean country) {
            this.vHolder = vHolder;
            this.country = country;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            if (vHolder.createSticker == null) {
                return;
            }
            // editable.toString() copies the field's whole current text, so each change replaces
            // the stored value rather than appending to it.
            if (country) {
                vHolder.createSticker.setCountry(editable.toString());
            } else {
                vHolder.createSticker.setName(editable.toString());
            }
        }
    }

}
