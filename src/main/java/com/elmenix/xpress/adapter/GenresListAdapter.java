/*
 * Lists genre names as checkable rows, with at most one row checked at a time. A tap stores the
 * tapped row's position in selectedItem and asks RecyclerView to rebind both the previous and the
 * new row. Binding checks a row only when its position equals selectedItem.
 */
package com.elmenix.xpress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.elmenix.xpress.R;

public class GenresListAdapter extends RecyclerView.Adapter<GenresListAdapter.GenresListViewHolder> {

    private Context mContext;
    private String[] genres;
    /**
     * Callers read this field to find the chosen genre's index. A value of -1 means none is
     * chosen.
     */
    public int selectedItem = -1;

    public GenresListAdapter(Context context, String[] genresList) {
        this.genres = genresList;
        this.mContext = context;
    }

    @Override
    public GenresListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_genres, null);
        GenresListViewHolder viewHolder = new GenresListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GenresListViewHolder holder, final int position) {

        final String text = genres[position];
        // The check state is set on every bind so that recycled rows drop a stale check.
        holder.textGenre.setChecked(position == selectedItem);
        holder.textGenre.setText(text);

    }

    @Override
    public int getItemCount() {
        // A null array counts as empty.
        return genres != null ? genres.length : 0;
    }

    public class GenresListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected CheckedTextView textGenre;

        public GenresListViewHolder(View itemView) {
            super(itemView);
            textGenre = (CheckedTextView) itemView.findViewById(R.id.textGenre);
            textGenre.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // set the selection
            if (textGenre == view) {
                // Rebinding the old row redraws it unchecked. For example, moving from row 2 to
                // row 5 rebinds row 2 unchecked and then row 5 checked.
                notifyItemChanged(selectedItem);

                // save the current index as selected index
                selectedItem = getLayoutPosition();

                // give the selection to current item
                notifyItemChanged(selectedItem);
            }
        }
    }
}
