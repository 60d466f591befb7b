/*
 * Sets up the shared WorkSpace state and the collage, then switches between the layout picker, the
 * panels and the text editor from the bottom bar. WorkSpace.currentView records what is open:
 * openPanel and openTextFragment set it to their fragment, the cell popup sets it to
 * WorkSpace.CURRENT_VIEW_POPUP, and gotoMainPage or the popup's dismissal clear it;
 * GridGestureListener ignores cell taps while it is set. Filling a cell is a round trip:
 * onRequestImage remembers the cell and starts the system picker, and onActivityResult decodes the
 * result into that cell. save renders the collage into a JPEG file.
 */
package com.evtavia.photogridmixer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the collage with its sticker layer, a place for the open panel, and the bar
 * with Layout, Style, Sticker, Text and Save.
 */
public class MainActivity extends FragmentActivity implements GridImagesView.OnGridImagesViewListener {

	/** Layouts 0 to 9 of ImageDescription and LineDescription. */
	static final int LAYOUT_COUNT = 10;

	RelativeLayout workArea;
	FrameLayout panel;
	FrameLayout textContainer;
	ViewPager viewPagerLayouts;
	/**
	 * A view that is moved to the tap point so the photo popup menu opens there.
	 */
	View popupAnchor;
	/** The cell that the image picker fills. */
	int requestedImageNum;
	/**
	 * One thumbnail a layout, shared by every page of the layout picker.
	 */
	final List<GridViewItem> gridViewItems = new ArrayList<GridViewItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Stored before the collage is built, so code that reaches WorkSpace can call back into
		// this activity.
		WorkSpace.mainActivity = this;
		WorkSpace.screenWidth = getResources().getDisplayMetrics().widthPixels;
		WorkSpace.screenHeight = getResources().getDisplayMetrics().heightPixels;
		// The collage is square and must fit both the screen width and the height left after the
		// reserved area; on a 1080 x 1920 screen with 600 px reserved, min(1080, 1320) = 1080.
		WorkSpace.maxWorkWidhtHeight = Math.min(WorkSpace.screenWidth,
				WorkSpace.screenHeight - getResources().getDimensionPixelSize(R.dimen.work_reserved_height));
		// Initialised on each activity start with default settings; AppTestCase destroys the
		// loader after each test so this call can run again.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		workArea = (RelativeLayout) findViewById(R.id.workArea);
		panel = (FrameLayout) findViewById(R.id.panel);
		textContainer = (FrameLayout) findViewById(R.id.textContainer);
		viewPagerLayouts = (ViewPager) findViewById(R.id.viewPagerLayouts);
		popupAnchor = findViewById(R.id.popupAnchor);

