/*
 * Lists commodities, binding each row's image, name, count and price from a commodity bean. Each
 * image address is built by putting the base URL given to the constructor in front of the bean's
 * image path. ImageLoader shows the default icon as a placeholder.
 */
package com.jd.redapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.bean.CoFetchCommoditiesBean;
import com.jd.redapp.utils.ImageLoader;

import java.util.List;

public class CommodityDetailListAdapter extends BaseAdapter
{
    private List<CoFetchCommoditiesBean.commoditie> mdataList;
    private Context mContext;
    private String  mUrlString;
    protected LayoutInflater mInflater;


    public CommodityDetailListAdapter(Context context, String url,List<CoFetchCommoditiesBean.commoditie> datalist) {
        mContext = context;
        mdataList = datalist;
        mUrlString=url;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return mdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.commodity_detail_list_item, parent, false);
        }
        bindView(position,v);
        return v;
    }
    private void bindView(int position,View v){
        // Child views are looked up again on every bind, because no holder is cached in the tag.
        ViewHolder viewHolder= new ViewHolder();
        viewHolder.detailImageView = (ImageView)v.findViewById(R.id.commodity_item_img);
        viewHolder.detailName=(TextView) v.findViewById(R.id.commodity_item_name);
        viewHolder.detailCount=(TextView)v.findViewById(R.id.commodity_item_count);
        viewHolder.detailPrice=(TextView)v.findViewById(R.id.commodity_item_price);
        CoFetchCommoditiesBean.commoditie  commodity=mdataList.get(position);
        viewHolder.detailName.setText(commodity.getName());
        viewHolder.detailCount.setText(commodity.getNum());
        viewHolder.detailPrice.setText(commodity.getJdPrice());
        // Plain concatenation, so base "p/" and path "x.jpg" give "p/x.jpg"; the base must carry
        // any separator the path lacks.
        String imgUrl = mUrlString + commodity.getImageUrl() ;
        ImageLoader.getInstance().displayImage(viewHolder.detailImageView, imgUrl, R.drawable.default_icon);
    }
    class ViewHolder {
        ImageView detailImageView;
        TextView detailName;
        TextView detailCount;
        TextView detailPrice;
    }

}
