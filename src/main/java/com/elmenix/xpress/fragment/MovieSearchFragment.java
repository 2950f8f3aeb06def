/*
 * Lists all inventory products from the local database and narrows the list as the user types.
 * initializeView reads the products once and binds them to SearchProductsAdapter. A text watcher
 * then shows or hides the clear button and refilters the adapter after each edit, and the clear
 * button empties the field, which in turn fires the watcher.
 */
package com.elmenix.xpress.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.elmenix.xpress.R;
import com.elmenix.xpress.adapter.SearchProductsAdapter;
import com.elmenix.xpress.dao.LocalExpressDatabase;
import com.elmenix.xpress.model.ProductModel;

import java.util.ArrayList;

public class MovieSearchFragment extends Fragment {


    /**
     * Sets no arguments, so it gives the same result as the public constructor.
     */
    public static MovieSearchFragment newInstance() {
        MovieSearchFragment fragment = new MovieSearchFragment();
        return fragment;
    }

    public MovieSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movie_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeView(view);
    }

    /**
     * The database is read once each time the view is created; later edits go only through the
     * adapter's filter.
     */
    private void initializeView(View view) {
        final EditText editTextSearch = (EditText) view.findViewById(R.id.editTextSearch);
        final ImageButton contentClear = (ImageButton) view.findViewById(R.id.contentClear);
        ListView moviesList = (ListView) view.findViewById(R.id.moviesList);
        LocalExpressDatabase database = new LocalExpressDatabase(getActivity());
        ArrayList<ProductModel> productModelArrayList = database.getAllInventoryProducts();

        final SearchProductsAdapter searchProductsAdapter = new SearchProductsAdapter(getActivity(), productModelArrayList);
        moviesList.setAdapter(searchProductsAdapter);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (editTextSearch.getText().toString().length() > 0) {
                    contentClear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the clear button's space in the layout, so the field does
                    // not shift when the button appears.
                    contentClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is filtered with "", and notifyDataSetChanged follows every
                // filter call.
                if (!TextUtils.isEmpty(editTextSearch.getText())) {
                    searchProductsAdapter.filter(editTextSearch.getText().toString());
                } else {
                    searchProductsAdapter.filter("");
                }
                searchProductsAdapter.notifyDataSetChanged();
            }
        });

        contentClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextSearch.getText().toString().length() > 0) {
                    // Setting "" fires the watcher, which hides this button and refilters the
                    // list.
                    editTextSearch.setText("");
                }
            }
        });
    }
}
