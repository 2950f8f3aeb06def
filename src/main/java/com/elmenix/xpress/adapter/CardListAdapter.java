/*
 * Shows saved payment cards in a list where each row holds a masked card number with its expiry,
 * an optional remove button, and a checkable control. Checking a row's control records that row's
 * position, and callers read it back through getSelectedPosition. The hosting context plays
 * several roles. It inflates rows as an Activity, receives remove presses through
 * CardProcessingListener, and is passed to PreferenceData.
 */
package com.elmenix.xpress.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.elmenix.xpress.R;
import com.elmenix.xpress.data.PreferenceData;
import com.elmenix.xpress.model.CreditCardDetailsModel;
import com.elmenix.xpress.view.CheckableRelativeLayout;
import com.elmenix.xpress.view.InertCheckBox;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

    private final boolean hideRemove;
    /**
     * Rows index straight into this list, so a row's position must match its list index.
     */
    private List<CreditCardDetailsModel> cardList;
    private Context context;
    private RadioButton mSelectedRB;
    /**
     * Holds -1 until some row's control reports being checked. Unchecking a control does not reset
     * it.
     */
    private int mSelectedPosition = -1;
    private CardProcessingListener listener;
    private final PreferenceData preferenceData;

    public interface CardProcessingListener {
        void onCardSelected(int position, CreditCardDetailsModel creditCardDetailsModel, CompoundButton buttonView);

        void deleteCardPressed(CreditCardDetailsModel creditCardDetailsModel);
    }

    /**
     * The context must implement CardProcessingListener or this cast throws ClassCastException.
     * getView also casts it to Activity.
     */
    public CardListAdapter(Context context, List<CreditCardDetailsModel> cardList, boolean hideRemove) {
        this.cardList = cardList;
        this.context = context;
        this.listener = (CardProcessingListener) context;
        preferenceData = new PreferenceData(context);
        this.hideRemove = hideRemove;
    }

    @Override
    public int getCount() {
        return this.cardList.size();
    }

    @Override
    public CreditCardDetailsModel getItem(int position) {
        return this.cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row and not the card if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle. In that case a row is inflated and
        // its child views are cached in a ViewHolder stored as the tag. Otherwise the cached
        // holder is reused without further findViewById calls.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.creditcard_listitem, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.defaultRadioButton = convertView.findViewById(R.id.radioCard);
            viewHolder.checkableRelativeContainer = convertView.findViewById(R.id.checkableRelativeContainer);
            viewHolder.imageRemoveCard = convertView.findViewById(R.id.imgdelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The number shows as twelve X characters followed by the card's last four digits, with
        // the expiry date on a second line.
        viewHolder.defaultRadioButton.setText("XXXXXXXXXXXX" + cardList.get(position).getLastFour() + "\nExpiry Date: " + cardList.get(position).getExpireDate());
        // The control carries its row's position as a tag, so the check listener reads the
        // position from the view that fired.
        viewHolder.defaultRadioButton.setTag(position);
        if(hideRemove){
            viewHolder.imageRemoveCard.setVisibility(View.GONE);
        }
        // Tagged on every bind so a recycled button reports the card its row now shows.
        viewHolder.imageRemoveCard.setTag(position);
        viewHolder.imageRemoveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the position from the latest bind, so the listener receives the
                // card that this row currently displays.
                int pos = (int) view.getTag();
                listener.deleteCardPressed(cardList.get(pos));
            }
        });

        viewHolder.defaultRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The last row checked wins. For example, checking row 0 and then row 2 leaves
                    // 2.
                    mSelectedPosition = (int) buttonView.getTag();
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        InertCheckBox defaultRadioButton;
        CheckableRelativeLayout checkableRelativeContainer;
        ImageButton imageRemoveCard;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }
}
