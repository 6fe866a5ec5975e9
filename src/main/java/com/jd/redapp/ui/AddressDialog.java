/*
 * Runs a three-level picker (province, city, area) inside a nearly full-screen dialog. show()
 * builds the views and a Handler, then requests the province list; each response reaches
 * handleMessage, which files the beans into the provinces cache tree and hands them to the one
 * AddrAdapter through setDataAndType. The adapter's type field records which level is on screen.
 * The next button shows cached children, requests missing ones, or confirms at area level. The
 * previous button rebuilds the parent level from the cache, and item clicks move the current
 * level's selection, which callers read through the getters and isCanceled after dismissal.
 */
package com.jd.redapp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.redapp.BaseApplication;
import com.jd.redapp.R;
import com.jd.redapp.bean.AddrBean;
import com.jd.redapp.net.AddrRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.StockAreaRequest;
import com.jd.redapp.net.StockCityRequest;
import com.jd.redapp.net.StockProvinceRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 选择省份 城市 地址
 */
public class AddressDialog {

    /**
     * These message codes double as the adapter's type values, so addrAdapter.type == MSG_CITY
     * means the city list is on screen.
     */
    private static final int MSG_PROVINCE = 0;
    private static final int MSG_CITY = 1;
    private static final int MSG_AREA = 2;
    /**
     * Created in show() and set to null by dismiss(); handleMessage checks it so results that
     * arrive after dismiss() are dropped.
     */
    private Handler handler;

    private Activity context;
    /**
     * Cache keyed by province id: each province bean collects its cities through addAddrean, and
     * each city its areas, so moving back and forth between levels reuses earlier responses
     * instead of requesting again.
     */
    private HashMap<String, AddrBean> provinces = new HashMap<String, AddrBean>();
    private ListView lv;
    private ProgressBar progressBar;
    private View previous;
    private View next;
    private TextView tv;
    private Dialog dialog;
    private String skuId;
    /**
     * Stays true until the user confirms at the area level. Each new dialog shown sets it back to
     * true.
     */
    private boolean isCancel = true;
    private AddrRequest request;
    private View content;
    private AddrBean province;
    private AddrBean city;
    private AddrBean area;
    private AddrAdapter addrAdapter;

    public AddressDialog(Activity act) {
        context = act;
    }

    public void setSkuId(String id) {
        skuId = id;
    }

    public boolean isCanceled() {
        return isCancel;
    }

    public AddrBean getProvice() {
        return province;
    }

    public AddrBean getCity() {
        return city;
    }

    public AddrBean getArea() {
        return area;
    }

