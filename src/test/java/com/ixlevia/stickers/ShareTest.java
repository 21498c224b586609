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
import android.widget.ImageView;

import com.ixlevia.stickers.activity.ChooseAlbumActivity;
import com.ixlevia.stickers.activity.MainActivityNavigation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stickers.russia2018.R;

public class ShareTest extends AppTestBase {

    private static final String MISSING = "World Cup 2018\nMissing stickers\nFWC1, FWC2, FWC3, 4, 5, 6, 7, 8, 9, 10, 11"
            + " \n\n https://play.google.com/store/apps/details?id=stickers.russia2018";

    private MainActivityNavigation activity;

    /** The World Cup chosen in the chooser, which keeps the album names. */
    private void share(int menuItem) throws Exception {
        albumList(Robolectric.setupActivity(ChooseAlbumActivity.class));
        activity = openWorldCup().get();
        navigate(activity, menuItem);
    }

    private Bitmap image() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_stickers_imageview)).getDrawable()).getBitmap();
    }

    @Test
    public void sharesTheMissingListAsImageAndText() throws Exception {
        share(R.id.menu_share_missing);
        assertEquals(800, image().getWidth());
        assertEquals(1168, image().getHeight());

        activity.findViewById(R.id.share_stickers_text_button).performClick();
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
        assertEquals("image/png", ((Intent) image.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void savingAsksForTheStoragePermissionFirst() throws Exception {
        share(R.id.menu_share_missing);
        activity.findViewById(R.id.save_stickers_button).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(ShadowToast.shownToastCount() == 0);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.save_stickers_button).performClick();
        assertEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyDuplicatesListStillGivesAnImage() throws Exception {
        share(R.id.menu_share_duplicates);
        assertNotNull(image());
        activity.findViewById(R.id.share_stickers_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("World Cup 2018\nDuplicate sticker"));
    }
}
