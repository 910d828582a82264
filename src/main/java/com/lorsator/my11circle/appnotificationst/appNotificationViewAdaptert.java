/*
 * Binds each stored push notification to one row that shows its title, body, level and a time.
 * Unseen items are highlighted. Taps and long presses are passed to the single listener that the
 * activity sets, with a flag that tells the two apart. The list given to the constructor is read
 * directly for binding, for the item count and for click lookups.
 */
package com.lorsator.my11circle.appnotificationst;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.my11circle.R;
import com.lorsator.my11circle.appmodelt.appPushBeant;
import com.lorsator.my11circle.apputilst.appAppUtilst;

import java.util.List;

public class appNotificationViewAdaptert extends RecyclerView.Adapter<appNotificationViewAdaptert.MyViewHolder> {
    private Context mContext;
    List<appPushBeant> list;
    OnItemClickListener mItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, appPushBeant pushBean, boolean isLongClick);
    }
    public appNotificationViewAdaptert(Context mContext, List<appPushBeant> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appnotification_viewt, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A null field or a non-numeric time throws partway through, and the exception is caught
        // to avoid a crash. The row is cleared first, so it never keeps what the recycled holder
        // last showed.
        holder.tv_title.setText("");
        holder.tv_messages.setText("");
        holder.tv_level.setText("");
        holder.tv_time.setText("");
        holder.rl_main.setBackgroundResource(0);
        try {
            appPushBeant pushBean = list.get(position);
            holder.tv_title.setText(pushBean.getTitle().trim());
            holder.tv_messages.setText(pushBean.getBody().trim());
            holder.tv_level.setText(pushBean.getLevel());
            // Items whose URL contains "/p/", or whose link id matches one of the two fixed ids,
            // show their stored currentTime. Other items show their deadline when it is non-blank.
            // Otherwise they show the time of this bind, so that row's time changes each time it
            // is rebound. For example, a deadline of "  " trims to length 0 and falls through to
            // the current time.
            if (pushBean.getPostUrl().contains("/p/") ||
                    pushBean.getLinkId().equalsIgnoreCase("AppUpdate/posts/0000011100000011") ||
                    pushBean.getLinkId().equalsIgnoreCase("Promotional/posts/0000011100000066")){
                holder.tv_time.setText("🕒 " + appAppUtilst.getMilliesToStr2(Long.valueOf(pushBean.getCurrentTime())));
            }else{
                if (pushBean.getDeadLine() != null && pushBean.getDeadLine().trim().length() > 0){
                    holder.tv_time.setText("🕒 Deadline : " + appAppUtilst.getMilliesToStr2(Long.valueOf(pushBean.getDeadLine())));
                }else{
                    holder.tv_time.setText("🕒 " + appAppUtilst.getMilliesToStr2(System.currentTimeMillis()));
                }
            }
            // An isSeen value of exactly "0" (compared ignoring case) gets the bg_focus highlight,
            // and any other value clears the background. A null isSeen throws, and the row keeps
            // the cleared background set above.
            if (pushBean.getIsSeen().equalsIgnoreCase("0")) {
                holder.rl_main.setBackgroundResource(R.drawable.bg_focus);
            } else {
                holder.rl_main.setBackgroundResource(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null. The activity always passes at least an empty list.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        RelativeLayout rl_main;
        TextView tv_title, tv_messages, tv_level, tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_messages = itemView.findViewById(R.id.tv_messages);
            tv_level = itemView.findViewById(R.id.tv_level);
            tv_time = itemView.findViewById(R.id.tv_time);
            // Clicks are taken from rl_main, so the tap and long-press handlers below are attached
            // to that layout.
            rl_main.setOnClickListener(this);
            rl_main.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != mItemClickListener)
                mItemClickListener.onItemClick(v, list.get(getAdapterPosition()),false);
        }
        @Override
        public boolean onLongClick(View v) {
            if (null != mItemClickListener)
                mItemClickListener.onItemClick(v,list.get(getAdapterPosition()), true);
            // The long press reaches the same listener as a tap, with isLongClick set to true, so
            // the activity decides whether it opens the delete dialog.
            return false;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
