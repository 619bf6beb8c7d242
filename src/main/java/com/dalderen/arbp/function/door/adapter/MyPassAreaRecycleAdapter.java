/*
 * Shows a flat list of MyPassAreaBean rows in a RecyclerView, where each bean's getType picks one
 * of three row kinds: project, area or device. getItemViewType feeds that type both to
 * onCreateViewHolder, which inflates the matching layout, and to a grid span lookup, which makes
 * project rows full-width headers. onBindViewHolder then fills the row's one text view by holder
 * class. Area and device rows report their list position to the OnAreaItemClickListener when
 * tapped; project rows are not clickable.
 */
package com.dalderen.arbp.function.door.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.door.bean.MyPassAreaBean;

import java.util.List;

/**
 * 我的通行：项目、区域、设备列表适配器
 */
public class MyPassAreaRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<MyPassAreaBean> menuList;
    private OnAreaItemClickListener listener;
    /**
     * These are the view-type codes; each bean's getType must return one of them, because
     * getItemViewType passes it straight on.
     */
    public static final int TYPE_PROJECT = 10001;
    public static final int TYPE_AREA = 10002;
    public static final int TYPE_DEVICE = 10003;
    /**
     * The list is kept by reference, not copied, so later changes to it show once the adapter is
     * notified.
     */
    public MyPassAreaRecycleAdapter(Context context, List<MyPassAreaBean> list,OnAreaItemClickListener listener) {
        this.mContext = context;
        this.menuList = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case TYPE_PROJECT:
                viewHolder = new ViewHolderProjectName(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_pass_area_project, parent, false));
                break;
            case TYPE_AREA:
                viewHolder = new ViewHolderArea(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_pass_area_area, parent, false));
                break;
            case TYPE_DEVICE:
                // Device rows reuse the area row layout, so ViewHolderDevice reads the same
                // tv_area_name view.
                viewHolder = new ViewHolderDevice(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_pass_area_area, parent, false));
                break;
        }
        return viewHolder;
    }
    @Override
    public int getItemViewType(int position) {
        return menuList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which onCreateViewHolder already chose from the same view
        // type.
        if (holder instanceof ViewHolderProjectName) {
            bindViewHolderProjectName((ViewHolderProjectName) holder, position);
        } else if (holder instanceof ViewHolderArea) {
            bindViewHolderArea((ViewHolderArea) holder, position);
        } else if (holder instanceof ViewHolderDevice) {
            bindViewHolderDevice((ViewHolderDevice) holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is only installed when a GridLayoutManager is already set on the
        // RecyclerView when the adapter is attached; other managers keep their own layout.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    switch (viewType) {
                        case TYPE_PROJECT:
                            // Project rows take the whole width, e.g. with a span count of 3 a
                            // project row uses all 3, and area or device rows fit three per line
                            // below it.
                            return gridManager.getSpanCount();
                        default:
                            return 1;
                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return menuList.size();
    }

    /**
     * Project rows only show their name and get no click listener.
     */
    private void bindViewHolderProjectName(ViewHolderProjectName holder, final int position) {
        holder.tv_project_name.setText(menuList.get(position).getProjectName());
    }

    private void bindViewHolderArea(ViewHolderArea holder, final int position) {
        holder.tv_area_name.setText(menuList.get(position).getArrangeName());
        // The click listener is set again on every bind, so a recycled row reports the position it
        // now shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    private void bindViewHolderDevice(ViewHolderDevice holder, final int position) {
        holder.tv_device.setText(menuList.get(position).getDeviceName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    private class ViewHolderProjectName extends RecyclerView.ViewHolder{

        public TextView tv_project_name;
        public ViewHolderProjectName(View itemView) {
            super(itemView);
            tv_project_name = (TextView) itemView.findViewById(R.id.tv_project_name);
        }

    }

    private class ViewHolderArea extends RecyclerView.ViewHolder{
        public TextView tv_area_name;
        public ViewHolderArea(View itemView) {
            super(itemView);
            tv_area_name = (TextView) itemView.findViewById(R.id.tv_area_name);
        }
    }

    private class ViewHolderDevice extends RecyclerView.ViewHolder{
        public TextView tv_device;
        public ViewHolderDevice(View itemView) {
            super(itemView);
            tv_device = (TextView) itemView.findViewById(R.id.tv_area_name);
        }
    }

    /**
     * Carries only the position, so the receiver must index the same list it gave the adapter to
     * find the clicked bean.
     */
    public interface OnAreaItemClickListener{
        void onItemClick(int position);
    }
}
