/*
 * Gathers static Android helpers: network checks, copying a drawable into app storage as a country
 * logo, drawing a sticker list onto an 800 by 1168 image, then saving or sharing a bitmap, plus
 * simple dialogs and small parsing and conversion routines. The methods share no state.
 * shareStickers returns the kind of Bitmap that shareBitmap, saveBitmap and saveBitmapToPictures
 * take, and it reads the active album id from PreferencesManager. File and dialog failures are
 * caught and passed to Logger or Log rather than thrown.
 */
package com.ixlevia.stickers.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.ixlevia.stickers.model.Country;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import stickers.russia2018.R;

public class Helper {

    /**
     * Counts a network that is still connecting as available, unlike isNetworkAvailable, which
     * requires a completed connection.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * On first use, copies the drawable with the given resource id into the app files directory as
     * logo2_<position>.png, then points the country's logo at that path and returns the same
     * object. An existing file is reused, so passing a different id for the same position has no
     * effect. If writing throws IOException, setLogo is skipped and the country comes back
     * unchanged.
     */
    public static Country moveLogoImage(Country country, Context context, int id) {
        try {
            File logoFile = new File(context.getFilesDir(), "logo2_" + country.getPosition() + ".png");
            if (!logoFile.exists()) {
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), id);
                OutputStream fOut = new FileOutputStream(logoFile);
                bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
            }
            country.setLogo(context.getFilesDir() + "/logo2_" + country.getPosition() + ".png");
            Log.d("a", "countrysetLogo " + context.getFilesDir() + "/logo2_" + country.getPosition() + ".png");
        } catch (IOException e) {
        }
        return country;
    }

    /**
     * Draws the sticker labels onto an 800 by 1168 bitmap over a background chosen by stickerType.
     * The optional user message is centred near the top and the list is wrapped below it.
     * userMessage must not be null, because it is trimmed.
     */
    public static Bitmap shareStickers(Context context, List<String> stickerList, String userMessage, int stickerType) {

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);

        Bitmap bm =
                Bitmap.createBitmap(800, 1168, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        String stickersString;

        Bitmap bitmap = null;
        if (stickerType == AppConstants.SHARING_FROM_MISSING) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.missing_background);
            stickersString = context.getString(R.string.missing) + " ";
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.duplicate_background);
            stickersString = context.getString(R.string.duplicates) + " ";
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 800, 1168, true); //setting bitmap using canvas
        c.drawBitmap(scaledBitmap, 0, 0, null);

        Log.d("PANINI", "userMessage " + userMessage);
        // A blank or whitespace-only message draws nothing.
        if (userMessage.trim().length() != 0) {
            Paint messagePaint = new Paint();
            messagePaint.setColor(context.getResources().getColor(R.color.default_color));
            messagePaint.setTextAlign(Paint.Align.CENTER);
            Typeface italic = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
            messagePaint.setTypeface(italic);
            messagePaint.setTextSize(32);
            c.drawText(userMessage, 370, 235, messagePaint);
        }

        // Longer lists get smaller text. Up to 250 items, each entry is followed by ", "; above
        // that, by "," alone, to save space.
        String newLine = "";
        float textSize = 32;
        Log.d("PANINI", "stickerList.size " + stickerList.size());
        if (stickerList.size() > 600) {
            textSize = 16;
            newLine = "";
        } else if (stickerList.size() > 550) {
            textSize = 17;
            newLine = "";
        } else if (stickerList.size() > 500) {
            textSize = 19;
            newLine = "";
        } else if (stickerList.size() > 450) {
            textSize = 20;
            newLine = "";
        } else if (stickerList.size() > 400) {
            textSize = 22;
            newLine = "";
        } else if (stickerList.size() > 350) {
            textSize = 24;
            newLine = "";
        } else if (stickerList.size() > 300) {
            textSize = 26;
            newLine = "";
        } else if (stickerList.size() > 250) {
            textSize = 28;
            newLine = "";
        } else if (stickerList.size() > 200) {
            textSize = 29;
            newLine = " ";
        } else if (stickerList.size() > 150) {
            textSize = 32;
            newLine = " ";
        } else if (stickerList.size() > 100) {
            textSize = 38;
            newLine = " ";
        } else {

            textSize = 42;
            newLine = " ";


        }
        // Line capacity in characters is a width budget divided by text size. Example: 120
        // stickers give size 38 and (int)(1500 / 38) = 39 characters. For the two album ids
        // checked, size drops to 33.3 and capacity to (int)(1250 / 33.3) = 37.
        int characterInLine = 0;
        if (PreferencesManager.getAlbumId() == 56455 || PreferencesManager.getAlbumId() == 98742) {
            textSize = (float) (textSize - 4.7);
            characterInLine = (int) (1250 / textSize);
        } else {
            characterInLine = (int) (1500 / textSize);
        }
        Log.d("PANINI", "stickerList characterInLineCount  " + characterInLine);
        Log.d("PANINI", "stickerList textSize " + textSize);
        paint.setTextSize(textSize);
        // The first list line sits one line height below the message baseline: at size 38 that is
        // 235 + 48 = 283, and each further line adds 48.
        int line = 235 + (int) (10 + textSize);
        for (String sticker : stickerList) {

            // The first line also carries the missing or duplicates label as a prefix. A line is
            // drawn once its length reaches the capacity, so it can run past the capacity by up to
            // one entry.
            stickersString = stickersString + sticker + "," + newLine;
            if (stickersString.length() >= characterInLine) {
                c.drawText(stickersString, 30, line, paint);
                line = line + (int) (10 + textSize);
                stickersString = "";
            }

        }

        // Removes the trailing separator from the last partial line: one character for "," and two
        // for ", ".
        if (stickersString.length() > 0) {
            if (newLine.equals("")) {
                c.drawText(stickersString.substring(0, stickersString.length() - 1), 30, line, paint);
            } else {
                c.drawText(stickersString.substring(0, stickersString.length() - 2), 30, line, paint);
            }
        }


        return bm;
    }

    /**
     * Writes the bitmap to a time-stamped file at the external storage root and offers it through
     * a share chooser, using a FileProvider URI whose authority comes from resources. The name has
     * minute resolution, so two shares in the same minute write to the same file. If the URI
     * cannot be built, uri stays null and the chooser still opens; any other exception goes to
     * Logger.
     */
    public static void shareBitmap(Bitmap bm, Context context) {


        try {
            String filename = String.format("stickers-%s.jpg", new SimpleDateFormat("dd-MM-yyyy_HH:mm").format(new Date()));
            File file = new File(Environment.getExternalStorageDirectory(), filename);
            Logger.log("file exists " + file.exists());
            OutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            file.setReadable(true, false);
            Uri uri = null;
            try {
                uri = FileProvider.getUriForFile(
                        context,
                        context.getString(R.string.file_provider_authority),
                        file);
            } catch (Exception e) {
                Log.e("TakePicture", e.getMessage());
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/png");
            // The read grant lets the chosen app open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_on)));
        } catch (Exception e) {
            Logger.logError("Cannot share:", e);
        }
    }

    /**
     * Saves the bitmap under DCIM/Stickers. On Android Q and later it goes through a MediaStore
     * insert with a relative path; before that, the file is written directly after creating the
     * folder. The name uses the same minute-resolution stamp as shareBitmap, and errors go to
     * Logger.
     */
    public static void saveBitmap(Bitmap bm, Context context) {
        try {
            String filename = String.format("stickers-%s.jpg", new SimpleDateFormat("dd-MM-yyyy_HH:mm").format(new Date()));
            OutputStream fOut;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Stickers");
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                fOut = resolver.openOutputStream(imageUri);
            } else {
                String imagesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).toString() + File.separator + "Stickers";

                File file = new File(imagesDir);

                if (!file.exists()) {
                    file.mkdir();
                }

                File image = new File(imagesDir, filename);
                fOut = new FileOutputStream(image);

            }


            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            Toast.makeText(context, context.getString(R.string.image_saved), Toast.LENGTH_LONG).show();
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Logger.logError("Cannot save:", e);
        }
    }


    /**
     * Writes to a subfolder of the public Pictures directory, creating any missing parent folders
     * with mkdirs. It then asks the media scanner to index the file so galleries list it, and
     * shows the full path in a toast.
     */
    public static void saveBitmapToPictures(Bitmap bm, Context context) {


        try {

            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "PaniniStickers";
            File directory = new File(path);
            directory.mkdirs();
            String filename = String.format("stickers-%s.jpg", new SimpleDateFormat("dd-MM-yyyy_HH:mm").format(new Date()));
            File file = new File(path + File.separator + filename);
            OutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            Toast.makeText(context, context.getString(R.string.image_saved) + " " + path + File.separator + filename, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Logger.logError("Cannot save:", e);
        }
    }


    /**
     * Shows a dialog whose single OK button only dismisses it. Returns null instead of throwing
     * when building or showing fails, so callers must check for null.
     */
    public static AlertDialog showAlert(Context context, String title, String message) {
        AlertDialog alertDialog = null;
        try {

            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        } catch (Exception e) {
            Log.e("PANINI", "", e);
            return null;
        }
        return alertDialog;

    }

    /**
     * Follows the same pattern as showAlert, but sets a layout inflated from resources as the
     * dialog view and adds two buttons that both only dismiss. The inflated view is not read here;
     * returns null on failure.
     */
    public static AlertDialog showAlertImage(Context context, String title, String message) {
        AlertDialog alertDialog = null;
        try {

            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);

            LayoutInflater factory = LayoutInflater.from(context);
            final View textEntryView = factory.inflate(R.layout.alert_message, null);
            alertDialog.setView(textEntryView);

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.generate_image),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Canceled

                            dialog.dismiss();

                        }
                    });

            alertDialog.show();
        } catch (Exception e) {
            Log.e("PANINI", "", e);
            return null;
        }
        return alertDialog;

    }

    /**
     * Null or empty input returns false before the pattern is tried.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Does nothing when either argument is null.
     */
    public static void hideSoftKeyboard(Context context, View edit) {
        if (edit != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

        }

    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns -1000 for any text Integer.parseInt rejects, including null, empty and out-of-range
     * values. Example: "42" gives 42 and "4x" gives -1000. A literal "-1000" cannot be told apart
     * from a failure.
     */
    public static int toNumber(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException ex) {
            return -1000;
        }
    }

    public static int convertBooleanToInteger(boolean flag) {
        return flag ? 1 : 0;
    }

    /**
     * Only 1 maps to true; 0, 2 or -1 all give false, so this exactly reverses
     * convertBooleanToInteger.
     */
    public static boolean convertIntegerToBoolean(int number) {
        return number == 1;
    }

    public static void sendAnalytics(Context context, String screenName) {
    }


}
