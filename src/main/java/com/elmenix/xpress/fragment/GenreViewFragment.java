/*
 * Shows one genre's products in a grid and opens the details screen for a tapped item. newInstance
 * packs the product list, position, genre type and genre label into the arguments. onCreate
 * unpacks them into fields that onViewCreated later uses to bind the adapter, the empty-state text
 * and the click handler. On a tap, the handler cuts out a window of products around the tapped one
 * and sends that window, its IDs, the genre label and the tapped item's index within the window to
 * MovieDetailsActivity.
 */
package com.elmenix.xpress.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmenix.xpress.MovieDetailsActivity;
import com.elmenix.xpress.R;
import com.elmenix.xpress.adapter.ProductListAdapter;
import com.elmenix.xpress.data.GenreIntDef;
import com.elmenix.xpress.listener.RecycleViewItemClickListener;
import com.elmenix.xpress.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class GenreViewFragment extends Fragment {

    public static final String ARGS_PRODUCTS = "products";
    public static final String ARGS_GENRE_TYPE = "GENRE_TYPE";
    public static final String ARGS_POSITION = "position";
    public static final String ARGS_GENRES = "genres";
    /**
     * Used as an intent extra key for the product window, not as a fragment argument.
     */
    public static final String ARGS_PRODUCT_MODELS = "productModels";

    private String genres;
    int genrePosition;
    /**
     * If arguments exist but lack the genre type key, getInt returns 0 and replaces this default.
     */
    private int genreType = GenreIntDef.OTHERS;

    public GenreViewFragment() {
        // Required empty public constructor
    }

    /**
     * Null unless onCreate found arguments, yet onViewCreated calls size on it, so the fragment
     * must come from newInstance.
     */
    ArrayList<ProductModel> productList;

    public static GenreViewFragment newInstance(int type, int position, ArrayList<ProductModel> productList, String genres) {
        GenreViewFragment fragment = new GenreViewFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARGS_PRODUCTS, productList);
        args.putInt(ARGS_POSITION, position);
        args.putInt(ARGS_GENRE_TYPE, type);
        args.putString(ARGS_GENRES, genres);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productList = getArguments().getParcelableArrayList(ARGS_PRODUCTS);
            genrePosition = getArguments().getInt(ARGS_POSITION);
            genreType = getArguments().getInt(ARGS_GENRE_TYPE);
            genres = getArguments().getString(ARGS_GENRES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_genre_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView textGenre = (TextView) view.findViewById(R.id.textGenre);
        final RecyclerView recycleViewTypeGenres = (RecyclerView) view.findViewById(R.id.recycleViewTypeGenres);
        final TextView textViewEmpty = (TextView) view.findViewById(R.id.textViewEmpty);

        // The column count comes from an integer resource, so it can differ between device
        // configurations.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_count));
        recycleViewTypeGenres.setHasFixedSize(true);
        recycleViewTypeGenres.setLayoutManager(gridLayoutManager);

        recycleViewTypeGenres.addOnItemTouchListener(new RecycleViewItemClickListener(getActivity(), new RecycleViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The ID is kept so that the tapped item can be found again inside the sliced
                // window.
                String selectedItemProductId = productList.get(position).getProductIDs();
                // Pass a window of up to 10 items on each side of the selected one
                int startIndex = position - 10;
                int endIndex = position + 10;
                // Starts as the full-list position and is replaced below by the item's index
                // within the window.
                int finalIndex = position;
                // A negative start is clamped to 0, which keeps subList from throwing.
                if (startIndex <= 0) {
                    startIndex = 0;
                }

                // The end is exclusive in subList and may not exceed size, so it is clamped to
                // size.
                if (endIndex >= productList.size()) {
                    endIndex = productList.size();
                }

                ArrayList<String> ids = new ArrayList<>();
                // For example, tapping position 25 in a list of 30 gives start 15 and end 30, a
                // window of 15 items in which the tapped item sits at index 10.
                List<ProductModel> productModelList = productList.subList(startIndex, endIndex);
                for (int index = 0; index < productModelList.size(); index++) {
                    ids.add(String.valueOf(productModelList.get(index).getProductIDs()));
                    // If the same ID appears more than once in the window, the last match sets the
                    // index.
                    if (selectedItemProductId.equals(productModelList.get(index).getProductIDs())) {
                        finalIndex = index;
                    }
                }

                // subList returns a view backed by productList, so it is copied into a list of its
                // own before being put into the intent.
                ArrayList<ProductModel> productModels = new ArrayList<>(productModelList);

                Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
                intent.putExtra(ARGS_PRODUCT_MODELS, productModels);
                intent.putExtra("productIds", ids);
                // The category is read from the header's displayed text, which is the genres
                // string set below.
                intent.putExtra("category", textGenre.getText().toString());
                intent.putExtra("position", finalIndex);
                intent.putExtra(ARGS_GENRE_TYPE, genreType);
                startActivity(intent);
            }
        }));

        // An empty list hides the header and shows the empty-state text; the adapter is still
        // attached.
        if (productList.size() <= 0) {
            textGenre.setVisibility(View.GONE);
            textViewEmpty.setVisibility(View.VISIBLE);
        } else {
            textGenre.setText(genres);
            textViewEmpty.setVisibility(View.GONE);
        }

        recycleViewTypeGenres.setAdapter(new ProductListAdapter(genreType, getActivity(), productList));
    }
}
