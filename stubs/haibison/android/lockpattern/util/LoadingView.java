// Stand-in for android-lockpattern's (haibison.android.lockpattern) util.LoadingView: background work that shows a progress view meanwhile.
package haibison.android.lockpattern.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

/**
 * execute() runs doInBackground(params) off the main thread with the progress view shown, then
 * onPostExecute(result) on the main thread; overriders of onPostExecute call super, which hides the
 * view. cancel(true) cancels.
 */
public abstract class LoadingView<P, Pr, R> {
    private final View progressView;
    private final AsyncTask<P, Pr, R> task = new AsyncTask<P, Pr, R>() {
        @Override
        protected R doInBackground(P[] params) {
            return LoadingView.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(R result) {
            LoadingView.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            hideProgress();
        }
    };

    public LoadingView(Context context, View progressView) {
        this.progressView = progressView;
    }

    protected abstract R doInBackground(P... params);

    protected void onPostExecute(R result) {
        hideProgress();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    @SafeVarargs
    public final void execute(P... params) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        task.execute(params);
    }

    private void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
