/*
 * Binds a list of appPostBeant to RecyclerView rows and picks the row layout from each post's
 * type. Type 2 gets an ad row, whose native container is filled by appAdClasst every time it is
 * bound. Any other type gets a post row with title, level and a deadline or post time. The list is
 * the caller's own, held by reference, and addAll grows it in place. Clicks and long clicks on
 * post rows go to the single registered OnItemClickListener with the adapter position.
 */
package com.lorsator.my11circle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.my11circle.appad_modelt.appAdClasst;
import com.lorsator.my11circle.appmodelt.appPostBeant;
import com.lorsator.my11circle.apputilst.appAppUtilst;

import java.util.List;

/**
 * Home's post list: a row per post, and a native ad row for each type 2 placeholder. Clicks report
 * the row's position in the list.
 */
public class appListViewAdaptert extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Matches the type stored on ad placeholder posts; every other value makes a post row.
     */
    static final int TYPE_AD = 2;
    private Context mContext;
    private Activity activity;
    private List<appPostBeant> list;
    private appAdClasst AdClass;
    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean isLong);
    }

    public appListViewAdaptert(Context mContext, Activity activity, List<appPostBeant> list) {
        this.mContext = mContext;
        this.activity = activity;
        this.list = list;
        // One ad helper per adapter, bound to the activity's content root, serves every ad row.
        AdClass = new appAdClasst(activity, activity.findViewById(android.R.id.content));
    }

    /**
     * Adds the posts, unless they are the adapter's own list already.
     */
    public void addAll(List<appPostBeant> posts) {
        // Comparing references keeps the list from being added to itself, which would double every
        // entry. Passing the adapter's own list only refreshes the views.
        if (posts != list) {
            list.addAll(posts);
        }
        // Runs even when nothing was added, so an in-place change to the shared list also reaches
        // the screen.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The post's raw type is the view type, so onCreateViewHolder only has to tell 2 from
        // everything else.
        return list.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_AD) {
            // An empty anonymous holder is enough, because ad rows keep no view fields.
            // onBindViewHolder recognises them by their not being a PostViewHolder.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.appad_rowt, parent, false)) {
            };
        }
        return new PostViewHolder(inflater.inflate(R.layout.apppost_rowt, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof PostViewHolder)) {
            // A new native ad load starts on every bind, including when a recycled ad row scrolls
            // back into view.
            AdClass.loadgnative(activity, holder.itemView.findViewById(R.id.native_container));
            return;
        }
        PostViewHolder row = (PostViewHolder) holder;
        appPostBeant post = list.get(position);
        row.tv_title.setText(post.getTitle());
        row.tv_level.setText(post.getLevel());
        // The deadline must be epoch milliseconds in text. A null or non-numeric value such as
        // "abc" makes parseLong throw, and the row falls back to showing the raw post time
        // instead.
        try {
            row.tv_time.setText("🕒 Deadline : " + appAppUtilst.getMilliesToStr2(Long.parseLong(post.getDeadLine())));
        } catch (Exception e) {
            row.tv_time.setText("🕒 " + post.getPostTime());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tv_title, tv_level, tv_time;

        public PostViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_level = itemView.findViewById(R.id.tv_level);
            tv_time = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or
            // changed, and that value is passed on unchanged.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so no ordinary click follows it.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition(), true);
            return true;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
