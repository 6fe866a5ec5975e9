/*
 * Keeps one shared database handle and offers static helpers that read and write the category,
 * category activity, browsing history, user info and cart product tables. Every static helper
 * reaches the handle through db(), which goes through getInstance(), so the first call from
 * anywhere builds the instance. If create() was never called, that first build uses
 * App.getContext(). Helpers that must not duplicate rows first look up a matching row and branch
 * on a null result. The table helpers catch DbException, or any Exception in getAllProductCount,
 * so callers see null, 0 or no change instead of an exception.
 */
package com.jd.redapp.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jd.redapp.App;
import com.jd.redapp.db.dbtable.TbCategory;
import com.jd.redapp.db.dbtable.TbCategoryAct;
import com.jd.redapp.db.dbtable.TbProduct;
import com.jd.redapp.db.dbtable.TbProductHistory;
import com.jd.redapp.db.dbtable.TbUserInfo;
import com.jd.redapp.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.dbutils.db.a_2;
import jd.cdyjy.dbutils.db.exception.DbException;
import jd.cdyjy.dbutils.db.sqlite.d;
import jd.cdyjy.dbutils.db.sqlite.g;

public final class DbHelper {

    private static final String TAG = DbHelper.class.getSimpleName();

    /**
     * Shared by create, getInstance and clear; the first two are synchronized on the class but
     * clear is not.
     */
    private static DbHelper instance;

    public static final String NAME = "dbutls-redapp.db";

    public static final int VERSION = 2;

    public final static String PACKAGE_NAME = "com.jd.redapp";

    Context context;

    /**
     * Assigned once in the constructor and handed out by getDb()/db(); it stays the same for the
     * life of this instance.
     */
    private a_2 db;

    /**
     * Only the first call builds the instance; later calls return it unchanged and ignore the
     * context they pass in.
     */
    public static synchronized DbHelper create(Context context) {
        LogUtils.d(TAG, "create()------>");
        if(instance == null) {
            instance = new DbHelper(context);
        }

        return instance;
    }

    /**
     * After this, the next db() call builds a fresh instance. Because close() goes through db(),
     * calling clear() when no instance exists first builds one only to close it.
     */
    public static void clear() {
        LogUtils.d(TAG, "clear()------>");
        close();
        instance = null;
    }

    public static synchronized DbHelper getInstance() {
        if(instance == null) {
            return create(App.getContext());
        }

        return instance;
    }

    /**
     * Configures the handle with NAME and VERSION. The upgrade callback has an empty body, so
     * raising VERSION runs no migration code from here.
     */
    public DbHelper(Context context) {
        LogUtils.d(TAG, "DbHelper()------>");

        this.context = context;
        final a_2.a dao = new a_2.a(context);
        dao.a(NAME);
        dao.a(VERSION);
        dao.a(new a_2.b() {
            @Override
            public void onUpgrade(a_2 db, int oldVersion, int newVersion) {
            }
        });

        db = a_2.a(dao);
        db.a(true);
        db.b(true);
    }

    private void updateDb(a_2 db) {
        LogUtils.d(TAG, "updateDb()------>");
    }

    public static a_2 db() {
        return getInstance().getDb();
    }

    public a_2 getDb() {
        return db;
    }

    public static void close() {
        LogUtils.d(TAG, "close()------>");
        // Goes through getInstance(), so it acts on the current instance or creates one if none
        // exists.
        db().c();
    }

    /**
     * @param id
     * @return true:id有效，false:id无效
     */
    public static boolean idIsValid(int id) {
        // Zero and negatives count as invalid; for example TbCategory's default categoryId of -1
        // returns false.
        return id > 0;
    }
    
    /**
     * 复制数据库文件到SD卡
     */
    public static void copyDBToSDcrad() {
        // The source is built from PACKAGE_NAME and NAME; the copy keeps the same file name under
        // the external storage root.
        String oldPath = "data/data/" + PACKAGE_NAME + "/databases/" + NAME;
        String newPath = Environment.getExternalStorageDirectory() + File.separator + NAME;
        copyFile(oldPath, newPath);
    }
    
