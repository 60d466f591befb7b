/*
 * Shows a row of sticker group buttons and, for the selected group, a row of sticker preview
 * buttons. Tapping a preview adds a StickerImageView to the shared WorkSpace.layerStickers layer.
 * onCreateView binds the views, wires the download icon and the opacity bar, and prepares an
 * interstitial ad. Each onStart then rebuilds the group row, selects group 0 (which rebuilds the
 * sticker row through the field stickergroup) and copies the first active sticker's alpha into the
 * bar. Opacity always flows as progress divided by the bar's max, both from the bar to the active
 * sticker and when a new sticker is created.
 */
package com.evtavia.photogridmixer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends Fragment {
    /**
     * Created in onCreateView. LoadInterstitial dereferences it without a null check, so it must
     * exist before that method runs.
     */
    private InterstitialAd mInterstitialAd;

    public StickerFragment() {
        // Required empty public constructor
    }



    private View view;
    HorizontalScrollView horizontalScrollViewSticker;
    LinearLayout linearLayoutStickerGroupButtons;
    LinearLayout linearLayoutStickerButtons;
    SeekBar seekBarStickerOpacity;
    private ImageView downloadSticker;

    /**
     * Kept in the same order as stickerGroupButtonResourceIds, so the list index equals
     * each button's tag.
     */
    List<ImageButton> groupButtons = new ArrayList<ImageButton>();

    /**
     * Rebuilds the group row from scratch. Each button shares one LayoutParams sized
     * screenHeight/10, for example 192 px on a 1920 px screen. The method then selects group 0 by
     * invoking the click listener directly. That needs at least one entry in
     * stickerGroupButtonResourceIds, or groupButtons.get(0) throws.
     */
    void initScrollViews(){
        // Runs on every onStart, so clearing both the list and the layout keeps buttons from
        // piling up and keeps list index equal to tag.
        groupButtons.clear();
        linearLayoutStickerGroupButtons.removeAllViews();
        int buttonSize = WorkSpace.screenHeight/10;
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonSize,buttonSize);//Sticker group Button view param
        for(int i=0;i< WorkSpace.stickerGroupButtonResourceIds.length;i++){
            final ImageButton button = new ImageButton(this.getActivity());
            linearLayoutStickerGroupButtons.addView(button);
            button.setBackgroundResource(WorkSpace.stickerGroupButtonResourceIds[i]);
            button.setLayoutParams(buttonParams);
            button.setTag(i);
            button.setOnClickListener(onGroupClickListener);

            groupButtons.add(button);
        }
        //initialize to select the first sticker group
        stickergroup = 0;
        // Going through the listener also calls showInterstitial, so an ad that has already loaded
        // can appear as the fragment starts.
        onGroupClickListener.onClick(groupButtons.get(stickergroup));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sticker, container, false);



        horizontalScrollViewSticker = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollViewStickerButtons);
        linearLayoutStickerGroupButtons = (LinearLayout)view.findViewById(R.id.linearLayoutStickerGroupButtons);
        linearLayoutStickerButtons = (LinearLayout)view.findViewById(R.id.linearLayoutStickerButtons);

        seekBarStickerOpacity = (SeekBar)view.findViewById(R.id.seekBarStickerOpacity);
        downloadSticker = (ImageView) view.findViewById(R.id.downloadSticker);

        // A pending new-sticker flag swaps the download icon for its highlighted image.
        if (Utils.isNewStickerFound(getActivity())) {
            try {
                downloadSticker.setImageResource(R.mipmap.preview_bg_download_new);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }

        // A tap clears the new-sticker flag if it is set and always restores the plain icon. It
        // records an "Online_Sticker" open only when a connection is reported.
        downloadSticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.isNewStickerFound(getActivity())) {
                    try {
                        Utils.resetStickerFound(getActivity());
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }

                downloadSticker.setImageResource(R.mipmap.preview_bg_download);

                if (Utils.isOnline(getActivity())) {
                    try {
                        Utils.trackOpen(getActivity().getApplicationContext(), "Online_Sticker");
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError e) {
                        e.printStackTrace();
                    }
                }}
        });

        // Alpha is computed as progress/max, so starting at 100 means full opacity only if the
        // layout gives the bar a max of 100.
        seekBarStickerOpacity.setProgress(100);
        seekBarStickerOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the first active StickerImageView in the layer is changed; the return stops
                // the scan there. For example, progress 50 with max 100 sets alpha 0.5.
                for (int i=0;i< WorkSpace.layerStickers.getChildCount();i++){
                    View v= WorkSpace.layerStickers.getChildAt(i);
                    if (v instanceof  StickerImageView){
                        try{
                            StickerImageView sticker = (StickerImageView)v;
                            if(sticker.isActive()) {
                                sticker.setAlpha(((float) progress) / seekBar.getMax());
                                return;//found the active picture
                            }
                        }
                        catch(OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        catch(ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        catch(ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        catch(Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                        catch(NullPointerException e) {
                            e.printStackTrace();
                        }
                        catch(StackOverflowError e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listener requests a fresh ad each time one is closed, so a later group tap can show
        // another one.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LoadInterstitial();
            }
        });
        LoadInterstitial();


        return view;
    }

    /**
     * The rows are rebuilt before the bar is synced. The scan stops at the first active sticker,
     * for example alpha 0.4 with max 100 gives progress 40. Setting progress also fires the bar's
     * listener, which writes progress/max back to that same sticker.
     */
    @Override
    public void onStart() {
        super.onStart();
        initScrollViews();

        for (int i=0;i< WorkSpace.layerStickers.getChildCount();i++){
            View v= WorkSpace.layerStickers.getChildAt(i);
            if (v instanceof  StickerImageView){
                try {

                    StickerImageView sticker = (StickerImageView) v;
                    if (sticker.isActive()) {
                        try {
                            seekBarStickerOpacity.setProgress((int) (sticker.getMyAlpha() * seekBarStickerOpacity.getMax()));
                            return;//found the active picture
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (StackOverflowError e) {
                            e.printStackTrace();
                        }
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Index of the selected group, written by the group click listener. resetSubScrollView and the
     * sticker click listener read it to choose which previews and which sticker to create.
     */
    int stickergroup = 0;
    /**
     * Every tap first tries to show the interstitial, even when the group is already selected.
     * Negative tags are ignored. Otherwise all group buttons are deselected before the tapped one
     * is selected, so exactly one stays highlighted, and then the sticker row is rebuilt.
     */
    private View.OnClickListener onGroupClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            showInterstitial();
            int tag = (Integer) v.getTag();
            if(tag>=0){
                try {
                    stickergroup = tag;
                    for (ImageButton button : groupButtons) {
                        button.setSelected(false);
                    }
                    v.setSelected(true);
                    resetSubScrollView();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns without change when stickergroup is outside stickerCountofGroup or the views are not
     * inflated yet. Otherwise it builds one button per sticker in the group. On a 1920 px screen
     * each button is 160 px square, with gap 16, giving 32 px side margins and 16 px top and
     * bottom margins.
     */
    void resetSubScrollView(){
        if(stickergroup<0||stickergroup>= WorkSpace.stickerCountofGroup.length)
            return;
        if(linearLayoutStickerButtons==null)
            return;

        try{
            linearLayoutStickerButtons.removeAllViews();
            int gap = WorkSpace.screenHeight / 120;
            int buttonSize = WorkSpace.screenHeight / 12;
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);//Sticker Button view param

            buttonParams.setMargins(2 * gap, gap, 2 * gap, gap);
            for (int i = 0; i < WorkSpace.stickerCountofGroup[stickergroup]; i++) {
                ImageButton button = new ImageButton(getActivity());
                //preview bitmap from the assets as button background
                try {
                    // The asset path is built from group and index, for example group 2, sticker 5
                    // gives images/stickers/s2/s2_5_preview.png. If it is missing, the IOException
                    // is logged and the button is still added with no background.
                    InputStream in = getActivity().getAssets().open("images/stickers/s" + stickergroup + "/s" + stickergroup + "_" + i + "_preview.png");
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
                    in.close();
                    button.setBackgroundDrawable(drawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                linearLayoutStickerButtons.addView(button);
                button.setLayoutParams(buttonParams);
                button.setTag(i);//sticker index within the group
                // Runs once per button, so the row is scrolled back to the start whenever the
                // group changes.
                horizontalScrollViewSticker.scrollTo(0, 0);
                button.setOnClickListener(onStickerClickListener);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * Every existing sticker is deactivated before the new one is made from the selected group and
     * the tapped index. The new sticker takes its opacity from the bar's current progress/max and
     * is appended on top of the sticker layer.
     */
    private View.OnClickListener onStickerClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            //disable the others
            WorkSpace.resetAllStickerActive();
            //create a sticker
            int tag = (Integer) v.getTag();
            StickerImageView sticker=
                    new StickerImageView(getActivity(),stickergroup,tag);
            sticker.setAlpha((float)seekBarStickerOpacity.getProgress()/seekBarStickerOpacity.getMax());

            WorkSpace.layerStickers.addView(sticker);

        }
    };

    /**
     * Only result code 8 with non-null data adds a sticker, built from the "fullImagePath" extra
     * with the bar's current opacity. Unlike the preview path, other stickers are not deactivated
     * first. The superclass is called on every path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 8)
        {
            if(data!=null){
                try {
                    String fullImgPath = data.getStringExtra("fullImagePath");
                    StickerImageView sticker =
                            new StickerImageView(getActivity(), fullImgPath);
                    sticker.setAlpha((float) seekBarStickerOpacity.getProgress() / seekBarStickerOpacity.getMax());

                    WorkSpace.layerStickers.addView(sticker);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Converts alpha to progress by truncation, for example 0.756 with max 100 gives 75. The bar's
     * listener then applies 75/100 to the active sticker. Before onCreateView the bar is null and
     * the call does nothing.
     */
    public void setOpacitySeekBar(float alpha){
        if(seekBarStickerOpacity!=null){
            try {
                seekBarStickerOpacity.setProgress((int) (seekBarStickerOpacity.getMax() * alpha));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests an ad only when none is loading or loaded, so calls from onCreateView and from each
     * ad close don't start overlapping requests.
     */
    private void LoadInterstitial() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * When no ad has loaded yet, this does nothing and the group tap carries on without an ad.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
