/*
 * Lists the stored filter packages in a reorderable list where a row opens a package, a header
 * opens the store, and a button deletes a user package. A LoadTask reads the packages into its own
 * list and swaps them into items when it completes. The adapter, the drag handler and the delete
 * callbacks all read and change that one items list. Row type comes from each package's id: ids 1
 * to 999999 give fixed rows, -1 gives the header, and any other id gives a movable row. The
 * recycler must be set up before loadData, since the task's completion calls into the adapter.
 */
package beauty.ui.fruit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beauty.ui.animal.FoxFit;
import beauty.ui.animal.FoxHome;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;
import com.yz.common.util.OmAsyncTask;
import com.yz.view.RobotoTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import west.db.DataManager;
import west.db.model.FilterPackage;
import west.filters.DeleteFilesTask;
import west.model2.FilterPackagesChangedEvent;
import west.resource.PrefUtils;
import west.view.recycler.callback.ItemTouchCallback;
import west.view.recycler.listener.OnItemMoveListener;

/**
 * 过滤器管理中心
 */
public class Banana extends Fragment implements OnItemMoveListener {

    /**
     * Shared by the adapter, onItemMove and the delete callbacks. It is cleared and refilled
     * rather than reassigned, so they all hold the same list.
     */
    private List<FilterPackage> items = new ArrayList<>();

    private ItemAdapter adapter;
    /**
     * Holds the newest load task; loadData and reload cancel it before storing a new one.
     */
    private LoadTask loadTask;
    /**
     * Taken from the arguments and passed to every activity a row opens; it stays null when there
     * are no arguments.
     */
    private String userImgPath;

    @BindView(R.id.lr)
    RecyclerView mRecyclerView;

    @BindView(R.id.oh)
    RobotoTextView mRetryBtn;

    @BindView(R.id.oe)
    LinearLayout mNoNetworkView;