    /**
     * Clears handler and dialog but leaves isCancel and the selections untouched, so a dialog
     * closed this way reads as canceled.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            handler = null;
            dialog = null;
        }
    }

    /**
     * Does nothing while a dialog is already showing. The provinces cache and the province, city
     * and area selections are not reset here, so picks from an earlier show carry over.
     */
    public void show(DialogInterface.OnDismissListener dismiss) {
        if (dialog == null || !dialog.isShowing()) {
            isCancel = true;
            content = LayoutInflater.from(context).inflate(R.layout.address_stock, null);
            previous = content.findViewById(R.id.tv_previous);
            previous.setOnClickListener(mClickListener);
            next = content.findViewById(R.id.tv_next);
            next.setOnClickListener(mClickListener);
            tv = (TextView) content.findViewById(R.id.tv_middle);

            lv = (ListView) content.findViewById(R.id.lv_address);
            addrAdapter = new AddrAdapter();
            lv.setAdapter(addrAdapter);
            lv.setOnItemClickListener(onItemClickListener);
            progressBar = (ProgressBar) content.findViewById(R.id.progressBar);

            dialog = new Dialog(context, R.style.Alert_Dialog);

            // Content is sized to the full screen width and the screen height minus 50 pixels,
            // taken from the display metrics held in BaseApplication.dm.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(BaseApplication.dm.widthPixels, BaseApplication.dm.heightPixels - 50);
            dialog.setContentView(content, lp);
            dialog.setOnDismissListener(dismiss);
            dialog.show();

            // Built with the no-argument constructor, so messages are handled on the looper of the
            // thread that called show().
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Drops results once the dialog is gone or dismiss() has nulled the handler;
                    // msg.obj is expected to carry the finished Request.
                    if (dialog != null && dialog.isShowing() && handler != null) {
                        Request r = (Request) msg.obj;
                        progressBar.setVisibility(View.GONE);
                        if (r.isRequestSuccess() && r.resultObj != null) {
                            // Type 0 is MSG_PROVINCE, so previous stays hidden while the province
                            // list is still the one displayed.
                            previous.setVisibility(addrAdapter.type == 0 ? View.GONE : View.VISIBLE);
                            // Unchecked cast: resultObj is expected to be an ArrayList of AddrBean
                            // for all three request kinds.
                            ArrayList<AddrBean> data = (ArrayList<AddrBean>) r.resultObj;
                            // An empty list only shows a toast. next is re-enabled unless the
                            // province list itself is empty.
                            if(data.size() == 0){
                                if (msg.what != MSG_PROVINCE) {
                                    next.setEnabled(true);
                                }
                                Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // next was disabled before the request went out and is only re-enabled
                            // here or on the failure paths.
                            next.setEnabled(true);
                            switch (msg.what) {
                                case MSG_PROVINCE:
                                    // Beans are keyed by id, so a repeated id replaces the earlier
                                    // bean in the cache.
                                    for (AddrBean tmp : data) {
                                        provinces.put(tmp.id, tmp);
                                    }
                                    addrAdapter.setDataAndType(data, MSG_PROVINCE);
                                    break;
                                case MSG_CITY: {
                                    // Cities are filed under the province selected right now,
                                    // looked up in the cache, so a later next from the province
                                    // list finds them without a new request.
                                    AddrBean tmpProvince = provinces.get(province.id);
                                    for (AddrBean tmp : data) {
                                        tmpProvince.addAddrean(tmp);
                                    }
                                    addrAdapter.setDataAndType(data, MSG_CITY);
                                    previous.setVisibility(View.VISIBLE);
                                    break;
                                }
                                case MSG_AREA: {
                                    // Areas hang off the cached city bean, reached by province id
                                    // and then city id.
                                    AddrBean p = provinces.get(province.id);
                                    AddrBean c = p.getAddr(city.id);
                                    for (AddrBean tmp : data) {
                                        c.addAddrean(tmp);
                                    }
                                    addrAdapter.setDataAndType(data, MSG_AREA);
                                    previous.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        } else {
                            if (msg.what != MSG_PROVINCE) {
                                next.setEnabled(true);
                            }
                            Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };

            //请求省份列表
            next.setEnabled(false);
            // Province loading starts as soon as the dialog appears; skuId goes in as the wareId
            // query parameter.
            request = new StockProvinceRequest(context);
            request.append("?wareId=" + skuId);
            RequestRunner.doRequest(request, handler, MSG_PROVINCE);

        }
    }

    /**
     * One adapter serves all three levels; type selects which of province, city or area marks the
     * checked row.
     */
    private class AddrAdapter extends BaseAdapter {

        private List<AddrBean> datas = new ArrayList<AddrBean>();
        private LayoutInflater inflater;
        int normalColor = context.getResources().getColor(R.color.label_color_black);
        int selectColor = context.getResources().getColor(R.color.prompt_color);

        int type;

        public AddrAdapter() {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Sorts the list in place by AddrBean's natural order, then, if the shown level has no
         * selection yet, picks the first sorted item. For example, on the first city response with
         * city null, city becomes data.get(0), so next works without a tap. An empty list would
         * make get(0) throw; the handler returns before reaching here when a response is empty.
         */
        public void setDataAndType(List<AddrBean> data, int type) {
            this.type = type;
            datas.clear();
            Collections.sort(data);

            if (area == null && type == MSG_AREA) {
                area = data.get(0);
            } else if (city == null && type == MSG_CITY) {
                city = data.get(0);
            } else if (province == null && type == MSG_PROVINCE) {
                province = data.get(0);
            }

            datas.addAll(data);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public AddrBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are parsed as longs, so a non-numeric id throws NumberFormatException.
            return Long.valueOf(datas.get(position).id);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows carry their ViewHolder in the tag, so the child views are looked up
            // once per inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.stock_addr_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.item);
                holder.check = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(holder);
            }
            AddrBean bean = datas.get(position);
            holder.tv.setText(bean.name);
            // Both color and check mark are set in each branch because a recycled row may still
            // show the previous item's state.
            if (isSelected(bean.id)) {
                holder.tv.setTextColor(selectColor);
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.tv.setTextColor(normalColor);
                holder.check.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Compares only against the selection of the level on screen and returns false when that
         * selection is null.
         */
        private boolean isSelected(String id) {
            return type == MSG_PROVINCE && province != null ? id.equals(province.id) :
                    type == MSG_CITY && city != null ? id.equals(city.id) :
                            type == MSG_AREA && area != null ? id.equals(area.id) : false;
        }
    }

    static class ViewHolder {
        TextView tv;
        ImageView check;
    }

    /**
     * Shared by previous and next; after the switch the title line is rebuilt from the current
     * selections.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_previous:
                    // Back to provinces: the list is rebuilt from the cache's values, whose
                    // HashMap order is restored by the sort in setDataAndType.
                    if (addrAdapter.type == MSG_CITY) {
                        view.setVisibility(View.GONE);
                        List<AddrBean> data = new ArrayList<AddrBean>();
                        for (AddrBean tmp : provinces.values()) {
                            data.add(tmp);
                        }
                        addrAdapter.setDataAndType(data, MSG_PROVINCE);
                    } else if (addrAdapter.type == MSG_AREA) {
                        // Back from areas: the selected province's cached cities become the list
                        // again.
                        AddrBean bean = provinces.get(province.id);
                        List<AddrBean> data = new ArrayList<AddrBean>();
                        for (AddrBean tmp : bean.getData().values()) {
                            data.add(tmp);
                        }
                        addrAdapter.setDataAndType(data, MSG_CITY);
                    }
                    break;
                case R.id.tv_next:
                    if (addrAdapter.type == MSG_PROVINCE) {
                        AddrBean bean = provinces.get(province.id);
                        HashMap<String, AddrBean> citys = null;
                        if (bean != null) {
                            citys = bean.getData();
                        }
                        // No cached cities yet: request them for the selected province. next stays
                        // disabled until the handler answers, so repeated taps cannot start extra
                        // requests.
                        if (citys == null || citys.size() == 0) {
                            progressBar.setVisibility(View.VISIBLE);
                            request = new StockCityRequest(context);
                            request.append("?wareId=" + skuId + "&provinceId=" + province.id);

                            next.setEnabled(false);

                            RequestRunner.doRequest(request, handler, MSG_CITY);
                            // 请求市
                        } else {
                            // Cities already cached for this province are shown without a request.
                            List<AddrBean> data = new ArrayList<AddrBean>();
                            for (AddrBean tmp : bean.getData().values()) {
                                data.add(tmp);
                            }
                            addrAdapter.setDataAndType(data, MSG_CITY);
                        }
                    } else if (addrAdapter.type == MSG_CITY) {
                        AddrBean bean = provinces.get(province.id);
                        // Searches the cached cities for the selected one; if it already has areas
                        // they are shown and type becomes MSG_AREA.
                        for (AddrBean c : bean.getData().values()) {
                            if (c.id.equals(city.id)) {
                                List<AddrBean> data = new ArrayList<AddrBean>();
                                HashMap<String, AddrBean> areas = c.getData();
                                if (areas != null && areas.size() > 0) {
                                    for (AddrBean tmp : areas.values()) {
                                        data.add(tmp);
                                    }
                                    addrAdapter.setDataAndType(data, MSG_AREA);
                                    // This break leaves only the for loop, not the switch.
                                    break;
                                }
                            }
                        }
                        // type still MSG_CITY means no cached areas were found, so they are
                        // requested for the selected province and city.
                        if (addrAdapter.type != MSG_AREA) {
                            request = new StockAreaRequest(context);
                            request.append("?wareId=" + skuId + "&provinceId=" + province.id + "&cityId=" + city.id);
                            progressBar.setVisibility(View.VISIBLE);

                            next.setEnabled(false);

                            RequestRunner.doRequest(request, handler, MSG_AREA);
                            // 请求区
                        }
                    } else {
                        // Area level: this is the confirm step. isCancel is cleared before
                        // dismissing so the dismiss listener already sees a confirmed pick.
                        isCancel = false;
                        dialog.dismiss();
                    }
                    // While a request is pending, type still holds the old level, so previous
                    // follows the list actually displayed.
                    previous.setVisibility(addrAdapter.type == MSG_PROVINCE ? View.GONE : View.VISIBLE);
                    break;
            }
            // With province P and city C selected at city level the title reads "P>C"; the last
            // branch covers the area level.
            if(addrAdapter.type == MSG_PROVINCE && province != null){
                tv.setText(province.name);
            }else if(addrAdapter.type == MSG_CITY && city != null){
                tv.setText(province.name + ">" + city.name);
            }else if(city != null && area != null){
                tv.setText(province.name + ">" + city.name + ">" + area.name);
            }
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the current level's selection changes. Selections at deeper levels are
                // cleared when a different item is picked.
                AddrBean bean = (AddrBean) parent.getItemAtPosition(position);
                if (addrAdapter.type == MSG_PROVINCE) {//省
                    // Ids are compared, so tapping the already selected province keeps the city
                    // and area picks.
                    if (province == null || !province.id.equals(bean.id)) {
                        city = null;
                        area = null;
                    }
                    province = bean;
                    tv.setText(province.name);
                } else if (addrAdapter.type == MSG_CITY) {//市
                    if (city == null || !city.id.equals(bean.id)) {
                        area = null;
                    }
                    city = bean;
                    tv.setText(province.name + ">" + city.name);
                } else {//区
                    area = bean;
                    tv.setText(province.name + ">" + city.name + ">" + area.name);
                }
                // Redraws the rows so the check mark and highlight move to the new pick.
                addrAdapter.notifyDataSetChanged();
        }
    };
}
