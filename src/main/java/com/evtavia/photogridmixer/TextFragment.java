/*
 * Edits a text sticker through a live preview: each control writes straight into sampleView, a
 * StickerImageView built in onCreateView, and onOkButton moves that preview onto the shared
 * sticker layer. onCreateView finds the layout's widgets and attaches listeners before sampleView
 * exists. It then creates the preview, copies the look of WorkSpace.currentStickerImageView when
 * one is set, and opens the text tab. Five tab buttons tagged 0 to 4 go through setPadView, which
 * shows the matching panel. State crosses screens only through static WorkSpace fields such as
 * layerStickers, mainActivity and selColors. Both exit buttons hand control back through
 * WorkSpace.mainActivity.gotoMainPage().
 */
package com.evtavia.photogridmixer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class TextFragment extends Fragment implements OnPageChangeListener {


	/**
	 * Tab buttons, tagged 0 to 4 in this order by onCreateView; for an in-range tab, setPadView
	 * leaves exactly one of them selected.
	 */
	ImageButton imageButtonTextType;
	ImageButton imageButtonTextFont;
	ImageButton imageButtonTextColor;
	ImageButton imageButtonTextShadow;
	ImageButton imageButtonTextBg;

	/**
	 * Option panels for tabs 1 to 4; setPadView hides all of them and then shows at most one. The
	 * text tab (0) has no panel here.
	 */
	LinearLayout linearLayoutTextFont;
	LinearLayout linearLayoutTextColor;
	LinearLayout linearLayoutTextShadow;
	LinearLayout linearLayoutTextBg;
	/**
	 * Receives the nine background preview buttons built by initScrollView, so it must be looked
	 * up before that method runs.
	 */
	LinearLayout linearLayoutTextBgButtons;
	
	/**
	 * Kept invisible (alpha 0) yet still focused for typing; after each edit its text is mirrored
	 * into sampleView.
	 */
	EditText edittextText;
	ViewPager viewPagerTextFont;
	CirclePageIndicator pagerIndicatorTextFont;

	/**
	 * Picks an index into WorkSpace.selColors for the text colour. Its max is selColors.length -
	 * 1, so any progress is a valid index, and its thumb is redrawn as a colour hint on each
	 * change.
	 */
	SeekBar seekBarTextColor;
	/**
	 * Companion bar over the same index range; user moves on it are copied into seekBarTextColor,
	 * and both bars set the text colour.
	 */
	SeekBar seekBarTextColorTmp;
	/**
	 * Text opacity, starting at full; progress divided by max gives a 0..1 text alpha.
	 */
	SeekBar seekBarTextColorOpacity;

	SeekBar seekBarTextShadowColor;
	/**
	 * Shadow companion bar that forwards user moves into seekBarTextShadowColor.
	 */
	SeekBar seekBarTextShadowColorTmp;
	/**
	 * Starts at its midpoint, which maps to shadow size 0.
	 */
	SeekBar seekBarTextShadowOffset;

	/**
	 * Sets the whole preview view's alpha, not only its text.
	 */
	SeekBar seekBarTextBgOpacity;

	/**
	 * Parent of sampleView until onOkButton detaches it.
	 */
	RelativeLayout relativeLayoutMainText;
	/**
	 * Created in code near the end of onCreateView, so it is still null while the earlier listener
	 * setup runs.
	 */
	StickerImageView sampleView;

	/**
	 * Fills linearLayoutTextBgButtons with nine buttons using the ground_0 to ground_8 preview
	 * assets. Each button is tagged with its index, which BgButtonClickListener passes to
	 * setTextBackground. Sizes follow screen height: with screenHeight 1920, pad is 16 and height
	 * 160. Each button is then 160 * 190 / 94 = 323 pixels wide by 160 high, with 32-pixel side
	 * margins and 16-pixel top and bottom margins.
	 */
	void initScrollView() {
		int pad = WorkSpace.screenHeight / 120;
		int height = WorkSpace.screenHeight / 12;
		// One params object is shared by all nine buttons, so changing it later would resize every
		// button.
		LinearLayout.LayoutParams paramsButtons = new LinearLayout.LayoutParams(height * 190 / 94, height);
		paramsButtons.setMargins(2 * pad, pad, 2 * pad, pad);

		for (int i = 0; i < 9; i++) {
			ImageButton buttonText = new ImageButton(getActivity());
			// loadImageSync decodes on the calling thread with an 80 by 80 target size, so all
			// nine previews are loaded before onCreateView returns.
			buttonText.setBackgroundDrawable(new BitmapDrawable(ImageLoader.getInstance()
					.loadImageSync("assets://images/ground/ground_" + i + "_preview.png", new ImageSize(80, 80))));
			linearLayoutTextBgButtons.addView(buttonText);
			buttonText.setLayoutParams(paramsButtons);
			buttonText.setTag(i);
			buttonText.setOnClickListener(onBgButtonClickListener);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Leaves the sticker layer untouched, so the sticker being edited stays and the preview is not
	 * added. It only calls WorkSpace.showSoftInput with false before returning to the main page.
	 */
	public void onBackButton(View v) {
		WorkSpace.showSoftInput(getActivity(), edittextText, false);
		WorkSpace.mainActivity.gotoMainPage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_text, container, false);

		imageButtonTextType = (ImageButton) view.findViewById(R.id.imageButtonTextType);
		imageButtonTextFont = (ImageButton) view.findViewById(R.id.imageButtonTextFont);
		imageButtonTextColor = (ImageButton) view.findViewById(R.id.imageButtonTextColor);
		imageButtonTextShadow = (ImageButton) view.findViewById(R.id.imageButtonTextShadow);
		imageButtonTextBg = (ImageButton) view.findViewById(R.id.imageButtonTextBg);

		linearLayoutTextFont = (LinearLayout) view.findViewById(R.id.linearLayoutTextFont);
		linearLayoutTextColor = (LinearLayout) view.findViewById(R.id.linearLayoutTextColor);
		linearLayoutTextShadow = (LinearLayout) view.findViewById(R.id.linearLayoutTextShadow);
		linearLayoutTextBg = (LinearLayout) view.findViewById(R.id.linearLayoutTextBg);
		linearLayoutTextBgButtons = (LinearLayout) view.findViewById(R.id.linearLayoutTextBgButtons);

		viewPagerTextFont = (ViewPager) view.findViewById(R.id.viewPagerTextFont);
		pagerIndicatorTextFont = (CirclePageIndicator) view.findViewById(R.id.pagerIndicatorTextFont);

		seekBarTextColor = (SeekBar) view.findViewById(R.id.seekBarTextColor);
		seekBarTextColorOpacity = (SeekBar) view.findViewById(R.id.seekBarTextColorOpacity);

		seekBarTextShadowColor = (SeekBar) view.findViewById(R.id.seekBarTextShadowColor);
		seekBarTextShadowOffset = (SeekBar) view.findViewById(R.id.seekBarTextShadowOffset);

		seekBarTextBgOpacity = (SeekBar) view.findViewById(R.id.seekBarTextBgOpacity);

		seekBarTextColorTmp = (SeekBar) view.findViewById(R.id.seekBarTextColorTmp);
		seekBarTextShadowColorTmp = (SeekBar) view.findViewById(R.id.seekBarTextShadowColorTmp);

		// Max is the last valid index of WorkSpace.selColors; with 12 colours, progress runs 0 to
		// 11 and is used directly as the array index.
		seekBarTextColorTmp.setMax(WorkSpace.selColors.length - 1);
		seekBarTextShadowColorTmp.setMax(WorkSpace.selColors.length - 1);
		// User moves are copied to seekBarTextColor, whose own listener redraws its hint thumb.
		// The colour is also set here, so the preview follows this bar even without a user move.
		seekBarTextColorTmp.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					seekBarTextColor.setProgress(progress);
				}
				sampleView.setTextColor(WorkSpace.selColors[seekBar.getProgress()]);
			}
		});
		seekBarTextShadowColorTmp.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Syncing seekBarTextShadowColor first makes the read on the next line return this
				// bar's progress after a user move.
				if (fromUser) {
					seekBarTextShadowColor.setProgress(progress);
				}
				sampleView.setShadowColor(WorkSpace.selColors[seekBarTextShadowColor.getProgress()]);
			}
		});

		// Companion bars get the empty_bg drawable as thumb, unlike the main bars, whose thumbs
		// show the chosen colour.
		seekBarTextColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		seekBarTextShadowColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));

		seekBarTextColor.setMax(WorkSpace.selColors.length - 1);
		seekBarTextShadowColor.setMax(WorkSpace.selColors.length - 1);

		seekBarTextColor.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Rebuilds the thumb from the new index on every change so it shows the selected
				// colour; progress and seekBar.getProgress() are the same value here.
				seekBar.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
				sampleView.setTextColor(WorkSpace.selColors[seekBar.getProgress()]);
			}
		});

		// Initial thumb for index 0, since the listener runs only once progress changes.
		seekBarTextColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));

		// Set before the listener is attached, so this change does not reach the still-null
		// sampleView.
		seekBarTextColorOpacity.setProgress(seekBarTextColorOpacity.getMax());
		seekBarTextColorOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// With max 100, progress 40 gives text alpha 0.4; invalidate asks for a redraw so
				// the preview shows it.
				sampleView.setTextAlpha((float) progress / seekBarTextColorOpacity.getMax());
				sampleView.invalidate();
			}
		});

		seekBarTextShadowColor.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same index handling as the text colour bar, applied to the shadow colour.
				seekBar.setThumb(WorkSpace.getHintColorDrawable(getResources(), progress));
				sampleView.setShadowColor(WorkSpace.selColors[seekBar.getProgress()]);
			}
		});

		seekBarTextShadowColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));

		// Set before the listener is attached, so sampleView is not touched yet.
		seekBarTextShadowOffset.setProgress(seekBarTextShadowOffset.getMax() / 2);
		
		seekBarTextShadowOffset.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Maps progress onto -1..1 around the midpoint. With max 100, progress 0 gives -1,
				// 50 gives 0 and 75 gives 0.5. The shadow moves up and left by the same offset.
				sampleView.setShadowSize((progress - seekBarTextShadowOffset.getMax() / 2.f) / (seekBarTextShadowOffset.getMax() / 2.f));
			}
		});

		// Also set before its listener is attached, for the same null-sampleView reason.
		seekBarTextBgOpacity.setProgress(seekBarTextColorOpacity.getMax());
		seekBarTextBgOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Scales progress into 0..1. With max 100, progress 50 gives 0.5.
				sampleView.setAlpha((float) progress / seekBarTextBgOpacity.getMax());
				sampleView.invalidate();
			}
		});


		edittextText = (EditText) view.findViewById(R.id.edittextText);
		// Every edit is copied into sampleView, including the setText call made when an existing
		// sticker is loaded; that call runs after sampleView is created.
		edittextText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				sampleView.setText(text.toString());
			}
		});
		// Alpha 0 hides the field, but it can still take focus and keyboard input; the typed text
		// is seen only through sampleView.
		edittextText.setAlpha(0);
		// Method references bind the OK and Back buttons to onOkButton and onBackButton.
		view.findViewById(R.id.buttonTextOk).setOnClickListener(this::onOkButton);
		view.findViewById(R.id.buttonTextBack).setOnClickListener(this::onBackButton);

		imageButtonTextType.setSelected(true);
		imageButtonTextType.setOnClickListener(tabClickListener);
		// These tags are the panel numbers setPadView switches on; tabClickListener reads them
		// back as Integer.
		imageButtonTextType.setTag(0);

		imageButtonTextFont.setOnClickListener(tabClickListener);
		imageButtonTextFont.setTag(1);

		imageButtonTextColor.setOnClickListener(tabClickListener);
		imageButtonTextColor.setTag(2);

		imageButtonTextShadow.setOnClickListener(tabClickListener);
		imageButtonTextShadow.setTag(3);

		imageButtonTextBg.setOnClickListener(tabClickListener);
		imageButtonTextBg.setTag(4);

		// Fonts panel initialize
		viewPagerTextFont.setAdapter(new FontsPagerAdapter(this, getActivity()));
		// The indicator tracks the pager's pages: filled dots use R.color.color_title, the other
		// dots are opaque black, and no stroke is drawn.
		pagerIndicatorTextFont.setViewPager(viewPagerTextFont);
		pagerIndicatorTextFont.setFillColor(getResources().getColor(R.color.color_title));
		pagerIndicatorTextFont.setStrokeWidth(0);
		pagerIndicatorTextFont.setPageColor(0xff000000);
		
		// Runs after linearLayoutTextBgButtons is found, since it fills that layout.
		initScrollView();
		
		relativeLayoutMainText = (RelativeLayout) view.findViewById(R.id.relativeLayoutMainText);
		// Built with an empty string and 0 rather than taken from the layout. setIsResponse stays
		// false while the view sits in this fragment and is set true in onOkButton once it moves
		// to the sticker layer.
		sampleView = new StickerImageView(getActivity(), "", 0);
		relativeLayoutMainText.addView(sampleView);
		sampleView.setIsResponse(false);

		// When editing an existing sticker, the preview is a new view that copies its text, font,
		// alphas, colours, shadow and background. onOkButton later removes the old view, so the
		// copy replaces it.
		if (WorkSpace.currentStickerImageView != null) {
			edittextText.setText(WorkSpace.currentStickerImageView.getText());
			sampleView.setText(WorkSpace.currentStickerImageView.getText());
			sampleView.setFont(WorkSpace.currentStickerImageView.getFontNum());
			sampleView.setTextAlpha(WorkSpace.currentStickerImageView.getTextAlpha());
			sampleView.setAlpha(WorkSpace.currentStickerImageView.getMyAlpha());
			sampleView.setTextColor(WorkSpace.currentStickerImageView.getTextColor());
			sampleView.setShadowAlpha(WorkSpace.currentStickerImageView.getShadowAlpha());
			sampleView.setShadowSize(WorkSpace.currentStickerImageView.getShadowSize());
			sampleView.setShadowColor(WorkSpace.currentStickerImageView.getShadowColor());
			sampleView.setTextBackground(WorkSpace.currentStickerImageView.getTextBackground());
		}

		// Starts on the text tab, which focuses the hidden field and asks for the keyboard.
		setPadView(0);

		return view;
	}

	/**
	 * Removes the sticker being edited first, whatever the new text is, so confirming with empty
	 * text deletes that sticker and adds nothing. With text, the preview moves from
	 * relativeLayoutMainText to WorkSpace.layerStickers and is made active. The listed exceptions
	 * are printed and skipped at each stage, so later stages and the return to the main page still
	 * run.
	 */
	public void onOkButton(View v) {
		try {
			if (WorkSpace.currentStickerImageView != null) {
				WorkSpace.layerStickers.removeView(WorkSpace.currentStickerImageView);
			}
		} catch(OutOfMemoryError ex)
		{
			ex.printStackTrace();
		} catch(ArrayIndexOutOfBoundsException ex)
		{
			ex.printStackTrace();
		} catch(ActivityNotFoundException ex)
		{
			ex.printStackTrace();
		} catch(Resources.NotFoundException ex)
		{
			ex.printStackTrace();
		} catch(NullPointerException ex)
		{
			ex.printStackTrace();
		} catch(StackOverflowError ex)
		{
			ex.printStackTrace();
		}

		if (edittextText.getText().toString().length() > 0) {
			try {
				// Android allows a view only one parent and throws when adding a view that still
				// has one, so the preview must leave this layout before joining the sticker layer.
				relativeLayoutMainText.removeView(sampleView);
				// If the layer is null, the preview ends up detached and attached nowhere, yet is
				// still marked active below.
				if (WorkSpace.layerStickers != null) {
					WorkSpace.layerStickers.addView(sampleView);
				}
				sampleView.setIsResponse(true);
				sampleView.setActive(true);
			} catch(OutOfMemoryError ex)
			{
				ex.printStackTrace();
			} catch(ArrayIndexOutOfBoundsException ex)
			{
				ex.printStackTrace();
			} catch(ActivityNotFoundException ex)
			{
				ex.printStackTrace();
			} catch(Resources.NotFoundException ex)
			{
				ex.printStackTrace();
			} catch(NullPointerException ex)
			{
				ex.printStackTrace();
			} catch(StackOverflowError ex)
			{
				ex.printStackTrace();
			}
		}

		WorkSpace.showSoftInput(getActivity(), edittextText, false);
		if (WorkSpace.mainActivity != null) {
			try {
				WorkSpace.mainActivity.gotoMainPage();
			} catch(OutOfMemoryError ex)
			{
				ex.printStackTrace();
			} catch(ArrayIndexOutOfBoundsException ex)
			{
				ex.printStackTrace();
			} catch(ActivityNotFoundException ex)
			{
				ex.printStackTrace();
			} catch(Resources.NotFoundException ex)
			{
				ex.printStackTrace();
			} catch(NullPointerException ex)
			{
				ex.printStackTrace();
			} catch(StackOverflowError ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Recursively applies an alpha of 0 to 255, the range Drawable.setAlpha and withAlpha take,
	 * down a view tree. A ViewGroup passes it to every child and then to its own background. An
	 * ImageView applies it to its image and background, and a TextView to its text colours and
	 * background. Other view types are left unchanged, listed failures are printed and skipped,
	 * and the result is always true.
	 */
	public boolean onSetAlpha(int alpha, View view) {
		if (view instanceof ViewGroup) {
			try {
				// Children are handled before this group's own background; the recursion goes as
				// deep as the view tree.
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					onSetAlpha(alpha, ((ViewGroup) view).getChildAt(i));
				}
				if (((ViewGroup) view).getBackground() != null) {
					try {
						((ViewGroup) view).getBackground().setAlpha(alpha);
					} catch(OutOfMemoryError ex)
					{
						ex.printStackTrace();
					} catch(ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					} catch(ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					} catch(Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					} catch(NullPointerException ex)
					{
						ex.printStackTrace();
					} catch(StackOverflowError ex)
					{
						ex.printStackTrace();
					}
				}
			} catch(OutOfMemoryError ex)
			{
				ex.printStackTrace();
			} catch(ArrayIndexOutOfBoundsException ex)
			{
				ex.printStackTrace();
			} catch(ActivityNotFoundException ex)
			{
				ex.printStackTrace();
			} catch(Resources.NotFoundException ex)
			{
				ex.printStackTrace();
			} catch(NullPointerException ex)
			{
				ex.printStackTrace();
			} catch(StackOverflowError ex)
			{
				ex.printStackTrace();
			}
		} else if (view instanceof ImageView) {
			try {
				if (((ImageView) view).getDrawable() != null) {
					try {
						((ImageView) view).getDrawable().setAlpha(alpha);
					} catch(OutOfMemoryError ex) {
						ex.printStackTrace();
					} catch(ArrayIndexOutOfBoundsException ex) {
						ex.printStackTrace();
					} catch(ActivityNotFoundException ex) {
						ex.printStackTrace();
					} catch(Resources.NotFoundException ex) {
						ex.printStackTrace();
					} catch(NullPointerException ex) {
						ex.printStackTrace();
					} catch(StackOverflowError ex) {
						ex.printStackTrace();
					}
				}
				if (((ImageView) view).getBackground() != null) {
					try {
						((ImageView) view).getBackground().setAlpha(alpha);
					} catch(OutOfMemoryError ex)
					{
						ex.printStackTrace();
					} catch(ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					} catch(ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					} catch(Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					} catch(NullPointerException ex)
					{
						ex.printStackTrace();
					} catch(StackOverflowError ex)
					{
						ex.printStackTrace();
					}
				}
			} catch(OutOfMemoryError ex) {
				ex.printStackTrace();
			} catch(ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
			} catch(ActivityNotFoundException ex) {
				ex.printStackTrace();
			} catch(Resources.NotFoundException ex) {
				ex.printStackTrace();
			} catch(NullPointerException ex) {
				ex.printStackTrace();
			} catch(StackOverflowError ex) {
				ex.printStackTrace();
			}
		} else if (view instanceof TextView) {
			try {
				((TextView) view).setTextColor(((TextView) view).getTextColors().withAlpha(alpha));
				if (((TextView) view).getBackground() != null) {
					try {
						((TextView) view).getBackground().setAlpha(alpha);
					} catch(OutOfMemoryError ex)
					{
						ex.printStackTrace();
					} catch(ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					} catch(ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					} catch(Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					} catch(NullPointerException ex)
					{
						ex.printStackTrace();
					} catch(StackOverflowError ex)
					{
						ex.printStackTrace();
					}
				}
			} catch(OutOfMemoryError ex) {
				ex.printStackTrace();
			} catch(ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
			} catch(ActivityNotFoundException ex) {
				ex.printStackTrace();
			} catch(Resources.NotFoundException ex) {
				ex.printStackTrace();
			} catch(NullPointerException ex) {
				ex.printStackTrace();
			} catch(StackOverflowError ex) {
				ex.printStackTrace();
			}
		} else if (view instanceof EditText) {
			try {
				((EditText) view).setTextColor(((EditText) view).getTextColors().withAlpha(alpha));
				if (((EditText) view).getBackground() != null) {
					try {
						((EditText) view).getBackground().setAlpha(alpha);
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			} catch(OutOfMemoryError ex)
			{
				ex.printStackTrace();
			} catch(ArrayIndexOutOfBoundsException ex)
			{
				ex.printStackTrace();
			} catch(ActivityNotFoundException ex)
			{
				ex.printStackTrace();
			} catch(Resources.NotFoundException ex)
			{
				ex.printStackTrace();
			} catch(NullPointerException ex)
			{
				ex.printStackTrace();
			} catch(StackOverflowError ex)
			{
				ex.printStackTrace();
			}
		}
		return true;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
	
	/**
	 * Takes the font number from the clicked view's tag. It also copies that view's own alpha, a
	 * 0..1 float, into the preview's text alpha, overriding what the opacity bar last set.
	 */
	OnClickListener fontClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			sampleView.setTextAlpha(v.getAlpha());
			sampleView.setFont((Integer) v.getTag());
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs after onCreateView, so edittextText is set. Only when WorkSpace.isKeyBoard is false
		// does it call toggleSoftInput and then toggleSoftInputFromWindow for the field's window;
		// both calls toggle the keyboard's state.
		if (!WorkSpace.isKeyBoard) {
			try {
				InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				imm.toggleSoftInputFromWindow(edittextText.getApplicationWindowToken(),
						InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
			} catch(OutOfMemoryError ex) {
				ex.printStackTrace();
			} catch(ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
			} catch(ActivityNotFoundException ex) {
				ex.printStackTrace();
			} catch(Resources.NotFoundException ex) {
				ex.printStackTrace();
			} catch(NullPointerException ex) {
				ex.printStackTrace();
			} catch(StackOverflowError ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Field initializers run when the fragment is constructed, before onCreateView, so
	 * initScrollView finds this listener already set.
	 */
	OnClickListener onBgButtonClickListener = new BgButtonClickListener(this);
	
	/**
	 * Reads the Integer tag 0 to 4 set on each tab button and passes it to setPadView.
	 */
	OnClickListener tabClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setPadView((Integer)v.getTag());
		}
	};
	
	/**
	 * Resets all five tabs and all four panels, then selects tab n and shows its panel. Tab 0 has
	 * no panel: it focuses the hidden text field and is the only tab that asks for the keyboard.
	 * Any n outside 0 to 4 leaves every tab unselected and every panel hidden. For example, n = 3
	 * selects the shadow button and shows linearLayoutTextShadow.
	 */
	@SuppressLint("WrongConstant")
	void setPadView(int n) {
		imageButtonTextType.setSelected(false);
		imageButtonTextFont.setSelected(false);
		imageButtonTextColor.setSelected(false);
		imageButtonTextShadow.setSelected(false);
		imageButtonTextBg.setSelected(false);
		linearLayoutTextFont.setVisibility(View.GONE);
		linearLayoutTextColor.setVisibility(View.GONE);
		linearLayoutTextShadow.setVisibility(View.GONE);
		linearLayoutTextBg.setVisibility(View.GONE);
		
		// True only for tab 0, so every other tab calls this with false, the same call
		// onBackButton makes on exit.
		WorkSpace.showSoftInput(getActivity(), edittextText, n == 0);
		if (n == 0) {
			// On failure the text tab is selected again by the switch below
			try {
				imageButtonTextType.setSelected(true);
				edittextText.requestFocus();
				return;
			} catch(OutOfMemoryError ex) {
				ex.printStackTrace();
			} catch(ArrayIndexOutOfBoundsException ex) {
				ex.printStackTrace();
			} catch(ActivityNotFoundException ex) {
				ex.printStackTrace();
			} catch(Resources.NotFoundException ex) {
				ex.printStackTrace();
			} catch(NullPointerException ex) {
				ex.printStackTrace();
			} catch(StackOverflowError ex) {
				ex.printStackTrace();
			}
		}
		// Reached for n = 0 only after an exception in the block above; otherwise it picks the
		// panel for tabs 1 to 4.
		switch (n) {
		case 0:
			imageButtonTextType.setSelected(true);
			edittextText.requestFocus();
			break;
		case 1:
			imageButtonTextFont.setSelected(true);
			linearLayoutTextFont.setVisibility(View.VISIBLE);
			break;
		case 2:
			imageButtonTextColor.setSelected(true);
			linearLayoutTextColor.setVisibility(View.VISIBLE);
			break;
		case 3:
			imageButtonTextShadow.setSelected(true);
			linearLayoutTextShadow.setVisibility(View.VISIBLE);
			break;
		case 4:
			imageButtonTextBg.setSelected(true);
			linearLayoutTextBg.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
