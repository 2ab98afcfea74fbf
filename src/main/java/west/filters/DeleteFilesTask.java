/*
 * Deletes a list of files or folders in the background, with an optional blocking progress dialog
 * and an optional result toast, and reports the outcome through DeleteCallback. onPreExecute
 * records the start time, calls onStart and shows the dialog. doInBackground runs each path
 * through deletePath, notifies the media store and EventBus, and pads the run to a minimum display
 * time. onPostExecute calls onSuccess or onFailure, shows the toast and dismisses the dialog. The
 * callback's type argument is always 0 here.
 */
package west.filters;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.editor.beauty.photo.effect.R;
import com.yz.common.util.OmAsyncTask;

import java.io.File;
import java.util.List;

import west.model2.MyDayChangedEvent;
import west.resource.FileUtils;

public class DeleteFilesTask extends OmAsyncTask<Void, Void, Boolean> {
    List<String> paths;
    Context context;
    DeleteCallback callback;
    ProgressDialog progressDialog;
    private boolean showProgress = true;
    private boolean showToast = false;
    private long startTime;

    /**
     * The dialog is created only when showProgress is true, so later code either null-checks it or
     * tests showProgress before touching it.
     */
    public DeleteFilesTask(Context context, List<String> paths, DeleteCallback callback, boolean showProgress, boolean showToast) {
        this.context = context;
        this.paths = paths;
        this.callback = callback;
        this.showProgress = showProgress;
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
        }
        this.showToast = showToast;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onStart(0, paths);
        }
        if (showProgress) {
            progressDialog.setMessage(context.getString(R.string.ce));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays true unless some path survives its delete; an exception inside the loop returns
        // false whatever this holds.
        boolean deleted = true;
        try {
            for (String path : paths) {
                // Media notifications are sent only for paths that deletePath reports as fully
                // removed. A path still there makes the task report failure.
                if (deletePath(path) == 0) {
                    FileUtils.deleteMediaEntry(context, path);
                    FileUtils.scanMediaFile(context, path);
                } else if (new File(path).exists()) {
                    // a path already gone counts as removed
                    deleted = false;
                }
                // The MyDayChangedEvent is passed on for any path containing this text, whether or not its
                // delete succeeded.
                if (path.contains("BeautyPhoto/myday")) {
                    de.greenrobot.event.EventBus.getDefault().post(new MyDayChangedEvent());
                }
            }
        } catch (Exception e) {
            // Paths after the one that threw are not attempted, and the minimum dialog time is
            // skipped.
            e.printStackTrace();
            return false;
        }
        if (showProgress) {
            // keep the progress dialog visible for at least 800 ms
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime < 800) {
                try {
                    Thread.sleep(800 - costTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return deleted;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The Boolean returned by doInBackground arrives here as success.
        if (success) {
            if (callback != null) {
                callback.onSuccess(0);
            }
            if (showToast) {
                Toast.makeText(context, R.string.cd, Toast.LENGTH_LONG).show();
            }
        } else {
            if (callback != null) {
                callback.onFailure(0);
            }
            if (showToast) {
                Toast.makeText(context, R.string.c_, Toast.LENGTH_LONG).show();
            }

        }
        // The dialog is dismissed on both outcomes, and cancelable is set back to true after it
        // closes.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.setCancelable(true);
        }
    }


    /**
     * onStart receives the same list that was passed to the constructor; onSuccess or onFailure is
     * then called from onPostExecute.
     */
    public interface DeleteCallback {
        public void onStart(int type, List<String> paths);

        public void onSuccess(int type);

        public void onFailure(int type);
    }

    /**
     * delete file or directory completely
     *
     * @param path file or directory path
     * @return 0 complete，-1 fail
     */
    public int deletePath(String path) {
        // Works depth first: a file is removed directly, and a folder has its children removed
        // before the folder itself. A path that does not exist also returns -1.
        int result = 0;
        File file = new File(path);
        // delete file
        if (file.exists() && file.isFile()) {
            if (!deleteFile(file)) {
                result = -1;
            }
        } else {
            // delete folder
            if (file.exists() && file.isDirectory() && file.canRead()) {
                // list() can return null, for example on an I/O error; the child loop is then
                // skipped, and only the final delete of the folder is tried.
                String[] names = file.list();
                if (names != null && names.length == 0) {
                    if (!deleteFile(file)) {
                        result = -1;
                    }
                    return result;
                }
                if (names != null && names.length > 0) {
                    File child = null;
                    // The results of the child deletes are not checked; a child left behind keeps
                    // the folder non-empty, so the later delete of the folder fails and gives -1.
                    for (int i = 0; i < names.length; i++) {
                        child = new File(file.getAbsolutePath() + "/" + names[i]);
                        if (child.isDirectory()) {
                            deletePath(child.getAbsolutePath()); // recursion delete folder
                        } else if (child.isFile()) {
                            deleteFile(child);
                        }
                    }
                }
                if (file.exists()) {
                    if (!deleteFile(file)) {
                        result = -1;
                    }
                    return result;
                }
            }
            // Reached for a missing path, for something that is neither a file nor a readable
            // folder, or for a folder that is already gone once its children were removed.
            result = -1;
        }
        return result;
    }

    /**
     * Deletes only when the file itself reports that it is writable; otherwise returns false
     * without trying.
     */
    private boolean deleteFile(File file) {
        if (file.canWrite()) {
            return file.delete();
        } else {
            return false;
        }
    }

}
