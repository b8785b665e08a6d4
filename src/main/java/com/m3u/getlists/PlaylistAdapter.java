/*
 * Shows a list of EncryptedEntry rows in a RecyclerView, each with a title, an image loaded by
 * Picasso, and up to two download buttons. A button appears only when its link starts with "http".
 * On Android 6 and later a click first checks storage write permission; if it is missing, the
 * click only requests it. Otherwise the click advances the shared counter
 * recycleview.requestCount, shows an interstitial ad on every second download, and queues the file
 * with DownloadManager into the public Downloads folder. The context must be an Activity, because
 * the permission request casts it.
 */
package com.m3u.getlists;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter {
    private List<EncryptedEntry> items;
    private InterstitialAd interstitialAd;
    private Context context;

    /**
     * Only queues the download and returns. DownloadManager performs the transfer and posts a
     * notification when it completes.
     */
    private void downloadFile(String url, Context context)
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null).replaceAll("\\.bin$",".m3u"));
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
        Toast.makeText(context, "Downloading File", Toast.LENGTH_LONG).show();
    }

    public PlaylistAdapter(List<EncryptedEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout parameters of the row's root element.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mylist, null);
        return new PlaylistViewHolder(view);
    }

    /**
     * Skips ads when ConfigLoader.adUnitId is the text "null" or empty. Each call builds a new
     * InterstitialAd, replacing the field, and the listener shows it as soon as it loads.
     */
    public void showInterstitialAd()
    {
        String adUnitId = ConfigLoader.adUnitId;
        if (!adUnitId.equals("null") && !adUnitId.equals("")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }

    public void bindPlaylistViewHolder(PlaylistViewHolder holder, int position) {
        //show the entry's title and image on each row
        final EncryptedEntry item = items.get(position);
        holder.title.setText(item.getTitle());
        // Picasso loads the image asynchronously and places it into the holder's ImageView when it
        // arrives.
        Picasso.with(context).load(item.getImageUrl()).into(holder.image);

        //display a button if a link exists in the row
        if (!item.getLink1().startsWith("http"))
        {
            // INVISIBLE keeps the button's space, so rows stay aligned whether or not a link
            // exists.
            holder.link1Button.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.link1Button.setVisibility(View.VISIBLE);
            holder.link1Button.setBackgroundColor(holder.link1Button.getContext().getResources().getColor(R.color.color_nephritis));
            holder.link1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request code 10 goes to the hosting activity's permission callback. Nothing
                    // is downloaded on this click, so the user must tap again after granting.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context,  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions((Activity)context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    else{
                        // Example: starting from 0, the first download sets 1, the second shows an
                        // ad and resets to 0, and the third sets 1 again. The counter is static
                        // and shared by both buttons and every row.
                        if (recycleview.requestCount>=1){
                            showInterstitialAd();
                            recycleview.requestCount=0;
                        }
                        else {
                            recycleview.requestCount+=1;
                        }

                        downloadFile(item.getLink1(), context);
                    }
                }
            });
        }

        if (!item.getLink2().startsWith("http")) {
            holder.link2Button.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.link2Button.setVisibility(View.VISIBLE);
            holder.link2Button.setBackgroundColor(holder.link2Button.getContext().getResources().getColor(R.color.color_nephritis));
            holder.link2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same permission, counter and download sequence as the first button, applied
                    // to the second link.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context,  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions((Activity)context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    else {
                        if (recycleview.requestCount>=1){
                            showInterstitialAd();
                            recycleview.requestCount=0;
                        }
                        else {
                            recycleview.requestCount+=1;
                        }
                        downloadFile(item.getLink2(), context);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylistViewHolder((PlaylistViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    /**
     * Looks up the four child views once per inflated row, so rebinding a recycled row does not
     * search the layout again.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public Button link1Button;
        public Button link2Button;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.txtname);
            link1Button = itemView.findViewById(R.id.btnlink1);
            link2Button = itemView.findViewById(R.id.btnlink2);
        }
    }
}
