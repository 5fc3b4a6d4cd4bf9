/*
 * Decides whether the installed app needs updating by comparing its version code with a build
 * number, and then either offers to install a package that was already downloaded or downloads a
 * new one with OkHttp and installs it. Download state lives in two files next to the app's
 * external files directory: the package and a text file holding "build@percent". The four-argument
 * checkUpdate sets the URL, build, message and both paths, so it must run before the no-argument
 * checkUpdate, checkCanInstall or clearDownloadInfo can do anything useful. On Android O and
 * later, installing may first send the user to the unknown-sources settings screen, and the host
 * activity must pass its result back through setActivityResult.
 */
package com.dravirel.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.dravirel.dialog.SyDialog;
import com.dravirel.dialog.SyProgressDialog;
import com.dravirel.dialog.SyUserDialog;
import com.dravirel.dialog.listener.DialogAlertListener;
import com.dravirel.dialog.listener.DialogExitListener;
import com.dravirel.update.body.ProgressInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Used as one shared object through getInstance, which creates it on the first call and returns
 * the same object afterwards.
 */
public class DownloadUtils {

    private static final String TAG = "SDKDelegate";

    private static DownloadUtils instance;

    /**
     * Paths to the downloaded package and its progress file, both null until the four-argument
     * checkUpdate fills them in.
     */
    private String updateApkPath;
    private String updateApkProgressFile;
    /**
     * Static, so the no-argument checkUpdate can repeat the last request that the four-argument
     * form recorded.
     */
    private static String myDownUrl;
    private static String myCdnBuild;
    private static String myCdnMsg;

    /**
     * True from the start of runDownload until success or failure, so a later checkUpdate() does
     * not open a second download.
     */
    private static boolean isDownloading = false;
    private final int REQUEST_INSTALL_CODE = 10001;

    private Handler mHandler;
    private Activity mActivity;

    private OkHttpClient okHttpClient;

    public static DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    private DownloadUtils() {
        // Main-thread handler, used to post download success back to the UI thread from OkHttp's
        // callback thread.
        this.mHandler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The client is obtained through ProgressManager, the same object that download registers
        // its per-URL progress listener with.
        this.okHttpClient = ProgressManager.getInstance()
                .with(builder).build();

    }

    // 检测当前包是否可以直接安装
    private boolean checkCanInstall(Activity activity, String cdnBuild) {
        // Install is offered only when the package and the progress file both exist, the record is
        // complete at 100 percent, it names the requested build, and that build is still newer
        // than the app.
        File updateApkFile = new File(updateApkPath);
        if (!updateApkFile.isFile()) {
            return false;
        }

        File progFile = new File(updateApkProgressFile);
        if (!progFile.isFile()) {
            return false;
        }
        String info = readFile(updateApkProgressFile);
        if (null == info || info.equals("")) {
            return false;
        }
        // readFile ends every line with "\n", so a record such as "250@100" comes back as
        // "250@100\n" and splits into "250" and "100\n"; the trim is what lets the second part
        // match "100".
        String[] down = info.split("@");
        // 下载未完成（进度不是100）不能安装
        if (down.length != 2 || !down[1].trim().equals("100")) {
            return false;
        }
        String down_cur_version = down[0];
        if (null == down_cur_version || !down_cur_version.equals(cdnBuild)) {
            return false;
        }

        // The package was fully downloaded but the app already has that version or a newer one, so
        // the files are no longer of use.
        if (checkIsNewest(activity,down_cur_version)) {
            Log.i(TAG, "update check version is new, now delete downloaded file~~~");
            // 删除下载文件和进度文件
            clearDownloadInfo();
            return false;
        }
        Log.i(TAG, "update can install now~~~");
        return true;
    }

