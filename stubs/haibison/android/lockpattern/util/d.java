// Stand-in for android-lockpattern's (haibison.android.lockpattern, obfuscated) util.LoadingView: background work that shows a progress view meanwhile.
package haibison.android.lockpattern.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

/**
 * d() runs a(params) off the main thread with the progress view shown, then a(result) on the
 * main thread; overriders of a(result) call super, which hides the view. a(true) cancels.
 */
public abstract class d<P, Pr, R> {
    private final View progressView;
    private final AsyncTask<P, Pr, R> task = new AsyncTask<P, Pr, R>() {
        @Override
        protected R doInBackground(P[] params) {
            return d.this.a(params);
        }

        @Override
        protected void onPostExecute(R result) {
            d.this.a(result);
        }

        @Override
        protected void onCancelled() {
            hideProgress();
        }
    };

    public d(Context context, View progressView) {
        this.progressView = progressView;
    }

    protected abstract R a(P... params);

    protected void a(R result) {
        hideProgress();
    }

    public boolean a(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    @SafeVarargs
    public final void d(P... params) {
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
