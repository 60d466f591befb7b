/*
 * Static app-wide values: the font file name with a slot for its loaded Typeface, the app name,
 * store and developer page addresses, share text and a compressed-image path. All are public and
 * non-final, so any code can change them.
 */
package com.evtavia.photogridmixer;

import android.graphics.Typeface;

public class Helper {

    public static String FontStyle = "FallingSky.otf";
    /**
     * This is not set here and stays null until other code assigns it.
     */
    public static Typeface txtface;

    public static String app_name = "Photo Grid Mixer";
    /**
     * The store page link.
     */
    public static String store_link ="https://play.google.com/store/apps/details?id=com.evtavia.photogridmixer";
    public static String account_string = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String share_string ="Hey!Check Out Photo Grid Mixer,Photo Grid Mixer is one of the easier yet powerful collage making tools in the android market..!!!";

    /**
     * This is null until other code assigns it.
     */
    public static String CompressImagePath;
}
