package com.ixlevia.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import com.ixlevia.stickers.activity.ChooseAlbumActivity;
import com.ixlevia.stickers.model.Album;
import com.ixlevia.stickers.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stickers.russia2018.R;

public class AlbumListTest extends AppTestBase {

    @Test
    public void listsPrivateAlbumsFirstThenTheServersWithWhoAddedThem() throws Exception {
        Album mine = new Album();
        mine.setId(7);
        mine.setName("My album");
        mine.setPrivate(true);
        PreferencesManager.putPrivateAlbum(mine);

        ChooseAlbumActivity chooser = Robolectric.buildActivity(ChooseAlbumActivity.class).setup().get();
        ListView albums = albumList(chooser);

        assertEquals(3, albums.getAdapter().getCount());
        assertEquals(2, PreferencesManager.getAlbums().size());
        View first = albums.getAdapter().getView(0, null, albums);
        View second = albums.getAdapter().getView(1, null, albums);
        assertEquals("My album", text(first, R.id.item_album_name));
        assertEquals("", text(first, R.id.item_album_added_by));
        assertEquals("World Cup 2018", text(second, R.id.item_album_name));
        assertEquals("added by Ana (06/14/2018)", text(second, R.id.item_album_added_by));
        assertEquals(chooser.getColor(R.color.duplicate_background), card(first));
        assertEquals(chooser.getColor(R.color.default_color), card(second));
    }

    @Test
    public void withoutAConnectionShowsAnAlertInstead() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ChooseAlbumActivity chooser = Robolectric.buildActivity(ChooseAlbumActivity.class).setup().get();

        assertEquals(chooser.getString(R.string.no_internet), message(latestAlert()));
        assertNull(((ListView) chooser.findViewById(R.id.albums_listview)).getAdapter());
    }

    @Test
    public void aFailedRequestTakesTheLoadingAwayAndShowsAnAlert() throws Exception {
        stopAlbumServer();
        ChooseAlbumActivity chooser = Robolectric.buildActivity(ChooseAlbumActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        idleUntil(() -> latestAlert() != null);
        assertEquals(chooser.getString(R.string.no_internet), message(latestAlert()));
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    private static int card(View row) {
        return ((CardView) row.findViewById(R.id.item_album_wrapper)).getCardBackgroundColor().getDefaultColor();
    }
}