    /**
     * 检测当前版本是否可以进行升级
     * @param activity
     * @param cdnBuild
     * @return
     */
    public boolean checkIsNewest(Activity activity, String cdnBuild) {

        // Returns true when the installed version already reaches the target, for example 12
        // against "12" or "11". If cdnBuild is not an integer, the parse throws and the method
        // returns false, so an update is still offered.
        int versionCode = getVersionCode(activity);
        Log.i(TAG, "update current versionCode is " + versionCode + ";cdnBuild=" + cdnBuild);
        try {
            if (versionCode >= Integer.parseInt(cdnBuild)) {
                Log.i(TAG, "update is newest, no need to update!!!");
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * 更新检查,true表示正在更新
     * @param activity
     * @return
     */
    public boolean checkUpdate(Activity activity) {
        // Returns false, meaning no update is in progress, when nothing has been recorded yet or
        // the app is already current. It returns true both when a download is running and when it
        // has just re-shown the update prompt.
        if (null == myDownUrl || null == myCdnBuild || myCdnBuild.equals("")) {
            return false;
        }
        if (checkIsNewest(activity, myCdnBuild)) {
            return false;
        }

        //多次弹出
        if (isDownloading) {
            return true;
        }

        checkUpdate(activity, myDownUrl, myCdnBuild, myCdnMsg);
        return true;
    }
    /**
     * 更新
     * @param activity
     * @param downUrl
     * @param cdnBuild
     * @param cdnMsg
     */
    public void checkUpdate(Activity activity, final String downUrl, final String cdnBuild, final String cdnMsg) {
        // 判断版本号
        myDownUrl = downUrl;
        myCdnBuild = cdnBuild;
        myCdnMsg = cdnMsg;
        // The download directory is the parent of the app's external files directory, with a
        // trailing slash so the file names can be appended directly.
        String downloadDir = activity.getExternalFilesDir("").getParent() + "/";
        updateApkPath = downloadDir + "update.apk";
        updateApkProgressFile = downloadDir + "update.txt";

        // Already current: any leftover package and progress record from an earlier update are
        // deleted.
        if (checkIsNewest(activity, cdnBuild)) {
            clearDownloadInfo();
            return;
        }
        Log.i(TAG, "downloadApk start==");
        // Kept so that setActivityResult can retry the install after the user comes back from the
        // permission settings screen.
        mActivity = activity;

        final String saveDir = downloadDir;
        final String saveName = "update.apk";

        // 检查本地版本是否可以继续安装
        if (checkCanInstall(activity, cdnBuild)) {
            // 询问公告
            SyUserDialog dialog = SyDialog.getUserDialog(activity);
            dialog.onConfirm(activity, "检查到有新版本安装包，点击立即安装！", new DialogExitListener() {
                @Override
                public void onAccept() {
                    Log.i(TAG, "立即安装 ok");
                    installApkO(activity, updateApkPath);
                }

                @Override
                public void onReject() {
                    // 重新下载
                    runDownload(activity, downUrl, cdnBuild, saveDir, saveName);
                }
            }).setConfirmText("立即安装").setCancelText("重新下载");
        } else {
            // 询问公告
            SyUserDialog dialog = SyDialog.getUserDialog(activity);
            String alertMsg = "检查到有新版本，立即更新！";
            // The server's message replaces the default text only when it is neither null nor
            // empty.
            if (null != cdnMsg && !cdnMsg.equals("")) {
                alertMsg = cdnMsg;
            }

            dialog.onAlert(activity, alertMsg, new DialogAlertListener() {
                @Override
                public void onClose(SyDialog dialog) {
                    Log.i(TAG, "新版本确定更新！");
                    // 开始下载
                    runDownload(activity, downUrl, cdnBuild, saveDir, saveName);
                }
            }).setAlertButtonText("立即更新");
        }
    }

    private void runDownload(final Activity activity, final String downUrl, final String cdnVersion,
            final String saveDir, final String saveName) {
        // The flag is set and the record is reset to "build@0" before the request starts. A
        // download that is interrupted therefore leaves a 0 percent record, and checkCanInstall
        // will not offer that partial file.
        isDownloading = true;
        // 更新进度信息文件
        writeFile(updateApkProgressFile, cdnVersion + "@0");
        // 弹出进度对话框
        final SyProgressDialog syDialog = SyDialog.getProgressDialog(activity);
        syDialog.onAlert(activity, "", new DialogAlertListener() {
            @Override
            public void onClose(SyDialog dialog) {
            }
        }).setAlertButtonText("更新下载中");
        // onDownloadSuccess arrives on the main thread through mHandler, while onDownloadFailed
        // can arrive on OkHttp's background thread, which is why the failure toast is wrapped in
        // runOnUiThread.
        DownloadUtils.getInstance().download(downUrl, saveDir, saveName, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                syDialog.cancel();
                Log.i(TAG, "恭喜你下载成功，开始安装！==" + updateApkPath);

                // 更新下载的进度
                writeFile(updateApkProgressFile, cdnVersion + "@100");
                isDownloading = false;

                installApkO(activity, updateApkPath);
            }

            @Override
            public void onDownloading(ProgressInfo progressInfo) {
                syDialog.setProgress(activity, progressInfo.getPercent());
                if (progressInfo.isFinish()) {
                    Log.i(TAG, "恭喜你下载成功，开始安装！==" + updateApkPath);
                } else {
                    // 获取下载速度
                    progressInfo.getSpeed();
                }
            }

            @Override
            public void onDownloadFailed() {
                syDialog.cancel();
                // 下载失败
                isDownloading = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "下载失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void download(String url, final String saveDir, final String saveName, final OnDownloadListener listener) {
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL; the outer
            // catch turns that into onDownloadFailed.
            Request request = new Request.Builder().url(url).build();
            okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // 下载失败
                    listener.onDownloadFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An error status (e.g. 404) is a failed download, not a package to install.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onDownloadFailed();
                        return;
                    }
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        // The FileOutputStream truncates any earlier file with the same name, so
                        // every download starts from an empty package.
                        File file = new File(saveDir, saveName);
                        if (!new File(file.getParent()).exists()) {
                            new File(file.getParent()).mkdirs();// 目录不存在时先创建目录
                        }

                        fos = new FileOutputStream(file);
                        // The body is copied in 2048-byte chunks until read returns -1 at end of
                        // stream.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        // Success is posted to the main thread because the listener touches
                        // dialogs and starts the install.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadSuccess();
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, "下载异常" + e.getMessage());
                        // 下载失败
                        listener.onDownloadFailed();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            });
            // 下载进度
            ProgressManager.getInstance().addResponseListener(url, new ProgressListener() {
                @Override
                public void onProgress(ProgressInfo progressInfo) {
                    listener.onDownloading(progressInfo);
                }

                @Override
                public void onError(long id, Exception e) {
                    listener.onDownloadFailed();
                }
            });

        } catch (Exception e) {
            Log.i(TAG, "update download exception=" + e);
            listener.onDownloadFailed();
        }
    }

    // 安装新版本程序
    private void installApkO(Activity activity, String downloadApkPath) {
        // Below Android O the package is installed directly. From O on, the app needs the
        // unknown-sources permission, so without it the user is sent to that settings page for
        // this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            // 8.0及以上需要拥有安装未知来源应用的权限才能直接安装apk
            if (haveInstallPermission) {
                Log.i(TAG, "手机已经拥有安装未知来源应用的权限，直接安装！");
                AppUtils.installApk(activity, downloadApkPath);
            } else {
                Log.i(TAG, "手机未拥有安装未知来源应用的权限，开始请求权限！");
                SyUserDialog dialog = SyDialog.getUserDialog(activity);
                dialog.onAlert(activity, "当前没有权限安装新版本，点击确定前往授权?", new DialogAlertListener() {
                    @Override
                    public void onClose(SyDialog dialog) {
                        // 创建意图对象，用于打开一个Activity并接受该返回值，前往设置界面
                        Uri packageURI = Uri.parse("package:" + AppUtils.getAppPackageName(activity));
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);

                        // 启动该意图对象
                        activity.startActivityForResult(intent, REQUEST_INSTALL_CODE);
                    }
                }).setAlertButtonText("确定");
            }
        } else {
            AppUtils.installApk(activity, downloadApkPath);
        }
    }

    // 接收当权限同意后回调
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "update download setActivityResult");
        // resultCode is ignored, so installApkO runs again whatever the user chose. It checks the
        // permission again, and if the permission is still missing the settings prompt appears
        // again.
        switch (requestCode) {
        case REQUEST_INSTALL_CODE:
            if (null != mActivity) {
                Log.i(TAG, "update download setActivityResult test!!!");
                installApkO(mActivity, updateApkPath);
            }
            break;
        }
    }

    // 下载回调监听
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * 下载进度
         * 
         * @param progressInfo
         */
        void onDownloading(ProgressInfo progressInfo);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }

    /**
     * FileWriter is opened without append, so each call replaces the whole file. IO errors are
     * printed and swallowed, and the caller is not told.
     */
    private void writeFile(String filePathAndName, String fileContent) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(filePathAndName));
            out.write(fileContent);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 读取文件
     */
    private String readFile(String filePathAndName) {
        // contentSB is created only after the FileReader opens, so a missing or unreadable file
        // returns "" instead of null.
        StringBuffer contentSB = null;
        FileReader fileReader = null;
        BufferedReader in = null;
        try {
            fileReader = new FileReader(filePathAndName);
            in = new BufferedReader(fileReader);
            String line = null;
            contentSB = new StringBuffer();
            while ((line = in.readLine()) != null) {
                contentSB.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return contentSB != null ? contentSB.toString() : "";
    }

    /**
     * Deletes the progress record first and then the package; a file that is not there is simply
     * skipped.
     */
    private void clearDownloadInfo() {
        // 删除下载文件和进度文件
        File file = new File(updateApkProgressFile);
        if (file.isFile()) {
            file.delete();
        }

        file = new File(updateApkPath);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Falls back to 1 when the app's own package cannot be looked up, so any target build of 1 or
     * more then counts as newer.
     */
    public static int getVersionCode(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            return pm.getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return 1;
    }
}
