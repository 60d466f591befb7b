/*
 * Holds the asset file name of one grid-layout icon, which GridViewAdapter loads from the
 * grid_buttons folder.
 */
package com.evtavia.photogridmixer;

public class GridViewItem {
    public final String icon;

    public GridViewItem(String file) {
        icon = file;
    }
}
