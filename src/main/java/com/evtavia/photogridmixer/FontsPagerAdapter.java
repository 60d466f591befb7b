package com.evtavia.photogridmixer;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Pages of font buttons for the text editor, FONTS_PER_PAGE a page. Each button shows a
 * WorkSpace.fontFamilyNames entry in its own typeface and is tagged with the entry's index.
 */
public class FontsPagerAdapter extends PagerAdapter {

	static final int FONTS_PER_PAGE = 3;
	final TextFragment textFragment;
	final Context context;

	public FontsPagerAdapter(TextFragment textFragment, Context context) {
		this.textFragment = textFragment;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (WorkSpace.fontFamilyNames.length + FONTS_PER_PAGE - 1) / FONTS_PER_PAGE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(context);
		for (int i = position * FONTS_PER_PAGE; i < WorkSpace.fontFamilyNames.length && i < (position + 1) * FONTS_PER_PAGE; i++) {
			Button button = new Button(context);
			button.setText(WorkSpace.fontFamilyNames[i]);
			button.setAllCaps(false);
			// Names stay on one line, a long one ending in an ellipsis.
			button.setTextSize(14);
			button.setSingleLine();
			button.setEllipsize(TextUtils.TruncateAt.END);
			// Entry 0 is the bold system face, as in StickerImageView.setFont.
			button.setTypeface(i == 0 ? Typeface.create("System", Typeface.BOLD)
					: Typeface.createFromAsset(context.getAssets(), "fonts/" + WorkSpace.fontNames[i]));
			button.setTag(i);
			button.setOnClickListener(new FontClickListener(textFragment));
			page.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
