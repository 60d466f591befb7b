/*
 * RecyclerView adapter that shows grid-layout icons from assets and reports clicks by adapter
 * position. Each click also tries to show an interstitial ad. The ad lives in a single adapter
 * field, but every new ViewHolder creates a fresh InterstitialAd and assigns it there, so the most
 * recently created holder's ad is the one that all clicks load and show. The listener may be null,
 * in which case a click only tries the ad.
 */
package com.evtavia.photogridmixer;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {
    private Context mContext;
    private List<GridViewItem> mItems;
    private InterstitialAd mInterstitialAd;
    int screenWidth, screenHeight;
    Fragment fragment;
    OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GridViewAdapter(Fragment fragment, Context context, List<GridViewItem> items, int screenWidth, int screenHeight) {
        this.fragment = fragment;
        this.mContext = context;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        mItems = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;

        public ViewHolder(View view) {
            super(view);
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(mContext.getString(R.string.InterstitialAd));
            // Reloading on close means a fresh ad can be ready for a later click.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    LoadInterstitial();
                }
            });
            LoadInterstitial();
            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad is attempted before the listener runs; if no ad is loaded yet,
                    // nothing is shown and the click still goes through.
                    showInterstitial();
                    if (onItemClickListener != null) {
                        // The position is within this adapter's list, i.e. within one page, and is
                        // RecyclerView.NO_POSITION (-1) if the holder has no current position.
                        onItemClickListener.onItemClicked(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gridview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        try {
            Glide.with(fragment)
                    .load(Uri.parse("file:///android_asset/images/grid_buttons/" + mItems.get(position).icon))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.ivIcon);
        } catch (Exception e) {

        }

    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClicked(View itemView, int position);
    }

    private void LoadInterstitial() {
        // A new request is skipped while one is in flight or an ad is already waiting.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

    }

    private void showInterstitial() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

}
