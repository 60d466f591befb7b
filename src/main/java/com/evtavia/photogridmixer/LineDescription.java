package com.evtavia.photogridmixer;

import java.util.ArrayList;
import java.util.List;

/**
 * A line between cells of a simple grid. varp is where it lies, as a fraction of the width for a
 * vertical line and of the height for a horizontal one. startp and endp index the lines of the
 * other direction where it starts and ends; -1 is the collage's edge.
 */
public class LineDescription {

	public float varp;
	public int startp, endp;

	LineDescription(float varp, int startp, int endp) {
		this.varp = varp;
		this.startp = startp;
		this.endp = endp;
	}

	/**
	 * Returns a new list on every call, since a drag changes varp.
	 */
	public static List<LineDescription> getVLinesForSimpleGrid(int gridNumber) {
		switch (gridNumber) {
			case 1: case 3: case 4: case 7:
				return evenLines(2, -1);
			case 5: case 8: case 9:
				return evenLines(3, -1);
			case 6:
				// The lower vertical lines start on the horizontal line.
				return evenLines(3, 0);
			default:
				return evenLines(1, -1);
		}
	}

	public static List<LineDescription> getHLinesForGrid(int gridNumber) {
		switch (gridNumber) {
			case 2: case 4: case 6:
				return evenLines(2, -1);
			case 3:
				// The right-hand horizontal line starts on the vertical line.
				return evenLines(2, 0);
			case 7: case 8:
				return evenLines(3, -1);
			case 9:
				return evenLines(4, -1);
			default:
				return evenLines(1, -1);
		}
	}

	/**
	 * The lines that split the collage into that many equal parts, each running from startp to the
	 * far edge.
	 */
	private static List<LineDescription> evenLines(int parts, int startp) {
		List<LineDescription> lines = new ArrayList<LineDescription>();
		for (int i = 1; i < parts; i++) {
			lines.add(new LineDescription((float) i / parts, startp, -1));
		}
		return lines;
	}
}
