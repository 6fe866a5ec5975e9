/*
 * Loads one product's detail for a ware id, optionally within an activity, and maps the reply into
 * a GoodsDetailBean. setWareAndAct must run before parse. parse issues a GET and records the
 * result code. It reads some sections leniently, each in its own try so a bad section is dropped
 * alone, and others strictly, where one missing key aborts the rest of the mapping. The bean, or
 * null if the reply could not be read far enough, ends up in resultObj.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.AddrBean;
import com.jd.redapp.bean.GoodsColor;
import com.jd.redapp.bean.GoodsDetailBean;
import com.jd.redapp.bean.GoodsImage;
import com.jd.redapp.bean.GoodsSize;
import com.jd.redapp.bean.GoodsWare;
import com.jd.redapp.bean.Stock;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailRequest extends Request {

    /**
     * Set only through setWareAndAct; activeId may be null, in which case no activity parameter is
     * sent.
     */
    String wareId, activeId;

    public GoodsDetailRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://mobile.shop.example/app/api/goodsDetail.html?wareId=" + wareId;
        if (this.activeId != null) {
            url += "&activeId=" + activeId;
        }
        String result = HttpUtil.executeGet(url, null, this.context);
        setResultCode(result);
        GoodsDetailBean bean = null;
        try {
            JSONObject obj = new JSONObject(result);
            // Without a readable reply or a "wareId" key the bean stays null.
            bean = new GoodsDetailBean(obj.getString("wareId"));

            // The four price fields share one try: a missing key skips that field and every field
            // after it.
            try {
                bean.setPrice(obj.getString("jdPrice"));
                bean.setOldPrice(obj.getString("marketPrice"));
                bean.setDiscount(obj.getString("discount"));
                bean.setGood(obj.getString("good"));
            } catch (Exception e) {

            }

            try {
                // Tips, sizes and colors are optional lists: a missing or empty array, or any bad
                // element, leaves that list unset.
                JSONArray jarray = obj.getJSONArray("tipList");
                if (jarray != null && jarray.length() > 0) {
                    List<GoodsDetailBean.TipsBean> tips = new ArrayList<GoodsDetailBean.TipsBean>();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject tmp = jarray.getJSONObject(i);
                        GoodsDetailBean.TipsBean tip = new GoodsDetailBean.TipsBean();
                        tip.name = tmp.getString("name");
                        tip.description = tmp.getString("tip");
                        tip.imgUrl = tmp.getString("imgUrl");
                        tips.add(tip);
                    }
                    bean.setTips(tips);
                }
            } catch (Exception e) {
            }

            try {
                JSONArray array = obj.getJSONArray("proSizes");
                if (array != null && array.length() > 0) {
                    List<GoodsSize> list = new ArrayList<GoodsSize>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tmp = array.getJSONObject(i);
                        // Size ids arrive as strings and are parsed to int; one non-numeric id
                        // throws and drops the whole size list.
                        list.add(new GoodsSize(
                                Integer.parseInt(tmp.getString("wareId")), tmp
                                        .getString("name")));
                    }
                    bean.setProSizes(list);
                }
            } catch (Exception e) {
            }

            try {
                JSONArray array = obj.getJSONArray("proColors");
                if (array != null && array.length() > 0) {
                    List<GoodsColor> list = new ArrayList<GoodsColor>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tmp = array.getJSONObject(i);
                        list.add(new GoodsColor(tmp.getString("name"), Integer
                                .parseInt(tmp.getString("wareId"))));
                    }
                    bean.setProColors(list);
                }
            } catch (Exception e) {
            }

            // From here on the keys are required: province, city, country, stock status and the
            // following fields abort the mapping if absent.
            JSONObject tmp = obj.getJSONObject("province");
            bean.setProvince(new AddrBean(tmp.getString("id"), tmp
                    .getString("name")));

            tmp = obj.getJSONObject("city");
            bean.setCity(new AddrBean(tmp.getString("id"), tmp
                    .getString("name")));

            tmp = obj.getJSONObject("country");
            bean.setCountry(new AddrBean(tmp.getString("id"), tmp
                    .getString("name")));
            // Stock reuses the top-level wareId rather than a stock-specific id.
            Stock s = new Stock(obj.getString("wareId"));
            s.status = obj.getString("stockStatus");
            bean.setStock(s);
            ActBean actBean = null;
            bean.setVender(obj.getString("verder"));
            bean.setShaidan(obj.getString("shaidan"));
            bean.setQuestion(obj.getString("buyQuestion"));
            try {
                // If "active" is missing nothing is created, but actBean exists before its fields
                // are read, so an object lacking, say, remainMSString is still attached with id,
                // times and title set.
                JSONObject active = obj.getJSONObject("active");
                actBean = new ActBean();
                actBean.setActId(active.getInt("id"));
                actBean.setStartTime(active.getLong("startTime"));
                actBean.setEndTime(active.getLong("endTime"));
                actBean.setTitle(active.getString("title"));
                actBean.setRemainMS(active.getString("remainMSString"));
            } catch (Exception e) {

            }
            if (actBean != null) {
                bean.setActive(actBean);
            }
            // The ware section repeats wareId and adds the name and images.
            GoodsWare ware = new GoodsWare();
            ware.setWareId(obj.getString("wareId"));
            ware.setWname(obj.getString("wname"));
            JSONArray images = obj.getJSONArray("images");
            // An empty images array leaves the ware's image list unset.
            if (images.length() > 0) {
                ArrayList<GoodsImage> imageList = new ArrayList<GoodsImage>();
                for (int i = 0; i < images.length(); i++) {
                    GoodsImage image = new GoodsImage();
                    JSONObject imageObj = images.getJSONObject(i);
                    image.wareId = imageObj.getString("wareId");
                    image.wareImg=imageObj.getString("wareImgUrl");
                    imageList.add(image);
                   
                }
                ware.setImages(imageList);
            }
            bean.setWare(ware);

            // 商品已售数
            bean.setSaleCount(obj.getInt("saleCount") + "");
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception:" + e.getMessage());
            // If this call returns, resultObj still receives the bean, which may be null or partly
            // filled.
            throwDataPaseException(e, url);
        }
        this.resultObj = bean;
        return this;
    }

    /**
     * Both ids go into the URL as given.
     */
    public void setWareAndAct(String wId, String actId) {
        this.wareId = wId;
        this.activeId = actId;
    }

}
