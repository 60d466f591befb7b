package com.evtavia.photogridmixer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One cell of a simple grid, bounded by the lines at leftLine and rightLine (vertical) and topLine
 * and bottomLine (horizontal); -1 is the collage's edge. fLeftM, fTopM, fRightM and fBottomM are
 * its margins in pixels from each edge of the collage.
 */
public class ImageDescription {

	public float fLeftM, fTopM, fRightM, fBottomM;
	final int leftLine, topLine, rightLine, bottomLine;

	ImageDescription(int leftLine, int topLine, int rightLine, int bottomLine) {
		this.leftLine = leftLine;
		this.topLine = topLine;
		this.rightLine = rightLine;
		this.bottomLine = bottomLine;
	}

	/**
	 * Layouts 0 to 9, matching LineDescription's lines for the same number.
	 */
	public static List<ImageDescription> getImagesForSimpleGrid(int gridNumber) {
		switch (gridNumber) {
			case 1: return grid(2, 1);
			case 2: return grid(1, 2);
			case 3:
				// One on the left, two stacked on the right.
				return Arrays.asList(new ImageDescription(-1, -1, 0, -1),
						new ImageDescription(0, -1, -1, 0),
						new ImageDescription(0, 0, -1, -1));
			case 4: return grid(2, 2);
			case 5: return grid(3, 1);
			case 6:
				// One on top, three below.
				return Arrays.asList(new ImageDescription(-1, -1, -1, 0),
						new ImageDescription(-1, 0, 0, -1),
						new ImageDescription(0, 0, 1, -1),
						new ImageDescription(1, 0, -1, -1));
			case 7: return grid(2, 3);
			case 8: return grid(3, 3);
			case 9: return grid(3, 4);
			default: return grid(1, 1);
		}
	}

	/**
	 * Cells of an even grid, row by row; the lines between columns and rows are numbered in order.
	 */
	private static List<ImageDescription> grid(int columns, int rows) {
		List<ImageDescription> images = new ArrayList<ImageDescription>();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				images.add(new ImageDescription(c - 1, r - 1, c == columns - 1 ? -1 : c, r == rows - 1 ? -1 : r));
			}
		}
		return images;
	}

	/**
	 * Sets the margins from the bounding lines, with g = lineThickness x the larger side: a whole g
	 * at the collage's edge and g/2 on each side of an inner line. Returns false when the cell is
	 * narrower than a tenth of the width or shorter than a tenth of the height.
	 */
	public boolean calcRealMargins(int width, int height, float lineThickness, List<LineDescription> vLines, List<LineDescription> hLines) {
		float g = lineThickness * Math.max(width, height);
		float left = leftLine < 0 ? g : vLines.get(leftLine).varp * width + g / 2;
		float right = rightLine < 0 ? width - g : vLines.get(rightLine).varp * width - g / 2;
		float top = topLine < 0 ? g : hLines.get(topLine).varp * height + g / 2;
		float bottom = bottomLine < 0 ? height - g : hLines.get(bottomLine).varp * height - g / 2;
		fLeftM = left;
		fTopM = top;
		fRightM = width - right;
		fBottomM = height - bottom;
		return right - left >= width / 10f && bottom - top >= height / 10f;
	}
}