    /** 
     * 复制单个文件 
     * @param oldPath String 原文件路径 如：data/user/0/com.test/files/abc.txt 
     * @param newPath String 复制后路径 如：data/user/0/com.test/cache/abc.txt 
     */ 
    public static void copyFile(String oldPath, String newPath) {     
        int bytesum = 0; 
        int byteread = 0;  
        LogUtils.d(TAG, "copyFile()------>");
        LogUtils.d(TAG, "oldPath:" + oldPath);
        LogUtils.d(TAG, "newPath:" + newPath);
        try { 
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            // The destination is created before the source is checked, so a missing source leaves
            // an empty file at newPath.
            if (!newfile.exists()) {
                newfile.createNewFile(); 
            }
            if (oldfile.exists()) { 
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = new FileOutputStream(newPath);  
                byte[] buffer = new byte[1444];  
                // Reads until read() returns -1 at end of stream and writes only byteread bytes,
                // so a short last chunk does not write leftover bytes from the previous pass.
                while ( (byteread = inStream.read(buffer)) != -1) { 
                    bytesum += byteread;
                    fs.write(buffer, 0, byteread); 
                } 
                inStream.close(); 
                fs.close();
            } 
        } catch (Exception e) { 
            Log.e(TAG, "copyFile: ", e);
        }
    }

