/*
 * Builds the editor's style panel. Four tab buttons switch between the shape, background, frame
 * and ratio panels, and each control writes its choice straight into the shared WorkSpace state,
 * mostly through WorkSpace.workLayer. onCreateView looks up the views, wires the seek bars, and
 * fills the ratio, background and frame rows with generated buttons whose integer tags carry the
 * choice. It then opens the shape tab and starts loading an interstitial ad, which is shown when
 * the user enters the background or frame tab and reloaded each time it closes. A frame chosen on
 * another screen comes back through onActivityResult as an image path, which Glide decodes into a
 * bitmap before it becomes the border.
 */
package com.evtavia.photogridmixer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StyleFragment extends Fragment {

    /**
     * Created near the end of onCreateView. showInterstitial checks it for null, but
     * LoadInterstitial does not, so LoadInterstitial may only run after it exists.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * View references looked up once in onCreateView; every method below assumes that lookup has
     * already run.
     */
    HorizontalScrollView horizontalScrollViewFrames;
    HorizontalScrollView horizontalScrollViewBG;
    HorizontalScrollView horizontalScrollViewRatio;
    /**
     * The four tab icons. Each onButton method selects exactly one of them, while clicks are
     * received by the Container views around them.
     */
    ImageButton imageButtonStyleBottomShape;
    ImageButton imageButtonStyleBottomBg;
    ImageButton imageButtonStyleBottomFrame;
    ImageButton imageButtonStyleBottomRatio;
    View imageButtonStyleBottomShapeContainer;
    View imageButtonStyleBottomBgContainer;
    View imageButtonStyleBottomFrameContainer;
    View imageButtonStyleBottomRatioContainer;

    /**
     * The four panels toggled by the tabs, plus linearLayoutStyleShapeCorner, a row hidden or
     * shown by _gridNumber in onCreateView.
     */
    LinearLayout linearLayoutStyleShape;
    LinearLayout linearLayoutStyleBg;
    LinearLayout linearLayoutStyleFrame;
    LinearLayout linearLayoutStyleRatio;
    LinearLayout linearLayoutStyleShapeCorner;
    SeekBar seekBarBorder;
    SeekBar seekBarCorner;
    SeekBar seekBarShadow;
    /**
     * seekBarStyleColor applies the colour and seekBarStyleColorTmp mirrors it; each bar copies
     * its progress into the other when they differ.
     */
    SeekBar seekBarStyleColor;
    SeekBar seekBarStyleColorTmp;

    /**
     * Shared by every background pattern button. The tag goes straight to
     * setCustomBackgroundImageId, and no selection state is kept in this fragment.
     */
    private View.OnClickListener onBgImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the index into WorkSpace.bgImagePatternResourceIds given in
            // onCreateView.
            int patternIndex = (Integer) v.getTag();
            WorkSpace.workLayer.setCustomBackgroundImageId(patternIndex);
        }
    };

    /**
     * Shared by the download button, the default frame and the asset frames, which the tag tells
     * apart: -2 for download, -1 for the default frame, and 0 to 10 for the asset frames.
     */
    private View.OnClickListener onFrameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int frameNumber = (Integer) v.getTag();
            // Only the download button carries -2. It calls Utils.isOnline with the activity and
            // sets no border.
            if(frameNumber == -2){
                // download
                Utils.isOnline(getActivity());
            }
            else{
                try {
                    // Any other tag, including -1, is passed as the border id. The listed errors
                    // are printed and swallowed, so a failing frame ends the click without
                    // crashing.
                    WorkSpace.workLayer.setCustomBorderId(frameNumber);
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
     * Shared by every ratio button. It records the choice, moves the selection highlight and
     * resizes the work layer and the sticker layer.
     */
    private View.OnClickListener onRatioImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int ratioNumber = (Integer) v.getTag();
            // Kept in WorkSpace so the ratio loop in onCreateView can reselect the same button
            // when the view is rebuilt.
            WorkSpace.selectedRatio = ratioNumber;
            // Every button is cleared before one is selected, so only one ratio shows as chosen.
            // get(selectedRatio) finds the right button because ratioButtons holds the buttons in
            // tag order.
            for (ImageButton button : ratioButtons) {
                button.setSelected(false);
            }
            ratioButtons.get(WorkSpace.selectedRatio).setSelected(true);
            // Each case keeps one side at maxWorkWidhtHeight and shortens the other. With 900:
            // case 0 gives 900 by 900, case 1 gives 900 by 600, case 2 gives 600 by 900, case 3
            // gives 900 by 675, case 4 gives 675 by 900, case 5 gives 900 by 450 and case 6 gives
            // 450 by 900. Any other tag leaves the size alone.
            switch (ratioNumber) {
                case 0:
                    WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, WorkSpace.maxWorkWidhtHeight);
                    break;
                case 1:
                    WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int)(WorkSpace.maxWorkWidhtHeight * 2f / 3f));
                    break;
                case 2:
                    WorkSpace.workLayer.setSize((int)(WorkSpace.maxWorkWidhtHeight * 2f / 3f), WorkSpace.maxWorkWidhtHeight);
                    break;
                case 3:
                    WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int)(WorkSpace.maxWorkWidhtHeight * 3f / 4f));
                    break;
                case 4:
                    WorkSpace.workLayer.setSize((int)(WorkSpace.maxWorkWidhtHeight * 3f / 4f), WorkSpace.maxWorkWidhtHeight);
                    break;
                case 5:
                    WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int)(WorkSpace.maxWorkWidhtHeight / 2f));
                    break;
                case 6:
                    WorkSpace.workLayer.setSize((int)(WorkSpace.maxWorkWidhtHeight / 2f), WorkSpace.maxWorkWidhtHeight);
                    break;
                default:
                    break;
            }

            // Runs after setSize, so the sticker layer is sized from WorkSpace.width and
            // WorkSpace.height as they stand once the new ratio is set, and it is centred in its
            // parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            WorkSpace.layerStickers.setLayoutParams(params);
        }
    };

    /**
     * Filled in onCreateView in index order, so position i holds the button tagged i. It is
     * cleared there first so a rebuilt view does not keep the old buttons.
     */
    List<ImageButton> ratioButtons = new ArrayList<ImageButton>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Selects the shape tab and shows only its panel. The other three tab methods follow the same
     * one-selected, one-visible pattern.
     */
    @SuppressLint({"WrongConstant", "ResourceType"})
    void onButtonShape(){
        imageButtonStyleBottomShape.setSelected(true);
        imageButtonStyleBottomBg.setSelected(false);
        imageButtonStyleBottomFrame.setSelected(false);
        imageButtonStyleBottomRatio.setSelected(false);
        linearLayoutStyleShape.setVisibility(View.VISIBLE);
        linearLayoutStyleBg.setVisibility(View.GONE);
        linearLayoutStyleFrame.setVisibility(View.GONE);
        linearLayoutStyleRatio.setVisibility(View.GONE);

        // Passes a tab label to Utils.trackOpen with the application context each time the tab
        // opens, including the first call from onCreateView.
        Utils.trackOpen(getActivity().getApplicationContext(),"Shape");
    }
    @SuppressLint({"WrongConstant", "ResourceType"})
    void onButtonBg(){
        imageButtonStyleBottomShape.setSelected(false);
        imageButtonStyleBottomBg.setSelected(true);
        imageButtonStyleBottomFrame.setSelected(false);
        imageButtonStyleBottomRatio.setSelected(false);
        linearLayoutStyleShape.setVisibility(View.GONE);
        linearLayoutStyleBg.setVisibility(View.VISIBLE);
        linearLayoutStyleFrame.setVisibility(View.GONE);
        linearLayoutStyleRatio.setVisibility(View.GONE);
        // Returns the pattern strip to its left end on every opening instead of keeping the last
        // scroll position.
        horizontalScrollViewBG.scrollTo(0, 0);

        Utils.trackOpen(getActivity().getApplicationContext(),"BG");
    }
    @SuppressLint({"WrongConstant", "ResourceType"})
    void onButtonFrame(){
        imageButtonStyleBottomShape.setSelected(false);
        imageButtonStyleBottomBg.setSelected(false);
        imageButtonStyleBottomFrame.setSelected(true);
        imageButtonStyleBottomRatio.setSelected(false);
        linearLayoutStyleShape.setVisibility(View.GONE);
        linearLayoutStyleBg.setVisibility(View.GONE);
        linearLayoutStyleFrame.setVisibility(View.VISIBLE);
        linearLayoutStyleRatio.setVisibility(View.GONE);
        // The frame strip also restarts at its left end, where the download button and the default
        // frame sit.
        horizontalScrollViewFrames.scrollTo(0, 0);

        Utils.trackOpen(getActivity().getApplicationContext(),"Frame");
    }
    @SuppressLint({"WrongConstant", "ResourceType"})
    void onButtonRatio(){
        imageButtonStyleBottomShape.setSelected(false);
        imageButtonStyleBottomBg.setSelected(false);
        imageButtonStyleBottomFrame.setSelected(false);
        imageButtonStyleBottomRatio.setSelected(true);
        linearLayoutStyleShape.setVisibility(View.GONE);
        linearLayoutStyleBg.setVisibility(View.GONE);
        linearLayoutStyleFrame.setVisibility(View.GONE);
        linearLayoutStyleRatio.setVisibility(View.VISIBLE);
        // The ratio strip likewise starts from its first button on each opening.
        horizontalScrollViewRatio.scrollTo(0, 0);

        Utils.trackOpen(getActivity().getApplicationContext(),"Ratio");
    }

    /**
     * Order matters here. Views are looked up first, then seek bar progress and listeners are set,
     * then the three button rows are rebuilt, then onButtonShape opens the first tab, and the ad
     * is prepared last.
     */
    @SuppressLint({"WrongConstant", "ResourceType"})
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_style, container, false);

        linearLayoutStyleShape = (LinearLayout) viewRoot.findViewById(R.id.linearLayoutStyleShape);
        linearLayoutStyleBg = (LinearLayout) viewRoot.findViewById(R.id.linearLayoutStyleBg);
        linearLayoutStyleFrame = (LinearLayout) viewRoot.findViewById(R.id.linearLayoutStyleFrame);
        linearLayoutStyleRatio = (LinearLayout) viewRoot.findViewById(R.id.linearLayoutStyleRatio);

        imageButtonStyleBottomShape = (ImageButton) viewRoot.findViewById(R.id.imageButtonStyleBottomShape);
        imageButtonStyleBottomBg = (ImageButton) viewRoot.findViewById(R.id.imageButtonStyleBottomBg);
        imageButtonStyleBottomFrame = (ImageButton) viewRoot.findViewById(R.id.imageButtonStyleBottomFrame);
        imageButtonStyleBottomRatio = (ImageButton) viewRoot.findViewById(R.id.imageButtonStyleBottomRatio);
        imageButtonStyleBottomShapeContainer = viewRoot.findViewById(R.id.imageButtonStyleBottomShapeContainer);
        imageButtonStyleBottomBgContainer = viewRoot.findViewById(R.id.imageButtonStyleBottomBgContainer);
        imageButtonStyleBottomFrameContainer = viewRoot.findViewById(R.id.imageButtonStyleBottomFrameContainer);
        imageButtonStyleBottomRatioContainer = viewRoot.findViewById(R.id.imageButtonStyleBottomRatioContainer);
        horizontalScrollViewFrames = (HorizontalScrollView) viewRoot.findViewById(R.id.horizontalScrollViewFrames);
        horizontalScrollViewBG = (HorizontalScrollView) viewRoot.findViewById(R.id.horizontalScrollViewBG);
        horizontalScrollViewRatio = (HorizontalScrollView) viewRoot.findViewById(R.id.horizontalScrollViewRatio);

        seekBarBorder = (SeekBar) viewRoot.findViewById(R.id.seekBarBorder);
        seekBarShadow = (SeekBar) viewRoot.findViewById(R.id.seekBarShadow);
        seekBarCorner = (SeekBar) viewRoot.findViewById(R.id.seekBarCorner);
        seekBarStyleColor = (SeekBar) viewRoot.findViewById(R.id.seekBarStyleColor);
        seekBarStyleColorTmp = (SeekBar) viewRoot.findViewById(R.id.seekBarStyleColorTmp);
        linearLayoutStyleShapeCorner = (LinearLayout)viewRoot.findViewById(R.id.linearLayoutStyleShapeCorner);

        // A _gridNumber of 256 or more hides the corner row; anything lower shows it. Both
        // branches run on every view creation, so the row follows the current grid.
        if(WorkSpace._gridNumber >= 256){
            try {
                linearLayoutStyleShapeCorner.setVisibility(View.GONE);
            } catch(OutOfMemoryError e){
                e.printStackTrace();
            } catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            } catch(ActivityNotFoundException e){
                e.printStackTrace();
            } catch(Resources.NotFoundException e){
                e.printStackTrace();
            } catch(NullPointerException e){
                e.printStackTrace();
            } catch(StackOverflowError e){
                e.printStackTrace();
            }
        }
        else{
            try {
                linearLayoutStyleShapeCorner.setVisibility(View.VISIBLE);
            } catch(OutOfMemoryError e){
                e.printStackTrace();
            } catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            } catch(ActivityNotFoundException e){
                e.printStackTrace();
            } catch(Resources.NotFoundException e){
                e.printStackTrace();
            } catch(NullPointerException e){
                e.printStackTrace();
            } catch(StackOverflowError e){
                e.printStackTrace();
            }
        }


        // The max is length - 1 so that every progress value is a valid index into
        // WorkSpace.selColors. With 41 colours the range is 0 to 40.
        seekBarStyleColorTmp.setMax(WorkSpace.selColors.length - 1);
        // Copies moves on the mirror bar onto seekBarStyleColor. The inequality check skips the
        // call when both bars already agree, so the two listeners do not keep passing the same
        // value back and forth.
        seekBarStyleColorTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(seekBarStyleColor.getProgress() != progress){
                    try {
                        seekBarStyleColor.setProgress(progress);
                    } catch(OutOfMemoryError e){
                        e.printStackTrace();
                    } catch(ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    } catch(ActivityNotFoundException e){
                        e.printStackTrace();
                    } catch(Resources.NotFoundException e){
                        e.printStackTrace();
                    } catch(NullPointerException e){
                        e.printStackTrace();
                    } catch(StackOverflowError e){
                        e.printStackTrace();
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
        // The mirror bar gets the empty_bg thumb, while the main bar's thumb shows the chosen
        // colour.
        seekBarStyleColorTmp.setThumb(getResources().getDrawable(R.mipmap.empty_bg));

        // Uses the same max as the mirror bar, so both bars index the same entries of
        // WorkSpace.selColors.
        seekBarStyleColor.setMax(WorkSpace.selColors.length - 1);
        seekBarStyleColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as the colour index; for example, progress 5 selects
                // entry 5. The thumb is redrawn for that same index, and then the mirror bar is
                // brought in line.
                WorkSpace.workLayer.setCustomBackgroundColorId(progress);
                seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));

                if(seekBarStyleColorTmp.getProgress() != progress){
                    try {
                        seekBarStyleColorTmp.setProgress(progress);
                    } catch(OutOfMemoryError e){
                        e.printStackTrace();
                    } catch(ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    } catch(ActivityNotFoundException e){
                        e.printStackTrace();
                    } catch(Resources.NotFoundException e){
                        e.printStackTrace();
                    } catch(NullPointerException e){
                        e.printStackTrace();
                    } catch(StackOverflowError e){
                        e.printStackTrace();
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
        // Sets the starting thumb for index 0 before any progress change has happened.
        seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(),0));

        // Maps lineThinkness onto progress as a percentage of 0.1: 0.05 gives progress 50, and the
        // listener reverses it, turning 50 back into 0.05. Progress is set before the listener is
        // attached, so this first update does not call setLineThickness.
        seekBarBorder.setProgress(
                (int) ((WorkSpace.lineThinkness / 0.1f) * 100f));
        seekBarBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WorkSpace.workLayer.setLineThickness((progress / 100f) * 0.1f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Maps cornerRadius onto progress as a percentage of 50: 20 gives progress 40, and
        // progress 40 gives back 20. The int cast drops fractions, so 12.7 starts the bar at 25.
        seekBarCorner.setProgress(
                (int) ( (WorkSpace.cornerRadius / 50f) * 100f));
        seekBarCorner.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WorkSpace.workLayer.setCornerRadious((progress / 100f) * 50f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Maps shadowSize onto progress as a percentage of 5: 2 gives progress 40, and progress 40
        // gives back 2. Like the other two bars, the listener is attached only after the starting
        // progress is set.
        seekBarShadow.setProgress(
                (int) ((WorkSpace.shadowSize / 5f) * 100f ));
        seekBarShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WorkSpace.workLayer.setShadowSize((progress / 100f) * 5f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Clicks land on the container views. The shape and ratio tabs switch straight away.
        imageButtonStyleBottomShapeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonShape();
            }
        });
        imageButtonStyleBottomBgContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showInterstitial runs before the panel switch. When no ad is loaded it does
                // nothing, and the tab opens as usual.
                showInterstitial();
                onButtonBg();
            }
        });
        imageButtonStyleBottomFrameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the background tab: an ad is shown first if one is ready, then the frame
                // panel opens.
                showInterstitial();
                onButtonFrame();
            }
        });
        imageButtonStyleBottomRatioContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonRatio();
            }
        });

        Utils.trackOpen(getActivity().getApplicationContext(), "Style");

        // Created here and placed at the head of the frame row, tagged -2 for download and -1 for
        // the default frame.
        ImageButton imageButtonDownload = new ImageButton(getActivity());
        ImageButton imageButtonDefaultFrame = new ImageButton(getActivity());

        super.onStart();
        // Sizes scale with screen height. At 1920 pixels each button is 160 square, with margins
        // of 32 left and right and 16 top and bottom. The same params object is shared by every
        // generated button in all three rows.
        final int marginWidthHeight = WorkSpace.screenHeight / 120;
        int buttonWidthHeight = WorkSpace.screenHeight / 12;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidthHeight, buttonWidthHeight);
        params.setMargins(marginWidthHeight * 2, marginWidthHeight, marginWidthHeight * 2, marginWidthHeight);
        ratioButtons.clear();
        // Each row is looked up by id and skipped when absent. Each is emptied before filling, so
        // repeated onCreateView calls do not stack duplicate buttons.
        LinearLayout ratioMixerLayout = (LinearLayout) viewRoot.findViewById(R.id.linearLayoutStyleRatioButtons);
        if (ratioMixerLayout != null) {
            try {
                ratioMixerLayout.removeAllViews();
                // One button per entry of ratioButtonResourceIds, tagged with its index. The
                // button whose index equals WorkSpace.selectedRatio starts selected.
                for (int i = 0; i < WorkSpace.ratioButtonResourceIds.length; i++) {
                    ImageButton button = new ImageButton(getActivity());
                    button.setBackgroundResource(WorkSpace.ratioButtonResourceIds[i]);
                    button.setLayoutParams(params);
                    ratioMixerLayout.addView(button);
                    button.setTag(i);
                    button.setOnClickListener(onRatioImageClickListener);
                    ratioButtons.add(button);
                    if (WorkSpace.selectedRatio == i) {
                        try {
                            button.setSelected(true);
                        } catch(OutOfMemoryError e){
                            e.printStackTrace();
                        } catch(ArrayIndexOutOfBoundsException e){
                            e.printStackTrace();
                        } catch(ActivityNotFoundException e){
                            e.printStackTrace();
                        } catch(Resources.NotFoundException e){
                            e.printStackTrace();
                        } catch(NullPointerException e){
                            e.printStackTrace();
                        } catch(StackOverflowError e){
                            e.printStackTrace();
                        }
                    }
                }
            } catch(OutOfMemoryError e){
                e.printStackTrace();
            } catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            } catch(ActivityNotFoundException e){
                e.printStackTrace();
            } catch(Resources.NotFoundException e){
                e.printStackTrace();
            } catch(NullPointerException e){
                e.printStackTrace();
            } catch(StackOverflowError e){
                e.printStackTrace();
            }
        }
        LinearLayout linearLayoutBgButtons = (LinearLayout) viewRoot.findViewById(R.id.linearLayoutStyleBgButtons);
        if (linearLayoutBgButtons != null) {
            try {
                linearLayoutBgButtons.removeAllViews();
                // One button per entry of bgImagePatternResourceIds, tagged with its index, all
                // sharing onBgImageClickListener.
                for (int i = 0; i < WorkSpace.bgImagePatternResourceIds.length; i++) {
                    ImageButton button = new ImageButton(getActivity());
                    button.setBackgroundResource(WorkSpace.bgImagePatternResourceIds[i]);
                    button.setLayoutParams(params);
                    linearLayoutBgButtons.addView(button);
                    button.setTag(i);
                    button.setOnClickListener(onBgImageClickListener);
                }
            } catch(OutOfMemoryError e){
                e.printStackTrace();
            } catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            } catch(ActivityNotFoundException e){
                e.printStackTrace();
            } catch(Resources.NotFoundException e){
                e.printStackTrace();
            } catch(NullPointerException e){
                e.printStackTrace();
            } catch(StackOverflowError e){
                e.printStackTrace();
            }
        }
        // The frame row is built as the download button, then the default frame preview, then
        // asset previews 0 to 10, all routed to onFrameClickListener.
        LinearLayout linearLayoutFrame = (LinearLayout) viewRoot.findViewById(R.id.linearLayoutStyleFrameButtons);
        if (linearLayoutFrame != null) {
            try {
                linearLayoutFrame.removeAllViews();
                // download
                imageButtonDownload.setImageResource(R.mipmap.download_button);
                linearLayoutFrame.addView(imageButtonDownload);
                imageButtonDownload.setTag(-2);
                imageButtonDownload.setOnClickListener(onFrameClickListener);
                imageButtonDownload.setLayoutParams(params);
                // default
                try{
                    // Reads the default preview from the app's assets. On IOException the error is
                    // printed and the button is still added, just without this picture.
                    InputStream in = getActivity().getAssets().open("images/frames/s_frame_default_preview.png");
                    BitmapDrawable imageButtonDefaultFrameDrawable = new BitmapDrawable(getResources(),
                                    BitmapFactory.decodeStream(in));
                    in.close();

                    imageButtonDefaultFrame.setBackgroundDrawable(imageButtonDefaultFrameDrawable);
                } catch(IOException ex){
                    ex.printStackTrace();
                }
                linearLayoutFrame.addView(imageButtonDefaultFrame);
                imageButtonDefaultFrame.setTag(-1);
                imageButtonDefaultFrame.setOnClickListener(onFrameClickListener);
                imageButtonDefaultFrame.setLayoutParams(params);
                // Eleven asset frames numbered 0 to 10. Each preview is read from
                // images/frames/s_frame_<i>_preview.png, and i doubles as the tag later passed to
                // setCustomBorderId.
                for (int i = 0; i < 11; i++) {
                    ImageButton button = new ImageButton(getActivity());
                    try{
                        InputStream in = getActivity().getAssets().open("images/frames/s_frame_" + i + "_preview.png");
                        BitmapDrawable drawable = new BitmapDrawable(getResources(),
                                BitmapFactory.decodeStream(in));
                        in.close();

                        button.setBackgroundDrawable(drawable);
                    } catch(IOException ex){
                        ex.printStackTrace();
                    }

                    linearLayoutFrame.addView(button);
                    button.setLayoutParams(params);
                    button.setTag(i);
                    button.setOnClickListener(onFrameClickListener);
                }
            } catch(OutOfMemoryError e){
                e.printStackTrace();
            } catch(ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            } catch(ActivityNotFoundException e){
                e.printStackTrace();
            } catch(Resources.NotFoundException e){
                e.printStackTrace();
            } catch(NullPointerException e){
                e.printStackTrace();
            } catch(StackOverflowError e){
                e.printStackTrace();
            }
        }
        //SET FIRST SELECTED
        onButtonShape();

        // Prepare an Interstitial Ad Listener
        mInterstitialAd = new InterstitialAd(getActivity());
        // The ad unit id comes from the InterstitialAd string resource.
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        // Reloads after each close so the next tab switch can show a fresh ad. LoadInterstitial
        // skips the request when one is already loading or loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LoadInterstitial();
            }
        });
        // Load ads into Interstitial Ads
        LoadInterstitial();
        // The root is returned only after the rows, listeners and ad are set up.
        return viewRoot;
    }

    /**
     * Only request code 89 together with result code 90 is handled here; any other pair only
     * reaches the superclass call above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //RETURN FROM FRAMES
        if(requestCode == 89 && resultCode == 90){
            try {
                if(data != null){
                    try {
                        // The image location comes from the fullImagePath extra. A progress dialog
                        // stays up while Glide fetches it.
                        String fullImagePath = data.getStringExtra("fullImagePath");
                        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Frame is downloading");
                        progressDialog.show();

                        // Glide loads the path as a Bitmap. The listener dismisses the dialog on
                        // both failure and success and returns false each time, so Glide still
                        // hands a successful bitmap to the target below.
                        Glide.with(this)
                                .load(fullImagePath)

                                .asBitmap() // setting the type of resource requested
                                .listener(new RequestListener<String, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                        progressDialog.dismiss();

                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        progressDialog.dismiss();

                                        return false;
                                    }
                                })
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                                        progressDialog.dismiss();
                                        onButtonFrame();
                                        WorkSpace.workLayer.setCustomBorderBitmap(bitmap);
                                        progressDialog.dismiss();
                                    }
                                });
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
                super.onActivityResult(requestCode, resultCode, data);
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
     * Requests an ad only when none is loading or loaded, so calls from onCreateView and
     * onAdClosed do not start overlapping requests.
     */
    private void LoadInterstitial() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Shows the ad only when one is fully loaded; otherwise it returns at once, and the caller
     * carries on switching tabs.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
