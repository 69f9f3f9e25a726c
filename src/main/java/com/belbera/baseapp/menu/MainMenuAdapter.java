/*
 * Shows a list of FCMResult.mainmenu entries as image tiles in a RecyclerView, with one layout and
 * one view type for every row. onCreateViewHolder inflates the tile and wraps it in an
 * ImageViewHolder. onBindViewHolder loads that entry's image into the tile through Glide. A tap on
 * a tile reports the view, its position and its entry to the OnItemClickListener given at
 * construction. The adapter keeps the list it is passed, not a copy, so the caller must notify the
 * adapter after changing that list.
 */
package com.belbera.baseapp.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belbera.baseapp.server.FCMResult;
import com.google.gson.Gson;
import com.hotfortune.tojong.R;

import java.util.ArrayList;

public class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FCMResult.mainmenu> menuItems;
    private OnItemClickListener listener;
    private Context context;

    public Gson gson;


    public interface OnItemClickListener {
        void onItemClick(View view, int position, FCMResult.mainmenu item);
    }


    public MainMenuAdapter(Context context, ArrayList<FCMResult.mainmenu> items, OnItemClickListener listener) {
        this.menuItems = items;
        this.context = context;
        this.listener = listener;

        gson = new Gson();
    }



    @Override
    public int getItemCount() {
        // A null list makes size() throw; the catch turns that into 0 rows instead of a crash.
        try {
            return menuItems.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;

        public ImageViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.thumb_image);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, so it names the entry this holder
                    // shows now, even after rows have moved. The listener must not be null.
                    listener.onItemClick(view, getAdapterPosition(), menuItems.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder){
            ImageViewHolder imgHolder = (ImageViewHolder) holder;
            // thumbnail(0.25f) first shows a quarter-size copy of the same image while the full
            // one loads.
            Glide.with(context).load(menuItems.get(position).getImage()).thumbnail(0.25f).into(imgHolder.thumb);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_main, parent, false);
        return new ImageViewHolder(view);
    }



}
