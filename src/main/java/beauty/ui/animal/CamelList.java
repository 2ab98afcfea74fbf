/*
 * Shows a paged list of quizzes with pull-to-refresh and load-more. A refresh resets the shared
 * cursor lastId from FileUtils2 and fetches the first page, while load-more fetches from the
 * current cursor. Each fetch runs in a ListLoadTask: its doInBackground calls the quiz-list
 * service and moves lastId below the last item received, and its onPostExecute replaces or appends
 * the adapter data and ends the matching indicator. Only one task is tracked at a time, because
 * starting a load cancels the previous one.
 */
package beauty.ui.animal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.editor.beauty.photo.effect.R;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yz.common.util.OmAsyncTask;
import com.yz.view.RobotoTextView;

import java.io.IOException;

import retrofit2.Response;

import west.adapter.QuizListAdapter;
import west.analytics.UserBehaviorTracker;
import west.api.ApiServices;
import west.model.QuizItem;
import west.model.QuizListResponse;
import west.resource.FileUtils2;

public class CamelList extends Elephant {

    @BindView(R.id.hv)
    Toolbar mToolbar;
    @BindView(R.id.hu)
    RecyclerView mRecyclerView;
    @BindView(R.id.oe)
    LinearLayout mNoNetworkView;
    @BindView(R.id.oh)
    RobotoTextView mRetryBtn;
    @BindView(R.id.oi)
    LinearLayout mLoadingView;
    @BindView(R.id.ht)
    TwinklingRefreshLayout mRefreshLayout;

    private QuizListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Cursor sent to the service as the start of the next page; a value of 0 or below means there
     * is no further page, so load-more makes no request.
     */
    private long lastId;

    /**
     * The load in progress, if any; each loadList call replaces it.
     */
    private CamelList.ListLoadTask loadTask;

    public static Intent newIntent(Context context) {
        return new Intent(context, CamelList.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        // Binding must happen before any @BindView field is used below, or those fields are still
        // null.
        ButterKnife.bind(this);

        mLoadingView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.GONE);

        setupToolbar();
        loadLastId();
        setupList();
    }

    private void setupList() {
        adapter = new QuizListAdapter(CamelList.this, false);
        layoutManager = new LinearLayoutManager(CamelList.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout tkRefreshLayout) {
                // Each refresh restarts paging from the stored value and drops the cursor left by
                // earlier load-more pages.
                lastId = FileUtils2.getLastId(CamelList.this);

                loadList(true);
                UserBehaviorTracker.trackClickAndRecord(CamelList.this, "quizlistpage", "refresh");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout tkRefreshLayout) {
                // Example: if the last page ended with quiz id 1, fetchList set lastId to 0, so a
                // further pull only closes the indicator.
                if (lastId > 0) {
                    loadList(false);
                    UserBehaviorTracker.trackClickAndRecord(CamelList.this, "quizlistpage", "load_more");
                } else {
                    tkRefreshLayout.finishLoadmore();
                }
            }
        });
        // Starting the refresh runs onRefresh above, which loads the first page.
        mRefreshLayout.startRefresh();
    }

    private void loadLastId() {
        lastId = FileUtils2.getLastId(CamelList.this);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.i1);
        // The title is wrapped in a black font tag and parsed by Html.fromHtml;
        // getSupportActionBar is only used after setSupportActionBar above.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"black\">" + getString(R.string.ie) + "</font>"));
    }

    @OnClick(R.id.oh)
    public void onViewClicked() {
        // Retry hides the error view and triggers onRefresh again through startRefresh.
        mNoNetworkView.setVisibility(View.GONE);
        mRefreshLayout.startRefresh();
    }

    public void loadList(boolean isRefresh) {
        // A cancelled older task no longer moves lastId (see fetchList), so only the newest load
        // drives the cursor.
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new CamelList.ListLoadTask(isRefresh);
        loadTask.execute(new Object[0]);
    }

    private class ListLoadTask extends OmAsyncTask {
        private boolean refresh;

        public ListLoadTask(boolean refresh) {
            this.refresh = refresh;
        }

        /**
         * Returns null on an IOException, an unsuccessful response, a null body or data list, or a
         * page with no items; updateList treats all of these the same way, as no result.
         */
        protected QuizListResponse fetchList(Object... params) {
            try {
                Response<QuizListResponse> response = ApiServices.getCityService().getQuizList(String.valueOf(lastId)).execute();
                QuizListResponse responseList;
                if (response != null && response.isSuccessful() && (responseList = response.body()) != null && responseList.getData() != null) {
                    if (responseList.getData().size() > 0) {
                        QuizItem quizItem =
                                responseList.getData().get(responseList.getData().size() - 1);
                        // the next page starts below the last item received; a cancelled load
                        // leaves the cursor to the load that replaced it
                        if (!isCancelled()) {
                            // Example: if the last item has id 120, lastId becomes 119, which is
                            // the value passed for the next page.
                            lastId = quizItem.getQuizId() - 1;
                        }
                        return responseList;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void updateList(QuizListResponse response) {
            // A failed first page shows the retry view; a failed load-more only ends the indicator
            // and keeps the items already shown.
            if (response == null) {
                if (refresh) {
                    mNoNetworkView.setVisibility(View.VISIBLE);
                }
            } else {
                if (refresh) {
                    adapter.setQuizList(response);
                } else {
                    adapter.appendQuizList(response);
                }
            }

            // The indicator is closed on every outcome, or the layout would stay in its loading
            // state.
            if (refresh) {
                mRefreshLayout.finishRefreshing();
            } else {
                mRefreshLayout.finishLoadmore();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchList(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cast holds because doInBackground only returns a QuizListResponse or null.
            updateList((QuizListResponse)result);
        }
    }
}
