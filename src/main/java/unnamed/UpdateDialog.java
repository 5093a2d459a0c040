/*
 * Shows an update prompt whose text and button label come from an UpdateInfo. A tap downloads the
 * APK on a background thread into a folder on external storage and hands it to the system
 * installer. Download callbacks do not run on the UI thread, so every view change is posted
 * through the shared Handler. The button is disabled while downloading, enabled again on error,
 * and turned into an install button when the download finishes. setUpdateInfo must be called
 * before the view is built.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seldato.base.bean.UpdateInfo;
import com.fennomex.step.R;
import com.zhouyou.view.seekbar.SignSeekBar;

import java.io.File;

public class UpdateDialog extends BaseDialog {
    /**
     * Bound to the looper of the thread that first loads this class; the download callbacks post
     * to it whenever they change views.
     */
    private static Handler mainHandler = new Handler();
    private UpdateInfo updateInfo;
    private View rootView;
    TextView contentView;
    TextView buttonView;
    private SignSeekBar progressBar;

    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    @Override
    public View onCreateView() {
        // The root is inflated once, but its children are looked up and filled again on every
        // call.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_check_update, null);
        }
        contentView = (TextView) rootView.findViewById(R.id.tv_dialog_update_content);
        // Reads updateInfo at once, so it has to be set before the dialog builds its view.
        contentView.setText(updateInfo.getDesc());
        buttonView = (TextView) rootView.findViewById(R.id.tv_dialog_update_btn);
        buttonView.setText(updateInfo.getBtnstr());
        progressBar = (SignSeekBar) rootView.findViewById(R.id.seek_bar);
        setCanceledOnTouchOutside(false);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first, so repeated taps cannot start parallel downloads; onError makes
                // it clickable again.
                buttonView.setClickable(false);
                // The file name is fixed, so every download writes to the same path under the king
                // folder.
                downloadApk(updateInfo.getUrl(), "king.apk");
            }
        });
        return rootView;
    }


    @Override
    public void onShow() {

    }

    boolean downloading = false;

    protected void downloadApk(String url, String fileName) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The target folder is the external storage root joined with /king/.
                FileDownloader.getInstance().download(url, Environment.getExternalStorageDirectory() + "/king/", fileName, new FileDownloader.DownloadListener() {
                    @Override
                    public void onComplete(File file) {
                        // The installer is launched straight from the download callback; the
                        // button change posted below lets the user launch it again.
                        installApk(getContext(), file);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                buttonView.setText("立即安装");
                                buttonView.setClickable(true);
                                buttonView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        installApk(getContext(), file);
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onProgress(final int progress) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.error(e);
                        // The button takes taps again, so the user can retry the download.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                buttonView.setClickable(true);
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Static, so it can be used without a dialog. It opens the file with ACTION_VIEW and the APK
     * MIME type.
     */
    public static void installApk(@NonNull Context context, @NonNull File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // Before Android 7.0, a plain file URI is used and the installer starts in a new task.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(file);
        } else {
            // From Android 7.0 on, the APK is shared through a content URI
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // The authority string has to match a FileProvider declared in the app's manifest;
            // otherwise getUriForFile throws.
            uri = FileProvider.getUriForFile(context, "com.fennomex.step.fileprovider", file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {

    }
}
