/*
 * Provides ViewPager pages, one for each cursor row, and each page shows that row's full photo
 * loaded by Glide, with a progress bar until the photo is ready. instantiateItem moves the cursor
 * to the page's position, reads the row's photo url, liked flag and row id, and caches them in
 * sparse arrays keyed by position; destroyItem removes those entries and cancels the load. The
 * getters therefore only return real values for pages the pager currently keeps alive, and callers
 * use them to act on the page being shown.
 */
package com.ElmeVel.an;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class CursorPagerAdaptor extends PagerAdapter {
    private Context mContext;
    private Cursor mCursor;
    /**
     * A bitmap is added only when its load completes, so an entry can be missing even for a live
     * page.
     */
    private SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private SparseArray<String> urls = new SparseArray<>();
    /**
     * SparseIntArray.get returns 0 for an absent key, so getId and getFavorite return 0 for a page
     * that has not been instantiated or has been destroyed.
     */
    private SparseIntArray ids = new SparseIntArray();
    private SparseIntArray favorite = new SparseIntArray();
    /**
     * Kept so that destroyItem can cancel or release each page's load.
     */
    private SparseArray<Target<Bitmap>> targets = new SparseArray<>();
    /**
     * Overwritten by every instantiateItem call, so it holds the row id of the page built last,
     * which can be a neighbouring page rather than the one on screen.
     */
    private int id;
    LayoutInflater layoutInflater;

    public CursorPagerAdaptor(Context mContext, Cursor mCursor) {
        this.mContext = mContext;
        this.mCursor = mCursor;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count is the number of cursor rows, so the cursor must stay open while the
        // pager uses it.
        return mCursor.getCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // object is the view returned by instantiateItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View v = layoutInflater.inflate(R.layout.view_pager_items, container, false);
        final ImageView wallImage = v.findViewById(R.id.image);
        final ProgressBar progressBar = v.findViewById(R.id.progress);
        // The cursor is shared by every call, so it is moved before any column is read. Its
        // position afterwards reflects the page built last.
        mCursor.moveToPosition(position);
        // getColumnIndex returns -1 for a missing column. All the query methods in DataBaseHelper
        // project these three columns.
        int photoColumn = mCursor.getColumnIndex(DataBaseHelper.KEY_PHOTO);
        int likeColumn = mCursor.getColumnIndex(DataBaseHelper.KEY_LIKE);
        int rowIdColumn = mCursor.getColumnIndex(DataBaseHelper.KEY_ROWID);
        // The liked column is read as an int, and QueryFavorities treats 1 as liked.
        int fav = mCursor.getInt(likeColumn);
        final String url = mCursor.getString(photoColumn);
        id = mCursor.getInt(rowIdColumn);
        favorite.put(position, fav);
        urls.put(position, url);
        ids.put(position, id);
        Log.v("Error", url + id + "fav " + fav);
        container.addView(v);
        // SIZE_ORIGINAL loads the full-size image. The bitmap is stored only when loading
        // finishes, so getBitmap returns null until then. destroyItem cancels an unfinished load.
        targets.put(position, Glide.with(mContext).asBitmap().load(url).apply(new RequestOptions().dontAnimate().fitCenter()).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                progressBar.setVisibility(View.GONE);
                bitmaps.put(position, resource);
                wallImage.setImageBitmap(resource);
            }
        }));
        // The view was already added at the addView call above, so this removes it and adds it
        // back; it ends up in container once, as the last child.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Clearing the target cancels a pending load or releases the loaded bitmap. The target is
        // looked up before it is removed from the array.
        Glide.with(mContext).clear(targets.get(position));
        targets.remove(position);
        bitmaps.remove(position);
        urls.remove(position);
        ids.delete(position);
        favorite.delete(position);
    }

    public Bitmap getBitmap(int position) {
        // Returns null until the page's load finishes, and again after the page is destroyed.
        return bitmaps.get(position);
    }

    public int getId(int position) {
        return ids.get(position);
    }

    public String getUrl(int position) {
        return urls.get(position);
    }

    public int getFavorite(int position) {
        return favorite.get(position);
    }

}
