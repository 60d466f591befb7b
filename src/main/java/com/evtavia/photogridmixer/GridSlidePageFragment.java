/*
 * Shows one page of a paged grid-layout picker. The page holds a slice of up to NO_ITEMS_PER_VIEW
 * entries from gridViewItems in a five-column RecyclerView. A tap's position within the page is
 * converted back to an index in the full list before it is passed on. The creator sets position,
 * gridViewItems, screen size and the listener directly on the fields before onCreateView runs.
 */
package com.evtavia.photogridmixer;

import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GridSlidePageFragment extends Fragment {

    /**
     * The page size is used both to slice the items and to map clicks back, so both stay
     * consistent only while it is unchanged.
     */
    public static int NO_ITEMS_PER_VIEW = 25;
    RecyclerView recyclerView;
    int position;
    int screenWidth, screenHeight;
    List<GridViewItem> gridViewItems;
    GridViewAdapter.OnItemClickListener onItemClickListener;
    public GridSlidePageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.choose_collage_layout_grid, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.grid_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 5));
        recyclerView.setHasFixedSize(true);
        List<GridViewItem> itemsFrom = new ArrayList<>(2);
        // Page 2 takes items 50 through 74, stopping early at the end of the list. A page starting
        // past the end gets an empty list.
        for (int counter = position * NO_ITEMS_PER_VIEW; counter < gridViewItems.size() && counter < (position + 1) * NO_ITEMS_PER_VIEW; counter++) {
            itemsFrom.add(gridViewItems.get(counter));
        }
        GridViewAdapter adapter = new GridViewAdapter(this, getActivity().getApplicationContext(), itemsFrom, screenWidth, screenHeight);
        adapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View itemView, int positionInPage) {
                if (onItemClickListener != null) {
                    // The listed exceptions and errors thrown by the listener are printed and
                    // swallowed, so a failed click does not end the app.
                    try {
                        // For example, the item at 4 on page 2 is reported as 54.
                        onItemClickListener.onItemClicked(itemView, positionInPage + position * NO_ITEMS_PER_VIEW);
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

        });
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
