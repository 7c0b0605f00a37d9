/*
 * Walks external storage on an AsyncTask, recursing up to five directory levels below the root,
 * and reports through IScanFileCallback. startScanFile stores the callback and scan type, then
 * starts a new task. scanPath runs on the background thread and checks the task's cancelled flag
 * before each directory and file, so stopScan ends the walk early. onStartScan and onComplete run
 * on the main thread, while onScaning and onFindBigFile run on the background thread.
 */
package com.jalvonex.universaltools.scanfile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class ScanFileManager {

    private ScanFileTask mScanFileTask;
    private File mRootFile;
    private Context mContext;
    private final int SCAN_LEVEL = 5;//扫描层级
    private IScanFileCallback mScanFileCallback;

    /**
     * Stays -1 until startScanFile sets it. With -1 neither type matches, so only onScaning fires.
     */
    private int type=-1;

    public static final int TYPE_BIG_FILE=1000;
    public static final int TYPE_APK_FILE=1001;

    public ScanFileManager(Context context) {
        mRootFile = Environment.getExternalStorageDirectory();
        mContext=context;
    }

    public void startScanFile(IScanFileCallback scanCallback,int scanType){
        this.mScanFileCallback=scanCallback;
        this.type=scanType;
        mScanFileTask = new ScanFileTask();
        // An AsyncTask runs only once, so each scan gets a new task. scanPath checks the cancelled
        // flag of whichever task is stored here.
        mScanFileTask.execute();
    }

    public void stopScan(){
        if (mScanFileTask !=null&&!mScanFileTask.isCancelled())
            mScanFileTask.cancel(true);
    }
    /**
     * 递归遍历文件夹
     * @param dirFile
     * @param level
     */
    private void  scanPath(File dirFile,int level) {
        if (dirFile == null || !dirFile.exists())
            return;
        // The root is level 0. With SCAN_LEVEL 5, directories at levels 0 to 5 are listed, and
        // subdirectories of a level-5 directory are not entered.
        if (level > SCAN_LEVEL)
            return;
        if (mScanFileTask.isCancelled())
            return;
        final File[] files = dirFile.listFiles();
        // listFiles returns null for a directory that cannot be read or a path that is not a
        // directory.
        if (files == null)
            return;
        for (File file : files) {
            if (mScanFileTask.isCancelled()){
                return;
            }
            if (file.isFile()) {
                mScanFileCallback.onScaning(file);
                // The order of tests matters: APKs are checked first, then log and temp files are
                // passed over before the big-file test, so a large log file is never reported as
                // big.
                if (MimeTypes.isApk(file)){
                    if (type==TYPE_APK_FILE){
                        mScanFileCallback.onFindBigFile(file);
                    }
                }else if (MimeTypes.isLog(file) || MimeTypes.isTempFile(file)){
                    //log、temp文件暂不处理
                }else if (MimeTypes.isBigFile(file)){
                    if (type==TYPE_BIG_FILE){
                        mScanFileCallback.onFindBigFile(file);
                    }
                }
            } else {
                // Checking here skips a recursive call that would return at once on the level
                // test.
                if (level < SCAN_LEVEL){
                    scanPath(file,level + 1);
                }

            }

        }
    }

    class ScanFileTask extends AsyncTask<String,File,List<File>>{

        @Override
        protected  void onPreExecute() {
            super.onPreExecute();
            if (mScanFileCallback!=null)
                mScanFileCallback.onStartScan(mRootFile);
        }


        @Override
        protected  void onProgressUpdate(File... values) {
            super.onProgressUpdate(new File[0]);
        }

        @Override
        protected List<File> doInBackground(String... params) {
            scanPath(mRootFile,0);
            return null;
        }

        @Override
        protected  void onPostExecute(List<File> files) {
            // files is always null because doInBackground returns null. After stopScan, AsyncTask
            // calls onCancelled instead of this method, so onComplete is not reported for a
            // cancelled scan.
            mScanFileCallback.onComplete(files);
        }
    }


}
