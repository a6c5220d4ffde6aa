/*
 * Shows a grid of ten category tiles and opens CategoriesView for whichever tile is tapped.
 * onCreateView inflates the layout, loads the same drawable into every tile image with a circular
 * crop through Glide, and then gives each tile container a click listener. Each listener builds an
 * explicit intent carrying an integer category id from 1 to 10 and a name string, and starts the
 * activity. CategoriesView later turns that id into a database query by category, so the number
 * each tile sends decides which photos the next screen lists.
 */
package com.ElmeVel.an;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Has no fields: every view and listener is local to onCreateView, so each time the fragment's
 * view is recreated the images are loaded again and fresh listeners are attached.
 */
public class CategoriesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.categories_layout, container, false);
        // The ids f1pic to f10pic have to exist in categories_layout; findViewById returns null
        // for an id that is not in the inflated layout, and that null would then be handed to
        // Glide below.
        ImageView pic1 = rootView.findViewById(R.id.f1pic);
        ImageView pic2 = rootView.findViewById(R.id.f2pic);
        ImageView pic3 = rootView.findViewById(R.id.f3pic);
        ImageView pic4 = rootView.findViewById(R.id.f4pic);
        ImageView pic5 = rootView.findViewById(R.id.f5pic);
        ImageView pic6 = rootView.findViewById(R.id.f6pic);
        ImageView pic7 = rootView.findViewById(R.id.f7pic);
        ImageView pic8 = rootView.findViewById(R.id.f8pic);
        ImageView pic9 = rootView.findViewById(R.id.f9pic);
        ImageView pic10 = rootView.findViewById(R.id.f10pic);

        // Glide.with(rootView) ties each request to the lifecycle of whatever holds the view, so
        // loads stop along with it. circleCropTransform crops the drawable to a circle before it
        // is shown. All ten images get the same basket drawable, so the tiles look alike and only
        // their position in the layout tells them apart.
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic1);
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic2);
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic3);
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic4);
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic5);
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic6);
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic7);
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic8);
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic9);
        Glide.with(rootView).load(R.drawable.basket).apply(RequestOptions.circleCropTransform()).into(pic10);
        /** Categories **/
        LinearLayout f1 = rootView.findViewById(R.id.f1);
        // The number in each tile id matches the CategoriesId that tile sends, so f4 opens
        // category 4; keep these in step when adding or reordering tiles.
        LinearLayout f2 = rootView.findViewById(R.id.f2);
        LinearLayout f3 = rootView.findViewById(R.id.f3);
        LinearLayout f4 = rootView.findViewById(R.id.f4);
        LinearLayout f5 = rootView.findViewById(R.id.f5);
        LinearLayout f6 = rootView.findViewById(R.id.f6);
        LinearLayout f7 = rootView.findViewById(R.id.f7);
        LinearLayout f8 = rootView.findViewById(R.id.f8);
        LinearLayout f9 = rootView.findViewById(R.id.f9);
        LinearLayout f10 = rootView.findViewById(R.id.f10);

        // Each tile gets its own anonymous listener. The only differences between the ten
        // listeners are the view they are set on and the id literal they put in the intent.
        f1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read at click time, when the fragment is attached to its host,
                // and supplies the context for an explicit intent to CategoriesView.
                Intent in = new Intent(getActivity(), CategoriesView.class);
                // CategoriesView reads this with getIntExtra and a default of 0, then passes it to
                // queryByCategory, which matches it as the string "1" against the category column.
                in.putExtra("CategoriesId", 1);
                // CategoriesView reads this string and sets it as the action bar title. Every tile
                // sends the same string, so the title does not change with the category.
                in.putExtra("CategoriesName", "Avengers");
                // Starts the new activity on top of the host; the fragment stays in its activity
                // underneath, and the back button returns to it.
                startActivity(in);
            }
        });

        f2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CategoriesView.class);
                in.putExtra("CategoriesId", 2);
                in.putExtra("CategoriesName", "Avengers");
                startActivity(in);
            }
        });

        f3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CategoriesView.class);
                in.putExtra("CategoriesId", 3);
                in.putExtra("CategoriesName", "Avengers");
                startActivity(in);
            }
        });

        f4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CategoriesView.class);
                in.putExtra("CategoriesId", 4);
                in.putExtra("CategoriesName", "Avengers");
                startActivity(in);
            }
        });

        f5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CategoriesView.class);
                in.putExtra("CategoriesId", 5);
                in.putExtra("CategoriesName", "Avengers");
                startActivity(in);
            }
        });

        f6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CategoriesView.class);
                in.putExtra("CategoriesId", 6);
                in.putExtra("CategoriesName", "Avengers");
                startActivity(in);
            }
        });

        f7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CategoriesView.class);
                in.putExtra("CategoriesId", 7);
                in.putExtra("CategoriesName", "Avengers");
                startActivity(in);
            }
        });

        f8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CategoriesView.class);
                in.putExtra("CategoriesId", 8);
                in.putExtra("CategoriesName", "Avengers");
                startActivity(in);
            }
        });

        f9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CategoriesView.class);
                in.putExtra("CategoriesId", 9);
                in.putExtra("CategoriesName", "Avengers");
                startActivity(in);
            }
        });

        f10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), CategoriesView.class);
                in.putExtra("CategoriesId", 10);
                in.putExtra("CategoriesName", "Avengers");
                startActivity(in);
            }
        });

        // The returned view becomes the fragment's view; the tile views and listeners stay
        // reachable through it.
        return rootView;
    }
}