		WorkSpace.workLayer = new CollageImagesViewSimple(this);
		workArea.addView(WorkSpace.workLayer);
		// Layout 0 is the default single cell; the square size is applied after it.
		WorkSpace.workLayer.setGridNumber(0);
		WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, WorkSpace.maxWorkWidhtHeight);
		WorkSpace.workLayer.setCustomBackgroundColorId(WorkSpace.bgColorNum);
		// The sticker layer lies over the cells, so stickers and text are saved with the photos.
		WorkSpace.layerStickers = new RelativeLayout(this);
		// Sized from WorkSpace.width and WorkSpace.height as they stand after setSize above, and
		// centred over the cells.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		WorkSpace.workLayer.addView(WorkSpace.layerStickers, params);

		for (int i = 0; i < LAYOUT_COUNT; i++) {
			// Thumbnail names follow the layout number, grid_0.png to grid_9.png.
			gridViewItems.add(new GridViewItem("grid_" + i + ".png"));
		}
		viewPagerLayouts.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Each page gets everything it needs on creation, since a state pager adapter
				// destroys and rebuilds page fragments as the user swipes.
				GridSlidePageFragment page = new GridSlidePageFragment();
				page.position = position;
				page.gridViewItems = gridViewItems;
				page.screenWidth = WorkSpace.screenWidth;
				page.screenHeight = WorkSpace.screenHeight;
				page.onItemClickListener = onLayoutClickListener;
				return page;
			}

			@Override
			public int getCount() {
				// Rounds up so a partly filled last page still counts; with 6 thumbnails a page it
				// would give (10 + 5) / 6 = 2 pages.
				return (gridViewItems.size() + GridSlidePageFragment.NO_ITEMS_PER_VIEW - 1) / GridSlidePageFragment.NO_ITEMS_PER_VIEW;
			}
		});

		findViewById(R.id.buttonLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes any open panel first, because gotoMainPage also hides this pager.
				gotoMainPage();
				viewPagerLayouts.setVisibility(View.VISIBLE);
			}
		});
		findViewById(R.id.buttonStyle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPanel(new StyleFragment());
			}
		});
		findViewById(R.id.buttonSticker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPanel(new StickerFragment());
			}
		});
		findViewById(R.id.buttonText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared so the editor starts a new text instead of editing the last selected
				// sticker.
				WorkSpace.currentStickerImageView = null;
				openTextFragment();
			}
		});
		findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * A picked layout rebuilds the cells and closes the picker.
	 */
	final GridViewAdapter.OnItemClickListener onLayoutClickListener = new GridViewAdapter.OnItemClickListener() {
		@Override
		public void onItemClicked(View itemView, int position) {
			// The photos stay: setGridNumber reads WorkSpace.imageBitmaps.
			WorkSpace.workLayer.setGridNumber(position);
			gotoMainPage();
		}
	};

	/**
	 * Shows a panel fragment under the collage; the collage reads currentView to decide what a
	 * touch on the cells may do.
	 */
	void openPanel(Fragment fragment) {
		// Closing first leaves at most one panel open and clears currentView, which is set again
		// only after the new fragment is in place.
		gotoMainPage();
		// commitNow applies the replace at once, so the fragment is attached before the panel
		// becomes visible.
		getSupportFragmentManager().beginTransaction().replace(R.id.panel, fragment).commitNow();
		panel.setVisibility(View.VISIBLE);
		WorkSpace.currentView = fragment;
	}

	/**
	 * Opens the text editor; it edits WorkSpace.currentStickerImageView when that is set.
	 */
	public void openTextFragment() {
		gotoMainPage();
		TextFragment textFragment = new TextFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.textContainer, textFragment).commitNow();
		textContainer.setVisibility(View.VISIBLE);
		WorkSpace.currentView = textFragment;
	}

	/**
	 * Closes the open panel, picker or editor.
	 */
	public void gotoMainPage() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Both containers are emptied in one transaction; one with nothing to remove still
		// commits.
		for (int id : new int[] { R.id.panel, R.id.textContainer }) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(id);
			if (fragment != null)
				transaction.remove(fragment);
		}
		transaction.commitNow();
		panel.setVisibility(View.GONE);
		textContainer.setVisibility(View.GONE);
		// With everything hidden and currentView cleared, cell taps reach the collage again.
		viewPagerLayouts.setVisibility(View.GONE);
		WorkSpace.currentView = null;
	}

	@Override
	public void onBackPressed() {
		// Back closes whatever is open first, and leaves the activity only from the bare collage.
		if (WorkSpace.currentView != null || viewPagerLayouts.getVisibility() == View.VISIBLE) {
			gotoMainPage();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onRequestImage(int imageNum) {
		// Kept because the picker's result arrives later without the cell number.
		requestedImageNum = imageNum;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, Utility.CHOOSE_IMAGE_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a URI, leaves the cell as it was.
		if (requestCode == Utility.CHOOSE_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Bitmap bitmap = decodeImage(data.getData());
			if (bitmap != null) {
				// The URI is recorded only once the image has decoded.
				WorkSpace.imageUris[requestedImageNum] = data.getData();
				WorkSpace.workLayer.setImageBitmap(bitmap, requestedImageNum);
			}
		}
	}

	/**
	 * Decodes a picked image, halving it while it stays at least the collage's size.
	 */
	Bitmap decodeImage(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image's size; that stream is then used up, so a second
			// one is opened for the real decode.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Doubles the sample size while the next halving would still reach the collage size:
			// for a 4000 px side against 1080, 4000 / 2 = 2000 passes so the size becomes 2, then
			// 4000 / 4 = 1000 fails, and the photo decodes at 2000 px.
			while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= WorkSpace.maxWorkWidhtHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			// Returning null makes onActivityResult leave the cell unchanged.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onSelectedSticker(StickerImageView stickerImageView) {
	}

	/**
	 * A menu at the tapped point of a filled cell: replace or remove its photo.
	 */
	@Override
	public void onRequestPopupMenu(final int imageNum, Point touchPoint) {
		// The touch point is in the collage's coordinates, so the collage's position is added to
		// put the anchor at the tap.
		popupAnchor.setX(WorkSpace.workLayer.getX() + touchPoint.x);
		popupAnchor.setY(WorkSpace.workLayer.getY() + touchPoint.y);
		PopupMenu popupMenu = new PopupMenu(this, popupAnchor);
		popupMenu.getMenu().add(0, 0, 0, R.string.replace_photo);
		popupMenu.getMenu().add(0, 1, 1, R.string.remove_photo);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Item 0 is Replace, which reopens the picker for the same cell; item 1 empties
				// the cell.
				if (item.getItemId() == 0) {
					onRequestImage(imageNum);
				} else {
					WorkSpace.workLayer.setImageBitmap(null, imageNum);
				}
				return true;
			}
		});
		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				WorkSpace.currentView = null;
			}
		});
		// Marks the popup as open so GridGestureListener ignores further cell taps until the
		// dismiss listener clears it.
		WorkSpace.currentView = WorkSpace.CURRENT_VIEW_POPUP;
		popupMenu.show();
	}

	/**
	 * Writes the collage as shown, stickers included, into the app's own pictures folder.
	 */
	void save() {
		// Done before the capture so no sticker is in its active state in the saved picture.
		WorkSpace.resetAllStickerActive();
		Bitmap bitmap = WorkSpace.workLayer.getContentBitmap(WorkSpace.width, WorkSpace.height);
		// The timestamp in the name gives each save its own file in the app's own pictures folder.
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "collage_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure the path is not recorded and no toast is shown.
			return;
		}
		Helper.CompressImagePath = file.getAbsolutePath();
		Toast.makeText(this, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
	}
}
