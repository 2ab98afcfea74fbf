/*
 * Shows a grid of saved scenes, each with a square cover image, like and unlike buttons and an
 * action button. bindHolder sizes the views from itemWidth and loads the cover, cached copy first.
 * It sets the vote icons from the scene's reserved value and wires the click handlers. In select
 * mode, a tap on the cover toggles the scene's id in selectedIds. Otherwise it calls the listener.
 * A vote saves the scene locally and posts the action from a background thread.
 */
package west.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.http.CityService;
import west.api.ApiServices;
import west.db.DataManager;
import west.db.model.SceneResource;

public class SceneMyAdapter extends RecyclerView.Adapter {

    /**
     * Field names and ids must match the generated binding class, which assigns each field in its
     * constructor.
     */
    public static class MySceneHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dm)
        ImageView image;

        @BindView(android.support.v7.appcompat.R.id.checkbox)
        ImageView checkBox;

        @BindView(R.id.m9)
        ImageView btnLike;

        @BindView(R.id.m_)
        ImageView btnUnlike;

        @BindView(R.id.m8)
        LinearLayout rateContainer;

        @BindView(R.id.ma)
        TextView btnAction;

        @BindView(R.id.m7)
        View cover;

        public MySceneHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnSceneClickListener {
        void onSceneClick(SceneResource sceneResource);
    }

    private List<SceneResource> scenes = new ArrayList<>();
    private boolean selectMode;
    /**
     * The live set is handed out by getSelectedIds, so callers see and can change the same ids.
     */
    private Set<Long> selectedIds;
    private Context context;

    /**
     * Width in pixels of each square cover; it is also applied to the action button width.
     */
    private int itemWidth;

    private OnSceneClickListener listener;

    public SceneMyAdapter(Context context) {
        this.context = context;
        selectedIds = new HashSet<>();

        // Each item is half the width left after subtracting UnitUtils.dp2px(context, 48.0F). For example, a
        // 1080 px screen with 144 subtracted gives 468 px squares.
        int availableWidth = context.getResources().getDisplayMetrics().widthPixels - com.dinuscxj.progressbar.UnitUtils.dp2px(context, 48.0F);
        // Integer division drops an odd pixel, for example 937 / 2 = 468.
        itemWidth = availableWidth / 2;
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    public MySceneHolder createHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.cn, parent, false);
        return new MySceneHolder(layout);
    }

    /**
     * A position beyond the list leaves the holder untouched, keeping whatever it showed before.
     */
    public void bindHolder(final MySceneHolder holder, int position) {
        final SceneResource scene = (scenes != null && scenes.size() > position) ? scenes.get(position) : null;
        if (scene == null) {
            return;
        }

        // The cast needs the image's parent to be a RelativeLayout. The same params object is then
        // given to the cover so both stay the same square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        holder.image.setLayoutParams(params);
        holder.cover.setLayoutParams(params);

        // Only the width is set, so the button keeps its layout height.
        LinearLayout.LayoutParams actionParams = (LinearLayout.LayoutParams) holder.btnAction.getLayoutParams();
        actionParams.width = itemWidth;
        holder.btnAction.setLayoutParams(actionParams);

        if (!TextUtils.isEmpty(scene.getCoverImageUrl())) {
            // try the cached image first, fall back to the network
            Picasso.get()
                    .load(scene.getCoverImageUrl())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .resize(itemWidth, itemWidth)
                    .into(holder.image, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        // On a cache miss, the same URL is loaded again without the offline
                        // policy, so it may come from the network.
                        @Override
                        public void onError(Exception e) {
                            Picasso.get()
                                    .load(scene.getCoverImageUrl())
                                    .resize(itemWidth, itemWidth)
                                    .into(holder.image);
                        }
                    });
        } else {
            // A recycled holder drops the previous scene's picture and any load still bound to it.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

        // The reserved field holds the vote: -1 is unlike, 1 is like, and any other value shows
        // both icons unselected.
        int vote = scene.getReserved();
        if (vote == -1) {
            holder.btnUnlike.setImageResource(R.drawable.je);
            holder.btnLike.setImageResource(R.drawable.lp);
        } else if (vote == 1) {
            holder.btnUnlike.setImageResource(R.drawable.jd);
            holder.btnLike.setImageResource(R.drawable.lq);
        } else {
            holder.btnUnlike.setImageResource(R.drawable.jd);
            holder.btnLike.setImageResource(R.drawable.lp);
        }

        // Select mode hides the vote row and the action button, and shows the checkbox in its
        // stored state.
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.rateContainer.setVisibility(View.GONE);
            holder.btnAction.setVisibility(View.GONE);

            if (!selectedIds.contains(scene.getId())) {
                holder.checkBox.setImageResource(R.drawable.j7);
            } else {
                holder.checkBox.setImageResource(R.drawable.j8);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.rateContainer.setVisibility(View.VISIBLE);
            holder.btnAction.setVisibility(View.VISIBLE);
        }

        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox image is updated directly, so no rebind is needed for the change to
                // show.
                if (selectMode) {
                    if (selectedIds.contains(scene.getId())) {
                        selectedIds.remove(scene.getId());
                        holder.checkBox.setImageResource(R.drawable.j7);
                    } else {
                        selectedIds.add(scene.getId());
                        holder.checkBox.setImageResource(R.drawable.j8);
                    }
                } else {
                    if (listener != null) {
                        listener.onSceneClick(scene);
                    }
                }
            }
        });

        // The action button always calls the listener, even in select mode, though it is hidden
        // then.
        holder.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSceneClick(scene);
                }
            }
        });

        holder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLike(holder, scene, 1);
            }
        });

        holder.btnUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLike(holder, scene, -1);
            }
        });
    }

    /**
     * The icons, the stored vote and the server call are changed together, only when the new vote
     * differs from the current one.
     */
    private void updateLike(MySceneHolder holder, SceneResource scene, int status) {
        // Tapping the vote already chosen does nothing, so the effect and the request run once for
        // each change.
        if (scene.getReserved() != status) {
            com.wx.goodview.GoodView effect = new com.wx.goodview.GoodView(context.getApplicationContext());
            effect.setTextInfo("+1", Color.RED, 18);
            effect.setDuration(500);
            effect.setTranslateY(0, 30);
            effect.setAlpha(100, 0.0f);

            // Only a like shows the toast; an unlike only swaps the icons.
            if (status == 1) {
                effect.show(holder.btnLike);
                holder.btnUnlike.setImageResource(R.drawable.jd);
                holder.btnLike.setImageResource(R.drawable.lq);
                Toast.makeText(context.getApplicationContext(), R.string.lc, Toast.LENGTH_LONG).show();
            } else {
                effect.show(holder.btnUnlike);
                holder.btnUnlike.setImageResource(R.drawable.je);
                holder.btnLike.setImageResource(R.drawable.lp);
            }

            // The vote is set on the shared scene object before saving, so a later rebind shows
            // the new icons.
            scene.setReserved(status);
            DataManager.getInstance(context.getApplicationContext()).saveScene(scene);
            sendAction(scene.getId(), status);
        }
    }

    /**
     * The request runs on a new thread because execute blocks. The result is not used.
     */
    private void sendAction(final long sceneId, final int vote) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CityService service = ApiServices.getCityService();
                try {
                    // A vote of 1 posts action 7; any other vote posts 8.
                    int action = vote == 1 ? 7 : 8;
                    service.postAction(action, String.valueOf(sceneId)).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void refresh() {

    }

    /**
     * Leaving select mode empties selectedIds. Every row is rebound to show or hide the
     * checkboxes.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!this.selectMode) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored, leaving the current scenes shown.
     */
    public void setScenes(List<SceneResource> scenes) {
        if (scenes != null) {
            this.scenes.clear();
            this.scenes.addAll(scenes);
            notifyDataSetChanged();
        }
    }

    /**
     * An empty or null list skips the full rebind.
     */
    public void addScenes(List<SceneResource> scenes) {
        if (scenes != null && !scenes.isEmpty()) {
            this.scenes.addAll(scenes);
            notifyDataSetChanged();
        }
    }

    public void setOnSceneClickListener(OnSceneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return scenes == null ? 0 : scenes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so this cast holds.
        bindHolder((MySceneHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createHolder(viewGroup, type);
    }
}
