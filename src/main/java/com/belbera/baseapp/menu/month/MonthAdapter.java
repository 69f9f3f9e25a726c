/*
 * Lists FortuneResult.month entries in a RecyclerView, one text row each with a title and a
 * message. onCreateViewHolder inflates the row, and MonthViewHolder looks up its two text views
 * once. onBindViewHolder fills those views for a position and picks the message colour from that
 * entry's etc value. The list passed in is kept by reference, so the caller must follow any change
 * to it with a notify call.
 */
package com.belbera.baseapp.menu.month;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbera.baseapp.server.FortuneResult;
import com.hotfortune.tojong.R;

import java.util.ArrayList;

public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FortuneResult.month> months;
    private Context context;



    public MonthAdapter(Context context, ArrayList<FortuneResult.month> items) {
        this.months = items;
        this.context = context;
    }



    @Override
    public int getItemCount() {
        // A null list throws here, and the catch turns that into an empty list of 0 rows.
        try {
            return months.size();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    private class MonthViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView msgText;

        public MonthViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.title_text);
            msgText = view.findViewById(R.id.msg_text);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MonthViewHolder){
            MonthViewHolder itemHolder = (MonthViewHolder) holder;

            itemHolder.titleText.setText(months.get(position).getTitle());
            itemHolder.msgText.setText(months.get(position).getMsg());
            // etc must not be null, because equals is called on it. "blue" and "red" each pick
            // their own fixed colour, and any other value, including an empty one, falls back to
            // the third. The colour is set on every bind, so a recycled row never keeps the
            // previous entry's colour.
            if (months.get(position).getEtc().equals("blue"))
                itemHolder.msgText.setTextColor(Color.parseColor("#0f9e07"));
            else if (months.get(position).getEtc().equals("red"))
                itemHolder.msgText.setTextColor(Color.parseColor("#e94513"));
            else
                itemHolder.msgText.setTextColor(Color.parseColor("#464646"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_month, parent, false);
        return new MonthViewHolder(view);
    }



}
