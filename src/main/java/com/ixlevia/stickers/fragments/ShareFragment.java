/*
 * Builds a shareable summary of the current album's missing or duplicate stickers and offers four
 * ways to send it. init reads the source type and album name from arguments, loads the matching
 * sticker positions, colors the toolbar, renders the positions into a bitmap through Helper and
 * shows it. The buttons save that bitmap after a storage-permission check, share it as an image,
 * send the same data as text, or copy that text to the clipboard. onResume sets the title from the
 * value init stored, since onCreateView runs before onResume.
 */
package com.ixlevia.stickers.fragments;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ixlevia.stickers.activity.MainActivityNavigation;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.Helper;
import com.ixlevia.stickers.utils.Logger;
import com.ixlevia.stickers.utils.PreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stickers.russia2018.R;

public class ShareFragment extends Fragment {

    /**
     * The sharing source read from arguments. If it matches neither the missing nor the duplicate
     * constant, no list, bitmap or title is set.
     */
    private int from;
    /**
     * Rendered once in init and reused by both the save and the image-share buttons. It stays null
     * when the source matches neither type.
     */
    private Bitmap generatedBitmap;

    public ShareFragment() {
    }

    /**
     * sharingText is the album name. It heads both the rendered image and the shared text.
     */
    public static ShareFragment newInstance(int from, String sharingText) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putInt("sharingFrom", from);
        args.putString("sharingText", sharingText);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share_image, container, false);

        init(view);
        return view;
    }

    @Override
    public void onResume() {
        if (from == AppConstants.SHARING_FROM_MISSING) {
            getActivity().setTitle(getString(R.string.shareMissing));
        } else if (from == AppConstants.SHARING_FROM_DUPLICATE) {
            getActivity().setTitle(getString(R.string.shareDuplicates));
        }
        super.onResume();
    }

    private void init(View view) {
        ImageView imageView = view.findViewById(R.id.share_stickers_imageview);
        Button share_stickers_button = view.findViewById(R.id.share_stickers_button);
        Button share_stickers_text_button = view.findViewById(R.id.share_stickers_text_button);
        Button save_stickers_button = view.findViewById(R.id.save_stickers_button);
        Button share_stickers_copy_button = view.findViewById(R.id.share_stickers_copy_button);


        Bundle extras = getArguments();
        from = extras.getInt("sharingFrom");
        String albumName = extras.getString("sharingText");

        final DatabaseHelper dbh = DatabaseHelper.getInstance(getActivity());
        List<String> stickers = new ArrayList<String>();
        // Held in a one-element array so the anonymous listeners can capture it while the branches
        // below still append to its content.
        final String[] text = {albumName};
        if (from == AppConstants.SHARING_FROM_MISSING) {
            // The heading becomes the album name, a newline, the localized missing-stickers title
            // and another newline.
            text[0] += "\n" + getString(R.string.missing_stickers) + "\n";
            stickers = dbh.getAllMissingStickers(PreferencesManager.getAlbumId());
            ((MainActivityNavigation) getActivity()).setToolbarBackground(getResources().getColor(R.color.colorPrimary));
            generatedBitmap = Helper.shareStickers(getActivity(),
                    stickers, albumName, from);
            imageView.setImageBitmap(generatedBitmap);
        } else if (from == AppConstants.SHARING_FROM_DUPLICATE) {
            text[0] += "\n" + getString(R.string.duplicate_stickers) + "\n";
            stickers = dbh.getAllDuplicateStickersPosition(PreferencesManager.getAlbumId());
            ((MainActivityNavigation) getActivity()).setToolbarBackground(getResources().getColor(R.color.duplicate_background));
            generatedBitmap = Helper.shareStickers(getActivity(),
                    stickers, albumName, from);
            imageView.setImageBitmap(generatedBitmap);
        }

        save_stickers_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermissions()) {
                    Helper.saveBitmap(generatedBitmap, getActivity());
                }
            }
        });
        share_stickers_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(generatedBitmap);
            }
        });
        // A final copy of the list lets the listeners capture it. stickers itself is reassigned
        // above, so it is not effectively final.
        final List<String> finalStickers = stickers;
        share_stickers_text_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The text is rebuilt on every click. For example, heading H with positions 3 and
                // 7 becomes "H3, 7, " and is trimmed to "H3, 7", then a fixed closing line is
                // appended.
                String shareText = text[0];
                for (String position : finalStickers) {
                    shareText += position + ", ";
                }
                // Cuts the trailing ", " of the last entry; an empty list leaves the heading whole.
                if (!finalStickers.isEmpty()) {
                    shareText = shareText.substring(0, shareText.length() - 2);
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText + " \n\n https://play.google.com/store/apps/details?id=stickers.russia2018");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        share_stickers_copy_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String shareText = text[0];
                for (String position : finalStickers) {
                    shareText += position + ", ";
                }
                // This is the same join and trim as the text button; only the destination differs.
                // The result goes into a clipboard clip labeled with the source number.
                if (!finalStickers.isEmpty()) {
                    shareText = shareText.substring(0, shareText.length() - 2);
                }
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("stickers_" + from, shareText + " \n\n https://play.google.com/store/apps/details?id=stickers.russia2018");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareImage(Bitmap bitmap) {
        // insertImage adds the bitmap to the system media store and returns its content URI as a
        // string, or null if the insert fails. A non-null URI is shared directly.
        String bitmapPath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "StickerAlbumTracker", null);
        if (bitmapPath != null) {
            Uri bitmapUri = Uri.parse(bitmapPath);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, bitmapUri);

            startActivity(Intent.createChooser(share, "Share"));
        } else {
            // When the insert returns null, the bitmap is written to a file in the public Pictures
            // directory instead and shared through the FileProvider authority named in resources.
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The file has no extension and is written as JPEG though the intent says image/png;
            // receivers read it through the app's FileProvider.
            File file = new File(path, "StickerAlbumTracker");
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                // The stream is closed before the URI is built, so the receiving app reads a
                // complete file. If an IOException occurs, it is only printed and nothing is
                // shared.
                fOut.close();
                Uri bitmapUri = FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                // Gives the receiving app temporary read access to the FileProvider URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(share, "Share"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when writing to external storage is allowed. From Android 6.0 (M) this is
     * checked at runtime; below M it is always true, because the permission is granted at install.
     * Otherwise it requests the permission with request code 1 and returns false, so the user has
     * to press save again after granting it.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Logger.log("Permission is granted");
                return true;
            } else {
                Logger.log("Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Logger.log("Permission is granted");
            return true;
        }
    }

}
