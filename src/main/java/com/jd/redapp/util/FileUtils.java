/*
 * Locates and manages app storage on external storage. Most paths hang from a base folder named by
 * DIR_BASE, with cache, tmp, camera, audio, image and thumbnail subfolders beneath it. Loading the
 * class runs initDir, which creates the base, cache and tmp folders when storage is mounted. The
 * other folder getters call mkdirs whenever their folder is missing. URLs become flat file names
 * by swapping '/' and ':' for the REPLACE_ constants, and further static helpers read free space,
 * resolve Uris to paths, copy or read files, and open a file in another app.
 */
package com.jd.redapp.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * 描述：文件工具类
 * 
 */
public final class FileUtils {

    /**
     * The pairs below let converUrlToFileName turn a whole URL into one file name: '/' becomes '@'
     * and ':' becomes '&', so no path separators remain.
     */
    private static final String FORWARD_SLASH = "/";
    private static final String COLON = ":";
    private static final String REPLACE_FORWARD_SLASH = "@";
    private static final String REPLACE_COLON = "&";
    /**
     * Folder names joined under the external storage root. DIR_BASE is the top folder and also the
     * file name prefix in makeTempCameraUri; the names after it are subfolders of DIR_BASE.
     */
    public static final String DIR_BASE = "overseas";
    public static final String DIR_CACHE = "cache";
    public static final String DIR_THUMBNAIL = "thumbnail";
    public static final String DIR_TEMPORARY = "tmp";
    public static final String DIR_CAMERA = "camera";
    public static final String DIR_AUDIO = "audio";
    public static final String DIR_IMAGE = "image";
    // 下载路径
    public static final String DIR_DOWNLOAD = "download";
    static {
        // Runs once when the class is first loaded and ignores the result. If storage is not
        // mounted yet, nothing is created here, and later getters that call mkdirs have to create
        // their folders.
        initDir();
    }

