/*
 * Lists the photos of one category in a grid and opens Gallery at the tapped position, sometimes
 * after an interstitial ad. onCreate reads the category id and title from the launching intent,
 * makes sure the bundled database has been copied, opens it, and hands a cursor over that
 * category's rows to URLAdapter for the GridView. A click stores the position and category in
 * static fields, so the ad's close callback can launch Gallery with the same extras the direct
 * path uses. The cursor and database stay open for the life of the activity and are closed in
 * onDestroy.
 */
package com.ElmeVel.an;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class CategoriesView extends AppCompatActivity {

    /**
     * Owned by this activity: the adapter reads rows from it while the grid is shown, and
     * onDestroy closes it.
     */
    Cursor mCursor;
    DataBaseHelper mDataBase;
    URLAdapter mAdapter;

    /**
     * The counter is static, so it carries across visits to this screen. Starting at 2 makes the
     * second click (clickCount = 3) the first that can show the ad, then the fifth, the eighth,
     * and so on.
     */
    public static int clickCount = 2;
    /**
     * Set on every click just before an ad may show, and read back in onAdClosed. Because it is
     * static, it is shared by every instance of this screen.
     */
    public static int tempPos;
    /**
     * Holds the category of the last click for onAdClosed, in the same way tempPos holds its
     * position.
     */
    public static int tempID;
    public static String tempTag;

    /**
     * After each Gallery launch it is given a new load request, so a later eligible click can find
     * an ad ready.
     */
    InterstitialAd mInterstitialAd;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        Intent intent = getIntent();
        String categories_name = intent.getStringExtra("CategoriesName");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(categories_name);
        // When the extra is missing the id falls back to 0, and the query then looks for rows
        // whose category is "0".
        final int categoriesId = intent.getIntExtra("CategoriesId", 0);
        Log.d("Error", String.valueOf(categoriesId));
        mDataBase = new DataBaseHelper(this);
        try {
            // Copies the asset database only if it cannot already be opened, so this has to run
            // before openDataBase. An IOException is only printed, and the method carries on.
            mDataBase.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mDataBase.openDataBase();
        // Needs openDataBase to have run first, because the query uses the database it opened.
        mCursor = mDataBase.queryByCategory(categoriesId);
        final GridView gv = findViewById(R.id.gridview);
        FrameLayout frameLayout = findViewById(R.id.container);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interAd));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so isLoaded() stays false until it finishes. Clicks made before
        // then always take the direct path.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // The listener has no access to the clicked item, so it uses the tempPos and
                // tempID saved at click time. The extras match the direct launch below.
                Intent i1 = new Intent(CategoriesView.this, Gallery.class);
                i1.putExtra("itemclicked", tempPos);
                i1.putExtra("TAG", "CAT");
                i1.putExtra("CATID", tempID);
                startActivity(i1);
                // A shown interstitial cannot be shown again, so a new one is requested.
                requestNewInterstitial();
            }
        });

        frameLayout.setPadding(0, 0, 0, 0);
        mAdapter = new URLAdapter(this, mCursor);
        gv.setAdapter(mAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                tempPos = position;
                tempID = categoriesId;
                // every third click shows the interstitial when one is ready
                if (mInterstitialAd.isLoaded() && clickCount % 3 == 0) {
                    // show() returns before the ad closes. Gallery only opens later, in
                    // onAdClosed.
                    mInterstitialAd.show();
                    clickCount++;
                } else {
                    // clickCount advances on every click, whether or not the ad showed. A turn
                    // missed because no ad was loaded is not made up.
                    clickCount++;
                    Intent i1 = new Intent(CategoriesView.this, Gallery.class);
                    i1.putExtra("itemclicked", position);
                    i1.putExtra("TAG", "CAT");
                    i1.putExtra("CATID", categoriesId);
                    startActivity(i1);
                    // Requests a new ad even when the current one was not shown.
                    requestNewInterstitial();
                }
            }
        });
        // The up arrow this enables is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    protected void onDestroy() {
        // The cursor is closed before the database it reads from.
        mCursor.close();
        mDataBase.close();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() simply returns to the screen below, without parent-activity navigation.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
