/*
 * Binds products to grid cells, each showing a cover, a title, DVD and Blu-ray format badges and,
 * for the TOP_RENTERS genre only, a rank number. Binding chooses the badges from the product ids
 * or the disc format, and chooses the cover URL from the thumbnail types or the plain thumbnail.
 * The cover goes into one of two views depending on whether the product is an early release. Cell
 * width is computed once per holder from the screen width and the grid_count resource, and both
 * cover views and the title share that width.
 */
package com.elmenix.xpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmenix.xpress.R;
import com.elmenix.xpress.data.GenreIntDef;
import com.elmenix.xpress.model.ProductModel;
import com.elmenix.xpress.network.ServerUrl;
import com.elmenix.xpress.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {

    private List<ProductModel> productList;
    private Context mContext;
    /**
     * Compared against GenreIntDef.TOP_RENTERS to decide whether rank numbers show.
     */
    private int genreType;

    public ProductListAdapter(int genreType, Context context, List<ProductModel> productModelList) {
        productList = productModelList;
        this.mContext = context;
        this.genreType = genreType;
    }

    @NonNull
    @Override
    public ProductListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_product, null);

        ProductListViewHolder viewHolder = new ProductListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListViewHolder holder, int position) {
        Uri url;

        ProductModel model = productList.get(position);
        // A pipe in the product ids means both formats are present, so both badges and the divider
        // between them show. This branch is checked first, so the disc format is only consulted
        // when the ids have no pipe.
        if (model.getProductIDs() != null && model.getProductIDs().contains("|")) {  // if dvd or blu ray check
            holder.imageBluRay.setVisibility(View.VISIBLE);
            holder.imageDvd.setVisibility(View.VISIBLE);
            holder.dividerDvdBluRay.setVisibility(View.VISIBLE);
        } else if (model.getDiscFormat().equalsIgnoreCase("DVD")) {
            holder.imageBluRay.setVisibility(View.GONE);
            holder.dividerDvdBluRay.setVisibility(View.GONE);
            holder.imageDvd.setVisibility(View.VISIBLE);
        } else if (model.getDiscFormat().equalsIgnoreCase("Blu-ray")) {
            holder.imageBluRay.setVisibility(View.VISIBLE);
            holder.dividerDvdBluRay.setVisibility(View.GONE);
            holder.imageDvd.setVisibility(View.GONE);
        } else {
            holder.imageBluRay.setVisibility(View.GONE);
            holder.dividerDvdBluRay.setVisibility(View.GONE);
            holder.imageDvd.setVisibility(View.GONE);
        }

        // When the thumbnail types list several entries separated by pipes, the first entry is
        // used. For example, "a.jpg|b.jpg" loads BASE_IMAGE_URL plus "a.jpg".
        if (model.getThumbnailTypes() != null && model.getThumbnailTypes().contains("|")) {
            String thumbTypes[] = model.getThumbnailTypes().split("\\|");
            // String.split drops trailing empty strings. A value made only of pipes, such as "||",
            // therefore yields an empty array, and url stays null.
            if (thumbTypes.length > 0)
                url = Uri.parse(ServerUrl.BASE_IMAGE_URL + thumbTypes[0]);
            else
                url = null;
        } else
            url = Uri.parse(ServerUrl.BASE_IMAGE_URL + model.getThumbnail());

        System.out.println("URL: " + url);
        // Early releases use the overlay cover view and hide the plain one, and other products do
        // the reverse, so exactly one cover shows per cell. A null url leaves the visible view's
        // previous image in place.
        if (model.isEarlyRelease()) {
            holder.imageProductCoverWithOverlay.setVisibility(View.VISIBLE);
            if (url != null)
                holder.imageProductCoverWithOverlay.setImageURI(url);

            holder.imageProductCoverWithoutOverlay.setVisibility(View.GONE);
        } else {
            holder.imageProductCoverWithoutOverlay.setVisibility(View.VISIBLE);
            if (url != null)
                holder.imageProductCoverWithoutOverlay.setImageURI(url);
            holder.imageProductCoverWithOverlay.setVisibility(View.GONE);
        }
        // The title is set on every bind, regardless of badge or cover choices.
        holder.textView.setText(model.getTitle());
        // TOP_RENTERS shows a 1-based rank, so position 0 shows "1".
        if (genreType == GenreIntDef.TOP_RENTERS) {
            holder.textCount.setText(String.valueOf(position + 1));
            holder.textCount.setVisibility(View.VISIBLE);
        } else {
            holder.textCount.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ProductListViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageProductCoverWithoutOverlay;
        SimpleDraweeView imageProductCoverWithOverlay;
        TextView textView, textCount;
        ImageView imageDvd, imageBluRay;
        View dividerDvdBluRay;

        ProductListViewHolder(View view) {
            super(view);
            // The width is the screen width in pixels minus Utils.dpToPx of 35, divided by
            // grid_count with truncation. For example, (1080 - 105) / 3 gives 325 px.
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int count = mContext.getResources().getInteger(R.integer.grid_count);
            int width = (size.x - Utils.dpToPx(mContext, 35)) / count;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The title uses the same width as the covers, so it lines up under the image.
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            imageProductCoverWithoutOverlay = (SimpleDraweeView) view.findViewById(R.id.imageProductCoverWithoutOverlay);
            imageProductCoverWithoutOverlay.setLayoutParams(layoutParams);
            imageProductCoverWithOverlay = (SimpleDraweeView) view.findViewById(R.id.imageProductCoverWithOverlay);
            imageProductCoverWithOverlay.setLayoutParams(layoutParams);
            textView = (TextView) view.findViewById(R.id.textProductTitle);
            textCount = (TextView) view.findViewById(R.id.textCount);
            textView.setLayoutParams(titleLayoutParams);
            imageDvd = (ImageView) view.findViewById(R.id.imageViewDvd);
            imageBluRay = (ImageView) view.findViewById(R.id.imageViewBlueRay);
            dividerDvdBluRay = view.findViewById(R.id.dividerDvdBluRay);
        }
    }
}
