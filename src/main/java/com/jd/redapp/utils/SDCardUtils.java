/*
 * Reports storage capacity and manages files on the primary external storage. Capacity methods
 * multiply StatFs block counts by block size. The SD-card methods return megabytes, or 0 when
 * storage is not mounted. The internal-memory methods return bytes, and the external_sd methods
 * return bytes or ERROR. The file helpers build their paths by putting SDCardRoot in front of a
 * relative directory and name.
 */
package com.jd.redapp.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class SDCardUtils {
    
    /**
     * Sentinel -1 returned by the external_sd size methods when no separate card can be measured.
     */
    private final static int ERROR = -1;
    public static int save_dir=1;
    
    /**
     * Absolute root path ending in a separator, so callers append relative names directly; it is
     * read once when the class loads and is not refreshed afterwards.
     */
    static String SDCardRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator;
    
    /**
     * 判断SD卡是否存在
     * @return 
     */
    public static boolean isSDCardExist() {
        // Only the MEDIA_MOUNTED state counts; read-only or other states give false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡剩余容量，单位为M
     * 
     * @return 可用容量单位为M
     */
    public static long getSDFreeSize() {
        if (isSDCardExist()) {
            File path = Environment.getExternalStorageDirectory(); // 取得SD卡文件路径
            // Integer division truncates: 1000 free blocks of 4096 bytes give 4,096,000 bytes,
            // /1024 = 4000, /1024 = 3 MB.
            StatFs sf = new StatFs(path.getPath());
            // 获取单个数据块的大小(Byte)
            long blockSize = sf.getBlockSize();
            // 空闲的数据块的数量
            long freeBlocks = sf.getAvailableBlocks();
            // 返回SD卡空闲大小
            return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
        } else {
            // Unmounted storage reports 0 MB rather than an error value.
            return 0;
        }
    }

    /**
     * 获取SD卡总的容量，单位为M
     * 
     * @return 容量总和单位为M
     */
    public static long getSDAllSize() {
        if (isSDCardExist()) {
            File path = Environment.getExternalStorageDirectory(); // 取得SD卡文件路径
            // Same MB conversion as getSDFreeSize, but over the total block count instead of
            // available blocks.
            StatFs sf = new StatFs(path.getPath());
            // 获取单个数据块的大小(Byte)
            long blockSize = sf.getBlockSize();
            // 获取所有数据块数
            long allBlocks = sf.getBlockCount();
            // 返回SD卡大小
            return (allBlocks * blockSize) / 1024 / 1024; // 单位MB
        } else {
            return 0;
        }
    }
    
    /**
     * Returns bytes, not MB, for the data partition, and does no mount check.
     */
    @SuppressWarnings("deprecation")
	public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    @SuppressWarnings("deprecation")
	public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Total size in bytes of a card found at external_sd under the primary storage root, or ERROR
     * when primary storage is unmounted or that directory is missing.
     */
    @SuppressWarnings("deprecation")
	public static long getTotalExternal_SDMemorySize() {
        File sdDir;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            // The secondary card is expected to appear as this subdirectory; a plain file with
            // that name is rejected as well.
            File ext_sd_dir = new File(sdDir.getPath() + "/external_sd");
            if (!ext_sd_dir.exists() || !ext_sd_dir.isDirectory()) {
                return ERROR;
            }
        } else {
            return ERROR;
        }
        StatFs stat = new StatFs(sdDir.getPath() + "/external_sd");
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // If external_sd reports the same MB total as primary storage, it is treated as the same
        // volume rather than a separate card and ERROR is returned.
        if (getSDAllSize() == ERROR || getSDAllSize() == (totalBlocks * blockSize) / 1024 / 1024) {
            return ERROR;
        }
        // Bytes, unlike the megabytes of getSDAllSize.
        return totalBlocks * blockSize;
    }

    /**
     * Same checks as getTotalExternal_SDMemorySize, but measures available blocks instead of total
     * blocks.
     */
    @SuppressWarnings("deprecation")
	public static long getAvailableExternal_SDMemorySize() {
        File sdDir;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            File ext_sd_dir = new File(sdDir.getPath() + "/external_sd");
            if (!ext_sd_dir.exists() || !ext_sd_dir.isDirectory()) {
                return ERROR;
            }
        } else {
            return ERROR;
        }
        StatFs stat = new StatFs(sdDir.getPath() + "/external_sd");
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free MB equal to that of primary storage is taken to mean external_sd is not a separate
        // volume.
        if (getSDFreeSize() == ERROR || getSDFreeSize() == (availableBlocks * blockSize) / 1024 / 1024) {
            return ERROR;
        }
        return availableBlocks * blockSize;
    }
    
    /**
     * 在SD卡上创建文件
     * 
     * @throws IOException
     */
    public static File createFileInSDCard(String path,String fileName) throws IOException {
        // createNewFile does not create parent directories, so the path directory must already
        // exist, for example from creatSDDir(path); if the file already exists it is returned as
        // is.
        File file = new File(SDCardRoot + path + File.separator + fileName);
        file.createNewFile();
        return file;
    }

    /**
     * 在SD卡上创建目录
     * 
     * @param dirName
     */
    public static File creatSDDir(String dirName) {
        File dir = new File(SDCardRoot + dirName + File.separator);
        // mkdirs also creates missing parents; its result is ignored, so the returned File may not
        // exist if creation failed.
        if(!dir.exists()){
        	dir.mkdirs();
        }
        return dir;
    }
    /**
     * 判断SD卡上的文件是否存在
     * @param dirName
     * @return
     */
    public static boolean isFileExist(String dirName,String fileName){
    	File file = new File(SDCardRoot + dirName + File.separator +fileName);
    	return file.exists();
    }
    //获取文件的路径
    public static String getFilePath(String dirName,String fileName){
       // Builds the same path as isFileExist without touching the file system.
       return	SDCardRoot + dirName + File.separator +fileName;
    }
    
    public static void deleteFileList(File dir) {
      // listFiles gives null when dir is not a directory or cannot be read, hence the check.
      File[] files = dir.listFiles();
      if(files != null){
    	  for(File _file : files){
        	  // Only direct children are removed and dir itself stays; File.delete fails on a
        	  // non-empty subdirectory, and every failure is ignored.
        	  _file.delete();
          }
      }
    }
}
