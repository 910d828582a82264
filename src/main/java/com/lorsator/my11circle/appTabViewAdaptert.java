/*
 * Renders one text tab per level name and selects the tab equal to the tab value saved in
 * appSessionUtilst. The selected tab gets white text on the primary colour, the others primary
 * text on a transparent background. A click only reports the adapter position to the registered
 * listener and does not change the saved value. The highlight therefore moves only when something
 * stores the new tab and the adapter is rebound.
 */
package com.lorsator.my11circle;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.my11circle.apputilst.appSessionUtilst;

import java.util.List;

/**
 * Home's category tabs; the saved tab (getTabValue) is shown selected.
 */
public class appTabViewAdaptert extends RecyclerView.Adapter<appTabViewAdaptert.MyViewHolder> {
    private Context mContext;
    private List<String> levels;
    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public appTabViewAdaptert(Context mContext, List<String> levels) {
        this.mContext = mContext;
        this.levels = levels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.apptab_rowt, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String level = levels.get(position);
        // The session is read on every bind, so saving a new tab and calling notifyDataSetChanged
        // is enough to move the highlight. A null saved value selects no tab.
        boolean selected = level.equals(appSessionUtilst.getInstance(mContext).getTabValue());
        holder.tv_tab.setText(level);
        // Sets the view's selected state as well as the explicit colours below, so both stay in
        // step for the same tab.
        holder.tv_tab.setSelected(selected);
        holder.tv_tab.setTextColor(selected ? Color.WHITE : ContextCompat.getColor(mContext, R.color.colorPrimary));
        holder.tv_tab.setBackgroundColor(selected ? ContextCompat.getColor(mContext, R.color.colorPrimary) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_tab;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tab = itemView.findViewById(R.id.tv_tab);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position may be NO_POSITION (-1) during a layout change and is passed to the
            // listener as is.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
