/*
 * Moves a batch of files into or out of the private album on a background thread, and can show a
 * blocking progress dialog while it runs. onPreExecute records the start time, calls the
 * listener's onStart and shows the dialog. doInBackground then hands each path to FileCacheUtils
 * in list order. onPostExecute reports to the listener, shows a toast and dismisses the dialog.
 * The dialog exists only when the constructor got show true, so every later use is guarded by
 * showProgress or a null check.
 */
package west.cache;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.editor.beauty.photo.effect.R;
import com.yz.common.util.OmAsyncTask;

import java.util.List;

import west.model2.MyDayChangedEvent;

/**
 * Locks each path into the private album (lockMode true) or unlocks it (lockMode false) in the
 * background. Listeners receive result code 0 for locking and 1 for unlocking.
 */
public class CacheTask extends OmAsyncTask<Void, Void, Boolean> {

    Context context;
    List<String> paths;
    TaskListener listener;
    ProgressDialog progressDialog;
    boolean showProgress = false;
    private boolean lockMode = false;

    public CacheTask(Context context, List<String> paths, TaskListener listener, boolean lockMode, boolean show){
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        this.lockMode = lockMode;
        showProgress = show;
        // The dialog is built only here, so with show false progressDialog stays null and
        // onPostExecute skips dismissing it.
        if (showProgress)
            progressDialog = new ProgressDialog(context);
    }

    private long startTime;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Read later in doInBackground to work out how long the dialog has already been visible.
        startTime = System.currentTimeMillis();
        if (listener != null)
            listener.onStart(resultCode(), paths);
        if (showProgress){
            progressDialog.setMessage(context.getString(R.string.f7));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            for (String path :
                    paths) {

                // Only a thrown exception turns the result into false; the path returned by
                // lockFile and the silent early returns in unlockFile leave it true.
                if (lockMode)
                    FileCacheUtils.lockFile(context, path);
                else
                    FileCacheUtils.unlockFile(context, path);

                // A new MyDayChangedEvent is passed on once for each path that contains "BeautyPhoto/myday".
                if (path.contains("BeautyPhoto/myday")) {
                    de.greenrobot.event.EventBus.getDefault().post(new MyDayChangedEvent());
                }

            }
          // Keeps the dialog up for at least 800 ms so it does not just flash: if the moves took
          // 300 ms, the thread sleeps the remaining 500 ms.
          if (showProgress){
              final long costTime = System.currentTimeMillis() - startTime;
              final int waitTime = 800;
              if (costTime < waitTime) {
                  try {
                      Thread.sleep(waitTime - costTime);
                  } catch (InterruptedException e) {
                      e.printStackTrace();
                  }
              }
          }


        } catch (Exception ex) {
            // Paths handled before the exception stay moved, and the remaining paths are not
            // attempted.
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {

        if (success) {
            if (listener != null)
                listener.onSuccess(resultCode());
            Toast.makeText(context, R.string.kl, Toast.LENGTH_LONG).show();
        } else {
            if (listener != null)
                listener.onFailure(resultCode());
            Toast.makeText(context, R.string.f6, Toast.LENGTH_LONG).show();
        }
        // Runs after the listener and toast calls on either outcome, so the dialog is dismissed
        // for both success and failure.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.setCancelable(true);
        }
    }

    /**
     * Passed unchanged to onStart, onSuccess and onFailure so one listener can tell lock runs from
     * unlock runs.
     */
    private int resultCode() {
        return lockMode ? 0 : 1;
    }

    /**
     * onStart is called once before the work begins, with the same list that is processed; exactly
     * one of onSuccess or onFailure follows when it finishes.
     */
    public interface TaskListener {
        public void onSuccess(int resultCode);
        public void onFailure(int resultCode);
        public void onStart(int resultCode, List<String> paths);
    }
}
