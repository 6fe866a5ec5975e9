/*
 * Lists area options as rows with a name and a check mark, and tracks which address level is being
 * picked and which row is selected. getIndexById sets the shared selection index. The row holder
 * compares each row's position with that index: the selected row gets red text and a visible
 * check, and every other row gets black text and a hidden check.
 */
package com.jd.redapp.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.entity.AreaListEntity;

public class ProductAddressAdapter extends VHAdapter {
    /**
     * Holds one of the ADDRESS_TYPE constants. Within this class it is only stored and read back;
     * it is never used when drawing rows.
     */
    public int mType = ADDRESS_TYPE_PROVINCE;
    public int mSelIndex = 0;
    public static final int ADDRESS_TYPE_PROVINCE = 0;
    public static final int ADDRESS_TYPE_CITY = 1;
    public static final int ADDRESS_TYPE_COUNTRY = 2;
    public static final int ADDRESS_TYPE_ALL = 3;
    public ProductAddressAdapter(Activity context) {
        super(context);
    }

    @Override
    protected VH createViewHolder(int position) {

        return new AddressVh();
    }

    @Override
    protected View createItemView(int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_product_address , parent, false);
    }

    public int getCurrentType() {
        return mType;
    }
    public void setCurrentType(int type) {
        mType = type;
    }

    /**
     * Scans the rows in order and makes the first one whose label equals id the selection, so
     * labels a, b, c with an id of b give 1. If nothing matches, the selection resets to 0. It
     * does not notify, so the highlight moves on the next redraw.
     */
    public int getIndexById(String id){
        for (int i = 0 ; i < mItems.size() ; i ++) {
            AreaListEntity.AreaListBody.AreaOption op = (AreaListEntity.AreaListBody.AreaOption)mItems.get(i);
            if(op.label.equals(id)) {
                mSelIndex = i;
                return mSelIndex;
            }
        }
        mSelIndex = 0;
        return mSelIndex;
    }

    public class AddressVh extends VH {
        private TextView mName;
        private ImageView mChecked;
        @Override
        public void setupViewItem(View itemView, int position) {
            mName = (TextView)itemView.findViewById(R.id.item_address_name);
            mChecked = (ImageView)itemView.findViewById(R.id.item_address_check);
        }

        @Override
        public void fillViewItem(Object object, int position) {
            AreaListEntity.AreaListBody.AreaOption op = (AreaListEntity.AreaListBody.AreaOption) object;
            mName.setText(op.value);
            if(mSelIndex == position) {
                mName.setTextColor(mContext.getResources().getColor(R.color.red));
                mChecked.setVisibility(View.VISIBLE);
            } else {
                mName.setTextColor(mContext.getResources().getColor(R.color.black));
                mChecked.setVisibility(View.GONE);
            }
        }
    }
}