    @BindView(R.id.oi)
    LinearLayout mLoadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ce, container, false);
        ButterKnife.bind(this, view);

        // The loading state shows from the start, and LoadTask hides it when it finishes.
        mLoadingView.setVisibility(View.VISIBLE);
        mNoNetworkView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Creates the adapter before loadData starts the task, whose completion calls
        // adapter.notifyDataSetChanged.
        setupRecycler();

        loadData();
    }

    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ItemAdapter();
        mRecyclerView.setAdapter(adapter);

        // Drag events from the helper reach onItemMove through this fragment as the listener.
        ItemTouchCallback callback = new ItemTouchCallback(this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);
    }


    private void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userImgPath = bundle.getString("store_user_img_path");
        }

        // A load already in flight is cancelled before a new task replaces it in loadTask.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadTask();
        loadTask.execute();
    }

    /**
     * Only a move from one type-2 row to another is made. Type-1 and header (type-3) rows neither
     * move nor accept a drop. The entry moves in items as its row does on screen.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        int itemType = adapter.getItemViewType(fromPosition);
        if (itemType != 3 && itemType != 1) {
            int toItemType = adapter.getItemViewType(toPosition);
            if (toItemType != 3 && toItemType != 1) {
                // Remove-then-insert shifts the rows in between: with [A, B, C], moving 0 to 2
                // gives [B, C, A].
                items.add(toPosition, items.remove(fromPosition));
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }
    }

    /**
     * Does the same cancel-and-restart as loadData but skips the arguments, so userImgPath keeps
     * its value.
     */
    public void reload(){
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new LoadTask();
        loadTask.execute();
    }


    /**
     * Holder for the type-3 header row, where the whole row is clickable and holds a badge and a
     * label.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            newBadge = itemView.findViewById(R.id.q7);
            label = itemView.findViewById(R.id.q8);
        }

        private View itemView;
        private View newBadge;
        private TextView label;
    }

    /**
     * Holder shared by type-1 and type-2 rows, which use the same layout.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            titleText = itemView.findViewById(R.id.q_);
            thumbImage = itemView.findViewById(R.id.dp);
            overlay = itemView.findViewById(R.id.q9);
            deleteButton = itemView.findViewById(R.id.qa);
        }

        View itemRoot;
        TextView titleText;
        ImageView thumbImage;
        View overlay;
        View deleteButton;
    }

    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null for a view type other than 1, 2 or 3, and getItemViewType returns only
            // those three.
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case 1:
                case 2: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el, parent, false);
                    holder = new ItemHolder(view);
                }

                break;
                case 3: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ek, parent, false);
                    holder = new HeaderHolder(view);
                }
                break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Declared final so the row click listener below can test it.
            final int itemViewType = getItemViewType(position);

            switch (itemViewType) {
                case 3: {
                    final HeaderHolder header = (HeaderHolder) holder;
                    header.label.setText(getString(R.string.eh));
                    header.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the store at page 2 with the user's image path.
                            startActivity(FoxHome.newIntentWithPage(getContext(), userImgPath, 2));

                            // Records the click time only the first time, while the badge is still
                            // showing.
                            if (header.newBadge.getVisibility() == View.VISIBLE) {
                                header.newBadge.setVisibility(View.GONE);
                                PrefUtils.putLong(getActivity(), "last_click_store_filter_enter_time", System.currentTimeMillis());
                            }
                        }
                    });

                    // A stored value of 0 means no click has been recorded, so the badge shows;
                    // once a time is stored, the badge stays hidden.
                    long lastClickTime = PrefUtils.getLong(getActivity(), "last_click_store_filter_enter_time");
                    if (lastClickTime == 0) {
                        header.newBadge.setVisibility(View.VISIBLE);
                    } else {
                        header.newBadge.setVisibility(View.GONE);
                    }
                }
                break;
                case 1:
                case 2: {
                    final ItemHolder itemHolder = (ItemHolder) holder;
                    final FilterPackage filterPackage = items.get(position);

                    if (filterPackage != null) {
                        itemHolder.titleText.setText(filterPackage.getName());
                    }

                    if (!TextUtils.isEmpty(filterPackage.getIconUrl())) {
                        int thumbSize = getResources().getDimensionPixelSize(R.dimen.hb);
                        String url = filterPackage.getIconUrl();
                        if (!url.startsWith("http") && !url.startsWith("Http")) {
                            url = "file:///android_asset/" + url;
                        }
                        // RGB_565 takes 2 bytes per pixel instead of 4, and the image is scaled to
                        // a square of the thumbnail dimension.
                        Picasso.get().load(url)
                                .config(Bitmap.Config.RGB_565)
                                .resize(thumbSize, thumbSize)
                                .into(itemHolder.thumbImage);
                    }
                    itemHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type-1 rows ignore clicks; only type-2 rows open the package's
                            // detail screen.
                            if (itemViewType != 1) {
                                startActivity(FoxFit.newIntentWithId(getContext(), filterPackage.getResourceId(), filterPackage.getName(), userImgPath));
                            }
                        }
                    });

                    // Only packages with an id of at least 1000000 can be deleted. Id 1000003
                    // shows the button and id 42 hides it. Id 0 is a type-2 row but still hides
                    // it.
                    final int userFilterIdStart = 1000000;
                    if (filterPackage.getId() < userFilterIdStart) {
                        itemHolder.deleteButton.setVisibility(View.GONE);
                    } else {
                        itemHolder.deleteButton.setVisibility(View.VISIBLE);
                        itemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                List<String> files = new ArrayList<>();
                                // The package's local path is the only entry.
                                files.add(filterPackage.getLocalPath());

                                // Files are deleted first. The database row, the list entry and
                                // the FilterPackagesChangedEvent follow only on success. On failure nothing else
                                // changes.
                                DeleteFilesTask deleteFilesTask = new DeleteFilesTask(getActivity(), files, new DeleteFilesTask.DeleteCallback() {
                                    @Override
                                    public void onStart(int type, List<String> files) {

                                    }

                                    @Override
                                    public void onSuccess(int type) {
                                        DataManager.getInstance(getActivity()).deleteFilterPackage(filterPackage);
                                        // removes the deleted entry wherever rows have moved since the bind
                                        items.remove(filterPackage);
                                        EventBus.getDefault().post(new FilterPackagesChangedEvent());
                                        // A full refresh, since the removed row's position may
                                        // have changed after drags.
                                        ItemAdapter.this.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(int type) {
                                    }
                                }, false, true);
                                deleteFilesTask.execute();
                            }
                        });
                    }
                }
                break;
                default: {
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Worked example: id 500 gives 1, -1 gives 3, 1000000 gives 2, and 0 gives 2 because
            // the first test needs an id above 0.
            FilterPackage pack = items.get(position);
            Long id = pack.getId();
            if ((id < 1000000 && id > 0)) {
                return 1;
            }

            if (id == -1) {
                return 3;
            }

            return 2;
        }
    }

    /**
     * Each instance loads once. reload and loadData build a fresh one, so loaded starts empty on
     * every run.
     */
    private class LoadTask extends OmAsyncTask<Void, Void, Void> {
        // filled off the UI thread; items, which the list shows, changes on it alone
        private final List<FilterPackage> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Resets to the loading state on every reload, hiding any earlier empty-state view.
            mLoadingView.setVisibility(View.VISIBLE);
            mNoNetworkView.setVisibility(View.GONE);
        }

        /**
         * Runs off the UI thread. A null package list is skipped, but the empty entry is still
         * appended. An exception is only printed and leaves the list as far as it got.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<FilterPackage> packages = DataManager.getInstance(getActivity()).getFilterPackages();
                if (packages != null) {
                    loaded.addAll(packages);
                }
                loaded.add(FilterPackage.createEmpty());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mLoadingView.setVisibility(View.GONE);
            // items is emptied and refilled in place, so the adapter keeps reading the same list
            // object.
            if (items.size() > 0) {
                items.clear();
            }
            items.addAll(loaded);
            adapter.notifyDataSetChanged();
            // A run that does not throw always appends the empty entry, so the empty-state view
            // shows only when reading the packages threw.
            if (items.isEmpty()) {
                mNoNetworkView.setVisibility(View.VISIBLE);
            }
        }
    }
}
