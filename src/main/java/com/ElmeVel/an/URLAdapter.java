/*
 * Fills each grid cell with the thumbnail from the row's KEY_THUMB column, which Glide loads into
 * the cell's ImageView.
 */
package com.ElmeVel.an;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The grid's adapter: one cell a cursor row, showing that row's thumbnail.
 */
public class URLAdapter extends CursorAdapter {

    public URLAdapter(Context context, Cursor c) {
        // Flags 0 turn off auto-requery and content observing, so the adapter shows only what the
        // given cursor holds.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The view is not attached here, because the grid adds the cell itself.
        return LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String thumb = cursor.getString(cursor.getColumnIndex(DataBaseHelper.KEY_THUMB));
        // The cell's root view must be an ImageView. Glide loads the image off the main thread and
        // drops any earlier request on a reused cell.
        Glide.with(context).load(thumb).into((ImageView) view);
    }
}