    // 保存更新专区分类到数据库
    public static void saveCategory(long typeId, ArrayList<TbCategory> categoryAds) {
        // A null or empty list skips both calls, so rows already stored for typeId stay as they
        // are.
        if(categoryAds != null && categoryAds.size() > 0) {
            try {
                // This call, with the condition categoryId = typeId, must run before the list is
                // passed to b. Both share one try, so a DbException here means the new list is
                // never passed on.
                db().a(TbCategory.class, g.a("categoryId", "=", typeId));
                db().b(categoryAds);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    // 获取热推商品第一层分类列表
    public static List<TbCategory> getCategoryFirst() {
        List<TbCategory> categoryAds = null;

        try {
            // Returns null rather than an empty list when a DbException is thrown.
            categoryAds = db().b(d.a(TbCategory.class).a("level", "=", TbCategory.CATEGORY_LEVEL_FIRST));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return categoryAds;
    }

    public static List<TbCategory> getCategorySecond(long typeId) {
        List<TbCategory> categoryAds = null;

        try {
            // Both level = CATEGORY_LEVEL_SECOND and categoryId = typeId are chained onto the same
            // query; a DbException leaves the result null.
            categoryAds = db().b(d.a(TbCategory.class)
                    .a("level", "=", TbCategory.CATEGORY_LEVEL_SECOND).b("categoryId", "=", typeId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return categoryAds;
    }

    public static void saveCategoryAct(TbCategoryAct tbCategoryAct) {
        try {
            // The lookup keys on the categoryId and actId pair; brandId is not part of the match.
            TbCategoryAct tbCategoryActOld = db().a(
                    d.a(TbCategoryAct.class).a("categoryId", "=", tbCategoryAct.categoryId)
                            .b("actId", "=", tbCategoryAct.actId));
            if(tbCategoryActOld == null) {
                db().b(tbCategoryAct);
            } else {
                // On a match, only the actName and actImgUrl column names are passed, so the other
                // fields of the new object are not named in this call.
                db().a(tbCategoryAct, "actName", "actImgUrl");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<TbCategoryAct> getCategoryActs(long typeId, long brandId) {
        List<TbCategoryAct> tbTypeAds = null;

        try {
            // The conditions are built as one g expression that joins categoryId and brandId, then
            // passed to the query.
            tbTypeAds = db().b(
                    d.a(TbCategoryAct.class)
                            .a(g.a("categoryId", "=", typeId).b("brandId", "=", brandId)));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return tbTypeAds;
    }

    public static void deleteCategoryActs(long categoryId) {
        try {
            // Matches on categoryId alone, so rows for every brandId under that category are
            // included.
            db().a(TbCategoryAct.class, g.a("categoryId", "=", categoryId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 删除所有浏览历史记录
    public static void deleteAllHistory() {
        try {
            // Called with only the class and no condition, unlike deleteCategoryActs.
            db().a(TbProductHistory.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 根据用户id查询浏览历史记录
    public static List<TbProductHistory> getHistories(String userId) {
        List<TbProductHistory> historyList = null;
        try {
            // The pin column holds the user id; null is returned on DbException.
            historyList = db().b(d.a(TbProductHistory.class).a("pin", "=", userId));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return historyList;
    }

    // 保存浏览历史记录到数据库
    public static void saveHistory(TbProductHistory history) {
        try {
            // No lookup comes first, so saving the same product twice passes it to b twice.
            db().b(history);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void saveUserInfo(TbUserInfo tbUserInfo) {
        if(tbUserInfo == null) {
            return;
        }

        try {
            // The existing row is looked up by pin; a null pin still goes into this query.
            TbUserInfo tbUserInfoUse = db().a(d.a(TbUserInfo.class).a("pin", "=", tbUserInfo.pin));
            if(tbUserInfoUse == null) {
                db().b(tbUserInfo);
            } else {
                // An empty column-name array is passed here, unlike the other helpers, which name
                // the columns they update.
                db().a(tbUserInfo, new String[0]);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static TbUserInfo getUserInfo(String pin) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the database.
        if(TextUtils.isEmpty(pin)) {
            return null;
        } else {
            try {
                return db().a(d.a(TbUserInfo.class).a("pin", "=", pin));
            } catch (DbException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    public static List<TbUserInfo> getUserInfos() {
        try {
            return db().b(TbUserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void saveProduct(TbProduct product) {
        try {
            // A cart row is keyed by skuId; product.skuId must not be null, or this line throws
            // NullPointerException, which is not caught.
            TbProduct productOld = db().a(d.a(TbProduct.class).a("skuId", "=", product.skuId));
            if(productOld != null) {
                // The stored count goes up by one and the incoming product's own num is ignored;
                // for example, a stored num of 2 becomes 3.
                productOld.num = productOld.num + 1;
                db().a(productOld, "num");
            } else {
                db().b(product);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void updateProductCheck(String skuId, int check) {
        try {
            TbProduct product = db().a(d.a(TbProduct.class).a("skuId", "=", skuId));
            // When no row has this skuId, nothing is written. check follows the 0/1 meaning on
            // TbProduct.checked.
            if(product != null) {
                product.checked = check;
                db().a(product, "checked");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void updateProductCount(String skuId, int count) {
        try {
            TbProduct product = db().a(d.a(TbProduct.class).a("skuId", "=", skuId));
            if(product != null) {
                // The count is written exactly as given; no range is checked here.
                product.num = count;
                db().a(product, "num");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteProduct(String skuId) {
        try {
            db().a(TbProduct.class, g.a("skuId", "=", skuId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAllCartProduct() {
        try {
            db().a(TbProduct.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<TbProduct> getCartProducts() {
        List<TbProduct> products = null;
        try {
            // The exception is dropped without logging, so a failure looks the same as a null
            // result.
            products = db().b(TbProduct.class);
        } catch (DbException e) {

        }

        return products;
    }

    public static int getAllProductCount() {
        try {
            List<TbProduct> list = db().b(TbProduct.class);
            // Adds up num over all rows, not the number of rows; for example, rows with num 2 and
            // 3 give 5. An empty table or any exception gives 0.
            if(list != null && !list.isEmpty()) {
                int num = 0;
                for(TbProduct item : list) {
                    num += item.num;
                }
                return num;
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
