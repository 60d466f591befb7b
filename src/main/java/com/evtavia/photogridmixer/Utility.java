/*
 * Holds one shared int constant, a request code for choosing an image.
 */
package com.evtavia.photogridmixer;

public class Utility {

	public static final int CHOOSE_IMAGE_REQUEST = 5656;

}
