/*
 * Lists sticker albums fetched from a remote JSON array and opens the one the user picks in
 * MainActivityNavigation. Each resume rebinds the views and, when online, queues a Volley request;
 * its response is cached in preferences, parsed with Gson and shown after any private albums.
 * Picking an album that is not among the downloaded URLs opens it at once. Otherwise a dialog
 * lists a default copy plus the user's saved copies of that URL, where copies can be created,
 * opened or deleted through the AdapterListener callbacks.
 */
package com.ixlevia.stickers.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevia.stickers.adapter.AlbumsAdapter;
import com.ixlevia.stickers.adapter.MyAlbumsAdapter;
import com.ixlevia.stickers.database.DatabaseHelper;
import com.ixlevia.stickers.interfaces.AdapterListener;
import com.ixlevia.stickers.model.Album;
import com.ixlevia.stickers.model.MyAlbum;
import com.ixlevia.stickers.utils.Alerts;
import com.ixlevia.stickers.utils.AppConstants;
import com.ixlevia.stickers.utils.Helper;
import com.ixlevia.stickers.utils.Logger;
import com.ixlevia.stickers.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

import stickers.russia2018.R;

public class ChooseAlbumActivity extends AppCompatActivity implements AdapterListener {

    /**
     * Built and shown on the first fetch only, then dismissed by the response, error or destroy
     * paths.
     */
    private ProgressDialog progress;
    private ListView albums_listview;
    /**
     * Replaced each time the copies dialog opens; onDeleteClick edits the list of the latest
     * dialog's adapter.
     */
    private MyAlbumsAdapter myAlbumsAdapter;
    /**
     * Created lazily so that repeated resumes share one queue; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar() can return null when the theme has no action bar, which would
        // throw here.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setContentView(R.layout.activity_choose_album);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the views and the create button listener are re-fetched each
        // time the screen returns.
        init();
        if (!Helper.isConnectedToInternet(this)) {
            Alerts.showAlert(this, getString(R.string.no_internet_title),
                    getString(R.string.no_internet), getString(R.string.ok));
        } else {
            getAlbumsFromServer(AppConstants.ALBUMS_URL);
        }
        // The album list is fetched again on each resume, so albums published while the screen was
        // hidden appear when the user comes back.
        super.onResume();
    }

    /**
     * Runs on the main thread from the Volley response. A new adapter replaces any earlier one, so
     * a second resume rebuilds the list instead of appending to it.
     */
    private void populateAlbums(List<Album> albums) {
        progress.dismiss();
        AlbumsAdapter albumsAdapter = new AlbumsAdapter(this);

        List<Album> privateAlbums = PreferencesManager.getPrivateAlbums();
        if (privateAlbums != null) {
            // Private albums stay first: with 2 private and 5 server albums, positions 0–1 are
            // private and 2–6 come from the server. The server albums are appended to the list
            // object the preferences call returned.
            privateAlbums.addAll(albums);
            albumsAdapter.addAll(privateAlbums);
        } else {
            albumsAdapter.addAll(albums);
        }

        albums_listview.setAdapter(albumsAdapter);
        albums_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                                 int position, long id) {
                final Album album = (Album) adapterView.getItemAtPosition(position);
                if (!PreferencesManager.getDownloadedAlbums().contains(album.getUrl())) {
                    openAlbum(album.getUrl(), album.getId());
                } else {
                    // The first entry reuses the album's own id and a 0 timestamp as the default
                    // copy; the user's saved copies for the same URL follow it.
                    ArrayList<MyAlbum> list = new ArrayList<>();
                    list.add(new MyAlbum(album.getId(), getString(R.string.w_default), album.getUrl(), 0L));
                    list.addAll(PreferencesManager.getMyAlbumsByUrl(album.getUrl()));
                    showChooseAlbumDialog(album.getName(), album.getUrl(), list);
                }

            }
        });
    }

    /**
     * The id travels both as an intent extra and as the "chosenAlbum" analytics parameter, under
     * the same key.
     */
    private void openAlbum(String url, int id) {
        Intent openActivityIntent = new Intent(ChooseAlbumActivity.this, MainActivityNavigation.class);
        openActivityIntent.putExtra(AppConstants.EXTRA_URL, url);
        openActivityIntent.putExtra(AppConstants.EXTRA_ALBUM_ID, id);
        openActivityIntent.putExtra(AppConstants.EXTRA_FROM_CHOOSE, true);
        startActivity(openActivityIntent);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        if (mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(AppConstants.EXTRA_ALBUM_ID, id);
            mFirebaseAnalytics.logEvent("chosenAlbum", bundle);
        }
    }

    private void showChooseAlbumDialog(String title, String url, ArrayList<MyAlbum> albums) {
        try {
            final Dialog dialog = new Dialog(this);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been set.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_my_albums, null));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            dialog.show();

            TextView title_name = dialog.findViewById(R.id.dialog_notes_title);
            title_name.setText(String.format(getString(R.string.my_albums), title));

            RecyclerView recycler = dialog.findViewById(R.id.dialog_notes_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recycler.setLayoutManager(layoutManager);

            myAlbumsAdapter = new MyAlbumsAdapter(albums, this, this);
            recycler.setAdapter(myAlbumsAdapter);

            // Empty names are ignored. A new copy gets a random int id and the current time, is
            // saved to preferences, and then opens at once through the same path as tapping an
            // existing copy.
            dialog.findViewById(R.id.dialog_notes_new_button).setOnClickListener(v -> {
                EditText editText = dialog.findViewById(R.id.dialog_notes_new_name);
                if (!editText.getText().toString().isEmpty()) {
                    MyAlbum myAlbum = new MyAlbum(new Random().nextInt(), editText.getText().toString(), url, new Date().getTime());
                    PreferencesManager.putMyAlbums(myAlbum);
                    onItemClick(-1, myAlbum);
                }
            });

        } catch (Exception e){
            // Any failure while building the dialog is only logged, so the tap then does nothing
            // visible.
            Log.e("PANINI", "", e);
        }
    }

    private void init() {
        albums_listview = findViewById(R.id.albums_listview);
        Button btn_create_album = findViewById(R.id.create_and_share);
        btn_create_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseAlbumActivity.this, CreateAlbumActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (progress != null) {
            progress.dismiss();
        }
        // A cancelled request's listeners aren't called, so nothing shows on a destroyed screen.
        if (requestQueue != null) {
            requestQueue.cancelAll("albums");
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Volley delivers both listeners on the main thread, so they can touch the views and the
     * dialog directly.
     */
    private void getAlbumsFromServer(String url) {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setTitle(getString(R.string.loading_title));
            progress.setMessage(getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
        }
        Logger.log("getStickersFromServer" + url);
        JsonArrayRequest albumsRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray albumsArray) {
                try {
                    Logger.log("getStickersFromServer" + albumsArray);
                    // The raw JSON string is stored before parsing, so the cached copy is kept
                    // even if Gson then fails.
                    PreferencesManager.putAlbums(albumsArray.toString());
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<Album> type, which
                    // Gson needs in order to build Album objects rather than maps.
                    List<Album> albums = gson.fromJson(albumsArray.toString(), new TypeToken<List<Album>>(){}.getType());
                    populateAlbums(albums);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure the spinner closes but no list or alert is shown.
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Alerts.showAlert(ChooseAlbumActivity.this, getString(R.string.no_internet_title),
                        getString(R.string.no_internet), getString(R.string.ok));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("http.keepAlive", "false");
                params.put("keepAlive", "false");
                return params;
            }

        };

        // Making request reachable using tag. One queue serves every resume of this screen.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        albumsRequest.setTag("albums");
        // The first attempt waits 60000 ms. On its one retry, Volley grows the timeout by 60000 ×
        // 1.0, giving 120000 ms, before the error listener runs.
        albumsRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        requestQueue.add(albumsRequest);
    }

    @Override
    public void onItemClick(int position, Object obj) {
        MyAlbum album = (MyAlbum) obj;
        openAlbum(album.getUrl(), album.getId());
    }

    @Override
    public void onDeleteClick(int position, Object obj) {
        AlertDialog dialog = Alerts.showTwoButtonsDialog(this, getString(R.string.detele_album), getString(R.string.detele_album_text), getString(R.string.no), getString(R.string.yes));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The copy is removed from preferences and its database rows by id first, then
                // from the adapter list. notifyItemRemoved uses the position the adapter passed
                // in, so that list and the position must still match.
                PreferencesManager.removeMyAlbum(((MyAlbum) obj).getId(), ((MyAlbum) obj).getUrl());
                DatabaseHelper.getInstance(ChooseAlbumActivity.this).deleteAlbum(((MyAlbum) obj).getId());
                myAlbumsAdapter.getItems().remove(obj);
                myAlbumsAdapter.notifyItemRemoved(position);
            }
        });
    }
}
