/*
 * Gathers small UI helpers and the URL building used by every request and thumbnail. Both URL
 * methods start from server(), which prefers AppSettings.serverUrl over the packaged resource, so
 * setting that field redirects all later requests and images. A helper made with the one-argument
 * constructor has no click callback, so its click methods cannot be used.
 */
package com.braderia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.braderia.interfaces.ItemClickCallback;
import com.braderia.wallpaper.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Messages, screen size, the server's request and image URLs, and item clicks handed on to the
 * screen's ItemClickCallback.
 */
public class DialogHelper {

    /**
     * Names of the request parameters that follow the page, in buildRequest's order.
     */
    private static final String[] KEYS = {"id", "type", "cid", "search", "ids", "order"};

    private final Context context;

    private final ItemClickCallback callback;

    public DialogHelper(Context context) {
        this(context, null);
    }

    public DialogHelper(Context context, ItemClickCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the lookup gives null, which is reported as not available.
        return info != null && info.isConnected();
    }

    public void showDialog(String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private String server() {
        // The address is later joined to "api" or to a thumb path with nothing between them, so it
        // must end with its own separator.
        return AppSettings.serverUrl != null ? AppSettings.serverUrl : context.getString(R.string.server_url);
    }

    /**
     * The API request: method, page and API key, then each of KEYS whose value is not empty.
     */
    public String buildRequest(String method, int page, String... values) {
        // With page 2 and values "", "Portrait", "", "", "", "latest", the query is method,
        // api_key, page=2, type=Portrait, order=latest. The empty values are left out.
        Uri.Builder uri = Uri.parse(server() + "api").buildUpon()
                .appendQueryParameter("method", method)
                .appendQueryParameter("api_key", context.getString(R.string.api_key))
                .appendQueryParameter("page", String.valueOf(page));
        // values needs at least six entries, one per key, or values[i] throws; any entries past
        // the sixth are never read.
        for (int i = 0; i < KEYS.length; i++) {
            if (!values[i].isEmpty()) {
                uri.appendQueryParameter(KEYS[i], values[i]);
            }
        }
        return uri.build().toString();
    }

    public String buildImageUrl(String thumbUrl, String size) {
        // With thumb path "img/a.jpg" and size "gif", the result is the server address followed by
        // img/a.jpg?size=gif.
        return Uri.parse(server() + thumbUrl).buildUpon().appendQueryParameter("size", size).build().toString();
    }

    public void handleItemClick(int position, String from) {
        // Needs a helper built with a callback; otherwise callback is null and this throws
        // NullPointerException.
        callback.onClick(position, from);
    }

    public void openGallery(int position, String from) {
        // Forwards to handleItemClick, so the same callback rule applies.
        handleItemClick(position, from);
    }

    /**
     * The ad slot: no ad service is part of this build, so it stays empty.
     */
    public void loadBanner(LinearLayout layout) {
    }
}
