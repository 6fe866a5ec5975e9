/*
 * Loads filter options for one activity's goods. The caller sets actId, type and, for the narrower
 * types, cId and color, then calls parse. parse picks an endpoint by type, fetches it
 * synchronously and fills the lists. Type 1 fills categoryData, colorData and sizeData, with
 * categories nested down to colors and sizes. Type 2 fills colors and sizes for a category, and
 * type 3 fills only sizes for a category and color. Each filled list is rebuilt from empty, led by
 * an "all" entry with id "0", and lists the type does not cover keep their previous contents.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.ActFilterBean;
import com.jd.redapp.utils.HttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActDetailFilterRequest extends Request {

    public int actId;
    public String cId;
    public String color;

    public List<ActFilterBean> categoryData = new ArrayList<ActFilterBean>();
    public List<ActFilterBean> colorData = new ArrayList<ActFilterBean>();
    public List<ActFilterBean> sizeData = new ArrayList<ActFilterBean>();

    /**
     * Any value other than 1, 2 or 3 leaves url as the bare host and fills no list.
     */
    public int type = 1;// 1为类别、颜色、尺寸，2为颜色、尺寸，3为尺寸
    public static final int NOT_EXIST = -1;
    public static final int INVALID = -2;

    public ActDetailFilterRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.shop.example";
        if (type == 1) {
            url += "/app/api/fetchCategoryColorSize.html?actId=" + actId;
        } else if (type == 2) {
            url += "/app/api/fetchColorSize.html?actId=" + actId + "&cid=" + cId;
        } else if (type == 3) {
            // color must be non-null for type 3, since URLEncoder.encode is called on it. cId is
            // appended without encoding.
            url += "/app/api/fetchSize.html?actId=" + actId + "&cid=" + cId + "&color=" + URLEncoder.encode(color, "UTF-8");
        }

        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);

        if (code == SUCCESS) {
            try {
                JSONObject brandObj = new JSONObject(result);
                // Arrays that the type does not request stay null, and that null later decides
                // which lists are rebuilt.
                JSONArray categoryInfo = null;
                JSONArray colorInfo = null;
                JSONArray sizeInfo = null;
                if (type == 1) {
                    categoryInfo = brandObj.getJSONArray("categoryList");
                    colorInfo = brandObj.getJSONArray("colorList");
                    sizeInfo = brandObj.getJSONArray("sizeList");
                } else if (type == 2) {
                    colorInfo = brandObj.getJSONArray("colorList");
                    sizeInfo = brandObj.getJSONArray("sizeList");
                } else if (type == 3) {
                    sizeInfo = brandObj.getJSONArray("sizeList");
                }

                ActFilterBean afb;
                JSONObject jobj;
                if (categoryInfo != null) {
                    // Entry 0 is the 全部类别 (all categories) placeholder with id "0", so real
                    // categories start at index 1.
                    categoryData.clear();
                    afb = new ActFilterBean();
                    afb.name = "全部类别";
                    afb.id = "0";
                    categoryData.add(afb);
                    for (int i = 0; i < categoryInfo.length(); i++) {
                        afb = new ActFilterBean();
                        // categoryId, name and count are required. A missing one throws to the
                        // outer catch and ends the whole parse.
                        jobj = (JSONObject) categoryInfo.get(i);
                        afb.id = jobj.getString("categoryId");
                        afb.name = jobj.getString("name");
                        afb.count = jobj.getString("count");
                        // The nested objAttr arrays are optional: any failure inside is swallowed,
                        // so the category keeps whatever children were added before the error.
                        try {
                            JSONArray colorChild = jobj.getJSONArray("objAttr");
                            afb.childData.clear();
                            ActFilterBean afbColor = new ActFilterBean();
                            afbColor.name = "全部颜色";
                            afbColor.id = "0";
                            afb.childData.add(afbColor);
                            for (int j = 0; j < colorChild.length(); j++) {
                                afbColor = new ActFilterBean();
                                // jobj is reassigned to each color and later to each size, so
                                // after these loops it no longer refers to the category.
                                jobj = (JSONObject) colorChild.get(j);
                                afbColor.name = jobj.getString("name");
                                afbColor.count = jobj.getString("count");
                                // Colors with an empty name are skipped. getString throws on a
                                // missing key rather than returning null, so a missing name ends
                                // this category's color loop.
                                if (afbColor.name == null || afbColor.name.equals("")) {
                                    continue;
                                }
                                try {
                                    JSONArray sizeChild = jobj.getJSONArray("objAttr");
                                    // Each color gets its own size list, led by a 全部尺寸 (all sizes)
                                    // entry.
                                    afbColor.childData.clear();
                                    ActFilterBean afbSize = new ActFilterBean();
                                    afbSize.name = "全部尺寸";
                                    afbSize.id = "0";
                                    afbColor.childData.add(afbSize);
                                    for (int m = 0; m < sizeChild.length(); m++) {
                                        afbSize = new ActFilterBean();
                                        jobj = (JSONObject) sizeChild.get(m);
                                        afbSize.name = jobj.getString("name");
                                        afbSize.count = jobj.getString("count");
                                        if (afbSize.name == null || afbSize.name.equals("")) {
                                            continue;
                                        }
                                        afbColor.childData.add(afbSize);
                                    }
                                } catch (Exception e) {
                                }
                                // A color is added after its sizes, even when reading them failed.
                                // For example, red with sizes S and M gives the category children
                                // [全部颜色, red] and red's children [全部尺寸, S, M].
                                afb.childData.add(afbColor);
                            }
                        } catch (Exception e) {
                        }
                        categoryData.add(afb);
                    }
                }
                if (colorInfo != null) {
                    colorData.clear();
                    // Flat color list for types 1 and 2: the all-colors entry comes first, then
                    // each named color. Only the placeholder gets an id.
                    afb = new ActFilterBean();
                    afb.name = "全部颜色";
                    afb.id = "0";
                    colorData.add(afb);
                    for (int i = 0; i < colorInfo.length(); i++) {
                        afb = new ActFilterBean();
                        jobj = (JSONObject) colorInfo.get(i);
                        afb.name = jobj.getString("name");
                        afb.count = jobj.getString("count");
                        if (afb.name == null || afb.name.equals("")) {
                            continue;
                        }
                        colorData.add(afb);
                    }
                }
                if (sizeInfo != null) {
                    // Flat size list for all three types, built the same way as the color list.
                    sizeData.clear();
                    afb = new ActFilterBean();
                    afb.name = "全部尺寸";
                    afb.id = "0";
                    sizeData.add(afb);
                    for (int i = 0; i < sizeInfo.length(); i++) {
                        afb = new ActFilterBean();
                        jobj = (JSONObject) sizeInfo.get(i);
                        afb.name = jobj.getString("name");
                        afb.count = jobj.getString("count");
                        if (afb.name == null || afb.name.equals("")) {
                            continue;
                        }
                        sizeData.add(afb);
                    }
                }
            } catch (Exception e) {
                // Any other failure, such as a missing top-level array or a bad category field, is
                // reported with the url.
                throwDataPaseException(e, url);
            }
        }
        return this;
    }
}
