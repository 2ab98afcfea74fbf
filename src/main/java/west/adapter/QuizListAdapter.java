/*
 * Lists quizzes in a RecyclerView. setQuizList injects a header row at index 1, and each other row
 * is a quiz card. The row type comes from the quiz id: 0 is the header, positive ids are cards,
 * and any other value gets a fallback layout that is never bound. Card width follows the screen
 * width once, at construction, and card height is half of it. A tap on a card's root, cover or
 * comment count calls launchQuiz, which opens the result screen for a logged-in user and the start
 * screen otherwise, then records two tracking events.
 */
package west.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.ui.animal.CamelInit;
import beauty.ui.animal.CamelResult;

import com.editor.beauty.photo.effect.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import west.analytics.UserBehaviorTracker;
import west.model.QuizItem;
import west.model.QuizListResponse;
import west.resource.PrefUtils;

public class QuizListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<QuizItem> quizzes;

    /**
     * cardWidth is the screen width less a margin dimension, and cardHeight is half of that. For
     * example, 1080 px with a 40 px margin gives 1040 by 520.
     */
    private int screenWidth;
    private int cardWidth;
    private int cardHeight;

    /**
     * When true, even the first card shows hotButton instead of normalButton.
     */
    private boolean compactMode;

    public QuizListAdapter(Activity activity, boolean compactMode) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.quizzes = new ArrayList<QuizItem>();
        this.compactMode = compactMode;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        cardWidth = screenWidth - activity.getResources().getDimensionPixelSize(R.dimen.gn);
        cardHeight = cardWidth / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // 0: 标题, 1: 测验
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.d3, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.d2, parent, false);
                holder = new QuizViewHolder(view);
                break;
            default:
                // Negative types, for example a quiz whose id is below 0, get a plain holder over
                // this layout. onBindViewHolder leaves it untouched.
                view = inflater.inflate(R.layout.d1, parent, false);
                holder = new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        QuizItem item = null;
        // A position past the list or a null entry binds nothing.
        if (position < quizzes.size()) {
            item = quizzes.get(position);
        }

        if (item == null) {
            return;
        }

        switch (getItemViewType(position)) {
            case 0:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                // The header ignores its item's fields and always shows the same string resource.
                headerHolder.titleText.setText(R.string.k5);
                break;

            case 1:
                QuizViewHolder quizHolder = (QuizViewHolder) holder;
                bindQuizItem(quizHolder, item, position);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    /**
     * An id of 0 gives 0 (header), an id above 0 gives 1 (card), and a negative id or out-of-range
     * position gives -1. For example, ids [12, 0, 7] give [1, 0, 1].
     */
    @Override
    public int getItemViewType(int position) {
        if (position < quizzes.size()) {
            if(quizzes.get(position).getQuizId() == 0L) {
                return 0;
            } else if(quizzes.get(position).getQuizId() > 0L){
                return 1;
            }
        }
        return -1;
    }

    private void bindQuizItem(final QuizViewHolder holder, final QuizItem quiz, final int position) {
        // Only position 0 shows the rank badge. Because the header sits at index 1, that is the
        // first quiz.
        holder.rankBadge.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (quiz != null) {
            holder.nameText.setText(quiz.getTitle());
            holder.shareCount.setText(String.valueOf(quiz.getShareCnt()));
            holder.viewCount.setText(String.valueOf(quiz.getTestCnt()));

            // The first card in normal mode shows normalButton. Every other card, and every card
            // in compact mode, shows hotButton. Both views are set each time because holders are
            // recycled.
            if (!compactMode && position == 0) {
                holder.normalButton.setVisibility(View.VISIBLE);
                holder.hotButton.setVisibility(View.GONE);
            } else {
                holder.normalButton.setVisibility(View.GONE);
                holder.hotButton.setVisibility(View.VISIBLE);
            }

            // Without an image URL, the cover keeps whatever a recycled holder had loaded.
            if (!TextUtils.isEmpty(quiz.getMainImageUrl())) {
                Picasso.get().load(quiz.getMainImageUrl())
                        .placeholder(R.drawable.df)
                        .resize(cardWidth, cardHeight)
                        .into(holder.coverImage);
            }

            // Three views open the same quiz. Each listener captures this quiz and is replaced on
            // every rebind.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchQuiz(quiz);
                }
            });

            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchQuiz(quiz);
                }
            });

            holder.commentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchQuiz(quiz);
                }
            });

        }
    }

    private void launchQuiz(QuizItem quiz) {
        // go to test quiz page...
        if (CamelInit.isLoggedIn()) {
            // user is login , let's skip user info page...
            String userImageUrl = PrefUtils.getString(activity, "user_image_url");
            // The user image URL saved in preferences is passed on to the result screen.
            Intent intent = CamelResult.newIntent(activity, quiz.getQuizId(), userImageUrl, quiz.getTitle(), quiz.getResult(), false);
            activity.startActivity(intent);
        } else {
            Intent intent = CamelInit.createIntent(activity, quiz.getQuizId(), quiz.getTitle(), quiz.getSubTitle(), quiz.getResult());
            activity.startActivity(intent);
        }
        // Tracking runs after the activity starts, in both branches.
        UserBehaviorTracker.trackDisabledAlt(activity, "quizInList", quiz.getTitle());
        UserBehaviorTracker.trackClickAndRecord(activity, "quizlistpage", "click_quiz");
    }

    /**
     * A null response leaves the list untouched. Otherwise the list is cleared, and a non-empty
     * response gets a header with id 0 inserted at index 1. For example, quizzes A, B, C become A,
     * header, B, C, and an empty response leaves the list empty.
     */
    public void setQuizList(QuizListResponse list) {
        if (list != null) {
            quizzes.clear();
            if (list.getData() != null && list.getData().size() > 0) {
                quizzes.addAll(list.getData());

                // set part layout type
                QuizItem quiz = new QuizItem();
                quiz.setQuizId(0L);
                // Inserting at index 1 needs at least one item, which the size check above
                // guarantees.
                quizzes.add(1, quiz);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends with no header. A null response is ignored, and an empty one only triggers a
     * refresh.
     */
    public void appendQuizList(QuizListResponse list) {
        if (list != null) {
            if (list.getData() != null && list.getData().size() > 0) {
                quizzes.addAll(list.getData());
            }
            notifyDataSetChanged();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.z);
        }
    }

    private class QuizViewHolder extends RecyclerView.ViewHolder{
        private View rootView;
        private View rankBadge;
        private TextView nameText;
        private ImageView coverImage;
        private TextView viewCount;
        private TextView shareCount;
        private View normalButton;
        private View hotButton;
        private TextView commentCount;

        public QuizViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rankBadge = itemView.findViewById(R.id.nl);
            nameText = itemView.findViewById(R.id.nm);
            coverImage = itemView.findViewById(R.id.nn);
            viewCount = itemView.findViewById(R.id.nq);
            shareCount = itemView.findViewById(R.id.nr);
            normalButton = itemView.findViewById(R.id.no);
            hotButton = itemView.findViewById(R.id.np);
            commentCount = itemView.findViewById(R.id.ns);

            // The cover and both buttons are forced to the card size computed in the adapter
            // constructor.
            resizeView(coverImage);
            resizeView(normalButton);
            resizeView(hotButton);
        }

        /**
         * Reads cardWidth and cardHeight from the enclosing adapter, so holders must be built
         * after its constructor ran.
         */
        private void resizeView(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = cardHeight;
            params.width = cardWidth;
            view.setLayoutParams(params);
        }
    }
}
