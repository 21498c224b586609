/*
 * Checks the sharing screen reached from the navigation menu, for both the missing and the
 * duplicates list. Each test takes the same path through share(): it points public storage at the
 * external directory, picks the World Cup album in the chooser, opens it and navigates to a menu
 * item, which leaves the screen in the activity field. The tests then click the screen's buttons
 * and read what Robolectric's shadows recorded: started intents, the clipboard, toasts, permission
 * requests and content-resolver inserts.
 */
package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.ixlevia.stickers.activity.ChooseAlbumActivity;
import com.ixlevia.stickers.activity.MainActivityNavigation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stickers.russia2018.R;

public class ShareTest extends AppTestBase {

    /**
     * The exact text of the missing list that both the text share and the copy button must give,
     * including the space before the blank lines.
     */
    private static final String MISSING = "World Cup 2018\nMissing stickers\nFWC1, FWC2, FWC3, 4, 5, 6, 7, 8, 9, 10, 11"
            + " \n\n https://play.google.com/store/apps/details?id=stickers.russia2018";

    /**
     * Set only by share(), so image() and every button lookup need share() to have run first.
     */
    private MainActivityNavigation activity;

    /**
     * The World Cup chosen in the chooser, which keeps the album names. As on a device, the public
     * folders lie in the external storage, which the FileProvider serves.
     */
    private void share(int menuItem) throws Exception {
        // Done before any activity is set up, so screens that later save or share already see this
        // folder.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        albumList(Robolectric.setupActivity(ChooseAlbumActivity.class));
        activity = openWorldCup().get();
        navigate(activity, menuItem);
    }

    private Bitmap image() {
        // The casts throw ClassCastException if the view holds anything but a bitmap drawable, so
        // a call also checks that the screen drew a bitmap.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_stickers_imageview)).getDrawable()).getBitmap();
    }

    @Test
    public void sharesTheMissingListAsImageAndText() throws Exception {
        share(R.id.menu_share_missing);
        // Pins the rendered bitmap's exact pixel size, so any change to how the list is drawn
        // shows up here.
        assertEquals(800, image().getWidth());
        assertEquals(1168, image().getHeight());

        activity.findViewById(R.id.share_stickers_text_button).performClick();
        // getNextStartedActivity hands back started intents one at a time, in order, so each click
        // is read right after it and the later image intent is not confused with this one.
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals(MISSING, text.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.share_stickers_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MISSING, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.share_stickers_button).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, image.getAction());
        // The chooser wraps the real send intent as its EXTRA_INTENT extra, so the type and stream
        // are read from that inner intent.
        Intent send = image.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // Robolectric's media store takes no image, so the image goes out as a file.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // A content URI under the FileProvider's authority, rather than a file URI, is what lets
        // the receiving app open the image.
        assertEquals(activity.getString(R.string.file_provider_authority), stream.getAuthority());
    }

    @Test
    public void savingAsksForTheStoragePermissionFirst() throws Exception {
        share(R.id.menu_share_missing);
        activity.findViewById(R.id.save_stickers_button).performClick();
        // Without the grant, the first click only requests the permission, and the zero toast
        // count shows nothing was saved or reported.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowToast.shownToastCount() == 0);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Names taken just before and just after the click bracket it, so a minute that rolls over
        // during the save still matches one of them.
        String before = fileName();
        activity.findViewById(R.id.save_stickers_button).performClick();
        String after = fileName();
        assertEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        // Named to the minute, so images saved within one hour keep apart.
        String saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(saved, saved.equals(before) || saved.equals(after));
    }

    /**
     * Builds the name the saved image is expected to carry, using the default time zone and minute
     * precision.
     */
    private static String fileName() {
        return "stickers-" + new SimpleDateFormat("dd-MM-yyyy_HH:mm").format(new Date()) + ".jpg";
    }

    @Test
    public void anEmptyDuplicatesListStillGivesAnImage() throws Exception {
        // Here the duplicates list is empty, yet the screen must still draw an image and copy a
        // text.
        share(R.id.menu_share_duplicates);
        assertNotNull(image());
        activity.findViewById(R.id.share_stickers_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the heading is checked, because the body text of the empty list is not pinned.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("World Cup 2018\nDuplicate sticker"));
    }
}