    /**
     * 检测Android系统是否有SD卡扩展卡
     * 
     * @return true:有SD卡; false:不存在SD卡
     */
    public static final boolean hasSDCard() {
        // Looser than isExternalStorageAvailable: it also accepts MEDIA_SHARED, the state where
        // storage is present but shared over USB.
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED) ? true
                : false);
    }

    /**
     * 判断扩展卡是否可用
     * 
     * @return true:可用; false:不可用
     */
    public static final boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts; isDirAvailable and externalStorageAvailableSize both depend
        // on this check.
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false);
    }

    /**
     * 获取扩展介质存储的目录路径
     * 
     * @return 扩展介质存储的目录路径
     */
    public static final String getAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Creates base, then cache and tmp. The cache result is ignored, so the returned value
     * reflects only the base and tmp folders, and cache and tmp are skipped when the base cannot
     * be made.
     */
    public static final boolean initDir() {
        boolean isAvailable = true;
        // 判断扩展卡是否可用
        isAvailable = isDirAvailable(getDirStorage(), true);
        if (isAvailable) {
            isDirAvailable(getDirCache(), true);
            isAvailable = isDirAvailable(getDirTemporary(), true);
        }
        return isAvailable;
    }

    /**
     * 获取扩展存储的基础目录名称
     * 
     * @return 返回基础目录
     */
    public static final String getDirBase() {
        return DIR_BASE;
    }

    /**
     * 获取扩展存储的基础目录绝对路径
     * 
     * @return 返回存储的基础目录绝对路径
     */
    public static final String getDirStorage() {
        StringBuffer path = new StringBuffer();

        // With a root of /storage/emulated/0 this gives "/storage/emulated/0/overseas/". The
        // trailing slash lets getDirCache and getDirTemporary append a folder name directly.
        path.append(Environment.getExternalStorageDirectory()).append(FORWARD_SLASH).append(getDirBase()).append(FORWARD_SLASH);

        return path.toString();
    }

    /**
     * 获取扩展存储的缓存目录绝对路径
     * 
     * @return 返回扩展存储的缓存目录绝对路径
     */
    public static final String getDirCache() {
        StringBuffer path = new StringBuffer();

        // For example "…/overseas/cache/", which keeps a trailing slash, unlike getFileCacheDir.
        path.append(getDirStorage()).append(DIR_CACHE).append(FORWARD_SLASH);

        return path.toString();
    }

    /**
     * 获取扩展存储的临时目录绝对路径
     * 
     * @return 返回扩展存储的临时目录绝对路径
     */
    public static final String getDirTemporary() {
        StringBuffer path = new StringBuffer();

        path.append(getDirStorage()).append(DIR_TEMPORARY).append(FORWARD_SLASH);

        return path.toString();
    }

    /**
     * 判断目录是否可用
     * 
     * @param dir
     *            要判断的目录绝对路径，如果目录不存在判断是否可以创建
     * @param isCreate
     *            当目录不存在是否进行尝试创建
     * @return true:可用; false:不可用
     */
    public static boolean isDirAvailable(String dir, boolean isCreate) {
        // Always false while storage is not mounted, even if the folder exists. With isCreate, a
        // failed mkdirs is tried once more before giving up; without it, the method only checks
        // existence.
        boolean isAvailable = false;
        if (isExternalStorageAvailable()) {
            File cacheDir = new File(dir);
            if (isCreate) {
                if (cacheDir.exists()) {
                    isAvailable = true;
                } else {
                    if (cacheDir.mkdirs()) {
                        isAvailable = true;
                    } else {
                        if (cacheDir.mkdirs()) {
                            isAvailable = true;
                        }
                    }
                }
            } else {
                isAvailable = cacheDir.exists();
            }
        }
        return isAvailable;
    }

    /**
     * 返回扩展存储的可用空间
     * 
     * @return 返回扩展存储的可用空间,返回0标识当前状态不可用
     */
    @SuppressLint("NewApi")
    public static final long externalStorageAvailableSize() {
        // Returns 0 when storage is not mounted; otherwise it returns free blocks times block
        // size, using the long getters.
        long size = 0;
        // 判断扩展卡是否可用
        if (isExternalStorageAvailable()) {
            File _file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(_file.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            size = availableBlocks * blockSize;
        }
        return size;
    }

    /**
     * 获取路径的文件名
     * 
     * @param fullPath 文件路径
     */
    public static final String getFileName(String fullPath) {
        // Returns the text after the last '/'. For "dir/a.png" that is "a.png", and a trailing
        // slash gives "". The result is null for a null path, a path with no slash, or one whose
        // only slash is at index 0, such as "/a.png".
        String filename = null;

        if (fullPath != null) {
            int index = fullPath.lastIndexOf(FORWARD_SLASH);

            if (index > 0) {
                index++;
                filename = fullPath.substring(index);
            }
        }

        return filename;
    }

    /**
     * 获取路径的后缀
     * 
     * @param fullPath 文件路径
     */
    public static final String getExpandedName(String fullPath) {
        // Returns from the last '.' inclusive, so "a/b.jpg" gives ".jpg" and "a.b/c" gives ".b/c".
        // The result is null when there is no dot or the dot is the first character.
        String expandedname = null;

        if (fullPath != null) {
            int index = fullPath.lastIndexOf(".");

            if (index > 0) {
                expandedname = fullPath.substring(index);
            }
        }

        return expandedname;
    }

    public static boolean isFileExist(String filePath) {
        // A null or empty path is reported as missing without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        else {
            File file = new File(filePath);
            return file.exists();
        }
    }
    
    /**
     * 获取URL后缀
     * @param url
     * @return 如".png"
     */
    public static final String getExpandedNameByUrl(String url) {
        // Same rule as getExpandedName, so any query string stays attached: "x.png?w=1" gives
        // ".png?w=1".
        String expandedname = null;
    
        if (url != null) {
            int index = url.lastIndexOf(".");
    
            if (index > 0) {
                expandedname = url.substring(index);
            }
        }
    
        return expandedname;
    }
    
    /**
     * 将url转换为file对象
     */
    public static File converUrlToFile(File dir, String url) {
        // The URL becomes a single name inside dir, so no subfolders are created; a null url
        // throws in converUrlToFileName.
        final String fileName = converUrlToFileName(url);
        return new File(dir, fileName);
    }

    /**
     * 将url转换为filename
     */
    public static String converUrlToFileName(String url) {
        return url.replaceAll(FORWARD_SLASH, REPLACE_FORWARD_SLASH).replaceAll(COLON, REPLACE_COLON);
    }

    // 检查命名合法性
    public static boolean checkNameIsLegal(String name) {
        // Legal as soon as one character is a letter, a digit, or in one of the listed CJK or
        // punctuation blocks. So "_a" passes, "___" fails, and a null or empty name fails.
        boolean isLegal = false;

        if (!TextUtils.isEmpty(name)) {
            char[] tempch = name.toCharArray();

            for (int i = 0; i < tempch.length; i++) {
                char ch = tempch[i];

                if (Character.isLetterOrDigit(ch)) {
                    isLegal = true;
                    break;
                } else {
                    // 中文字符及标点范围
                    if (Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                            || Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.GENERAL_PUNCTUATION
                            || Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || Character.UnicodeBlock.of(ch) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                        isLegal = true;
                        break;
                    }
                }
            }
        }

        return isLegal;
    }

    // 获得SD卡上的可用空间
    public static long getAvailaleSize() {
        // Checks no mount state and uses the int-returning getters. blockSize is widened to long
        // before the multiply, so the product is computed in long.
        File path = Environment.getExternalStorageDirectory(); // 取得SD卡文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;
    }

    // 获得全部空间
    public static long getAllSize() {
        // Total capacity, computed as block count times block size in long, with the same lack of
        // a mount check as getAvailaleSize.
        File path = Environment.getExternalStorageDirectory(); // 取得SD卡文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        return totalBlocks * blockSize;
    }

    public static File getCameraDir() {
        File dir = null;
        // No trailing slash here: "…/overseas/camera". The mkdirs result is not checked, so the
        // returned folder may still be missing.
        String dirPath = getDirStorage() + DIR_CAMERA;
        dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;

    }

    public static Uri makeTempCameraUri() {
        StringBuffer buffer = new StringBuffer();
        // The name is DIR_BASE, then the current milliseconds, then ".jpg", making it unique per
        // millisecond.
        buffer.append(DIR_BASE).append(System.currentTimeMillis()).append(".jpg");

        File f = new File(getCameraDir(), buffer.toString());
        // Removes any leftover file with that name so the caller gets a path to a fresh file; the
        // returned Uri has the file scheme.
        if (f.exists()) {
            f.delete();
        }
        return Uri.fromFile(f);
    }

    /**
     * A missing or file scheme returns the Uri's path. A content scheme reads the DATA column of
     * the first row only. Any other scheme, or a null uri, gives null.
     */
    public static String uri2FilePath(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            final String scheme = uri.getScheme();

            if (scheme == null) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] projection = new String[] { MediaStore.Images.ImageColumns.DATA };
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed only when one came back; a null cursor leaves filePath
                    // null.
                    cursor.close();
                }
            }
            if (filePath != null && filePath.startsWith("file://")) {
                filePath = filePath.replace("file://", "");
            }
        }

        return filePath;
    }

    /**
     * 获取缓存目录
     */
    public static File getCatchDir() {
        // Points at the same folder as getFileCacheDir and creates it if absent.
        final String dirPath = FileUtils.getDirCache();
        final File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    
    
    // start 语音缓存目录
    public static File getAudioCacheDir() {
        File dir = null;
        String dirPath = getDirStorage() + DIR_AUDIO;
        dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 创建一个新的语音文件
     * @return 文件路径
     */
    public static String creatAudioCachePath() {
        File file = getAudioCacheDir();
        // For example "…/overseas/audio/<millis>.spx". Two calls in the same millisecond return
        // the same path, and the file itself is not created.
        return file.getAbsolutePath() + File.separator + String.valueOf(new Date().getTime()) + ".spx";
    }

    public static File getAudioCacheFile(String name) {
        return new File(getAudioCacheDir(), name);
    }

    // end 语音缓存目录

    // start 文件缓存目录
    public static File getFileCacheDir() {
        File dir = null;
        // Same folder as getDirCache, but without the trailing slash.
        String dirPath = getDirStorage() + DIR_CACHE;
        dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getImageSaveDir() {
        File dir = null;
        String dirPath = getDirStorage() + DIR_IMAGE;
        dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 缩略图文件保存路径
     */
    public static File getThumbnailFileDir() {
        File dir = null;
        String dirPath = getDirStorage() + DIR_THUMBNAIL;
        dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    
    public static boolean isThumbnailFile(String filepath) {
        // Prefix test on the absolute path. Calling it also creates the thumbnail folder if it is
        // missing, and a null or empty path gives false.
        return !TextUtils.isEmpty(filepath) && filepath.startsWith(getThumbnailFileDir().getAbsolutePath());
    }
    
    public static File getFileCacheFile(String name) {
        return new File(getFileCacheDir(), name);
    }

    public static File getImageCacheFile(String url) {
        // Uses the converted URL as the name with nothing appended, unlike getCacheFilePath.
        return converUrlToFile(getFileCacheDir(), url);
    }

    public static String getCacheFilePath(String url) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getDirCache()).append(FORWARD_SLASH).append(converUrlToFileName(url)).append(getExpandedNameByUrl(url));
        return buffer.toString();
    }
    
    public static String getGifCacheFilePath(Context context, String url) {
        StringBuffer buffer = new StringBuffer();
        // Uses the app's internal files folder instead of external storage, with the same naming
        // as getCacheFilePath.
        buffer.append(context.getFilesDir()).append(FORWARD_SLASH).append(converUrlToFileName(url)).append(getExpandedNameByUrl(url));
        return buffer.toString();
    }
    
    /**
     * 根据File对象，创建一个此File对象位于文件缓存目录中的同名File引用
     */
    public static File getSmallImageFile(File srcFile) {
        // Only builds a reference to a same-named file in the cache folder; it neither copies nor
        // creates anything, and it returns null for a null source.
        if (srcFile != null) {
            StringBuilder fileSB = new StringBuilder();
            fileSB.append(getFileCacheDir()).append(FORWARD_SLASH).append(srcFile.getName()); // 图片名一样
            return new File(fileSB.toString());
        } else {
            return null;
        }
    }

    /**
     * Overwrites filepath from the stream in 4 KiB chunks. Errors are printed and swallowed, so
     * callers cannot tell whether the write succeeded. The input stream is left open for the
     * caller to close.
     */
    public static void SaveInputStreamToFile(String filepath, InputStream in) {
        File f = new File(filepath);
        OutputStream out = null;

        try {
            out = new FileOutputStream(f);
            byte[] buf = new byte[1024 * 4];
            int len;

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 使用其他软件打开文件
    public static void openFileViaAndroid(Context context, String path) {
        // Does nothing if the file is missing. The MIME type comes from FileType.getMimeType, and
        // any exception from starting the chooser is printed and dropped.
        File file = new File(path);
        if (file.exists()) {
            try {
                Intent intent = new Intent();
                intent.setDataAndType(Uri.fromFile(file), FileType.getMimeType(path));
                intent.setAction("android.intent.action.VIEW");
                context.startActivity(Intent.createChooser(intent, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    // 获取文件大小

    public static long getFileSize(String filePath) {
        // Returns -1 for an empty path, a missing file or an open error. Otherwise it returns the
        // count from available() on a freshly opened stream.
        long size = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    size = fis.available();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }


        return size;
    }

    /**
     * 返回文件修改时间
     * @param filePath 文件路径
     */
    public static long getFileModifyTime(String filePath) {
        long time = -1;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // File.lastModified gives 0 for a missing file, so -1 means only an empty path.
            time = file.lastModified();
        }

        return time;
    }

    /**
     * 清空目录下全部文件
     * 
     * @param path 目录
     */
    public static void clearAllFilesByPath(File path) {
        // path must be an existing directory, because listFiles returns null otherwise and the
        // loop then throws. Only direct children are deleted; non-empty subfolders stay because
        // delete cannot remove them.
        File items[] = path.listFiles();
        for (File item : items) {
            if (item.exists()) {
                item.delete();
            }
        }
    }

    /**
     * 文件转byte[]
     * 
     * @param file 文件
     */
    public static byte[] getBytesFromFile(File file) {
        // Returns null for a null file or any read error, since bytes is set only after the whole
        // file has been read. The extra close in finally runs on an already-closed stream.
        byte[] bytes = null;
        if (file != null) {
            FileInputStream fi = null;
            try {
                fi = new FileInputStream(file);
                ByteArrayOutputStream bo = new ByteArrayOutputStream(1000);
                byte[] b = new byte[1000];
                int n;
                while ((n = fi.read(b)) != -1) {
                    bo.write(b, 0, n);
                }
                fi.close();
                bo.close();
                bytes = bo.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fi != null) {
                    try {
                        fi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return bytes;
    }

    /**
     * 复制文件
     * @param srcFile 源文件
     * @param destFile 目标文件
     * @throws IOException
     */
    public static boolean copyFile(File srcFile, File destFile) throws IOException {
        boolean result = false;
        // Creates the destination's parent folders first, which needs destFile to have a parent. A
        // missing source then returns false, and read or write errors propagate as IOException.
        destFile.getParentFile().mkdirs();
        if (srcFile.exists()) {
            InputStream in = new BufferedInputStream(new FileInputStream(srcFile));
            OutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(destFile));
                byte[] buffer = new byte[1444];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } finally {
                // Nested finally blocks mean the output stream is still closed when closing the
                // input throws.
                try {
                    in.close();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            
            result = true;
        }
        return result;
    }

    /**
     * 返回apk文件的下载路径
     */
    public static String getApkDownloadPath(){
        // Sits directly under the storage root, not under DIR_BASE, with no trailing slash; the
        // creation result is ignored.
        String path = FileUtils.getAbsolutePath() + "/download";
        isDirAvailable(path,true);
        return path;
    }

    /**
     * 判断sdcard是否有足够空间
     * @param fileLength 文件大小
     */
    public static Boolean sdcardAvailable(long fileLength){
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = 0;
        if(Build.VERSION.SDK_INT >= 18){
            long availableBlocks = stat.getAvailableBlocksLong();
            blockSize = stat.getBlockSizeLong();
            long free = blockSize * availableBlocks;
             // Compared in KiB, free space must exceed the file plus 10 MiB. For a 5 MiB file that
             // is 5120 + 10240, so free must be more than 15360 KiB. API 18 and above use the long
             // getters; older versions use the int ones.
             if ((free / 1024) > (fileLength / 1024 + 10 * 1024)) { // 剩余空间至少有10M
                    return true;
            }
        }else {
            long availableBlocks = stat.getAvailableBlocks();
            blockSize = stat.getBlockSize();
            long free = blockSize * availableBlocks;
             if ((free / 1024) > (fileLength / 1024 + 10 * 1024)) { // 剩余空间至少有10M
        return true;
             }
        }
        return false;
    }

}
