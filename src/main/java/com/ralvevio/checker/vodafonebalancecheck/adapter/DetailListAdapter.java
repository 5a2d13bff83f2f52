/*
 * Binds DataModel rows into item_ussd views and implements RVHAdapter so a drag helper can reorder
 * them. onItemMove changes the list, tells the RecyclerView, gives a short vibration and then
 * writes the whole list to preferences under the moved row's key.
 */
package com.ralvevio.checker.vodafonebalancecheck.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevio.checker.vodafonebalancecheck.Constants;
import com.ralvevio.checker.vodafonebalancecheck.R;
import com.ralvevio.checker.vodafonebalancecheck.Utils;
import com.ralvevio.checker.vodafonebalancecheck.model.DataModel;

import github.nisrulz.recyclerviewhelper.RVHAdapter;

import java.util.List;

/**
 * Shows a tab's shortcuts, one row each with its name and code. It works on the fragment's own
 * list, so a dragged row moves there too, and the new order is saved for the next start.
 */
public class DetailListAdapter extends RecyclerView.Adapter<DetailListAdapter.ViewHolder> implements RVHAdapter {
    private List<DataModel> mDataModel;
    private Context context;
    private Vibrator vibrator;

    public DetailListAdapter(List<DataModel> mDataModel, Context context, Vibrator vibrator) {
        // The list is held, not copied, so size and order always come from the caller's list.
        this.mDataModel = mDataModel;
        this.context = context;
        this.vibrator = vibrator;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ussd, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(mDataModel.get(position).getName());
        holder.code.setText(mDataModel.get(position).getCode());
    }

    @Override
    public int getItemCount() {
        return mDataModel.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The row is removed and then inserted at toPosition. For example, with [A, B, C] and a
        // move from 0 to 1, removing A leaves [B, C], and adding at 1 gives [B, A, C].
        DataModel moved = mDataModel.remove(fromPosition);
        mDataModel.add(toPosition, moved);
        notifyItemMoved(fromPosition, toPosition);
        vibrator.vibrate(50);
        // The key comes from the moved row's fragment field, so every row must carry the key of
        // the list it sits in. The save runs on each single step of a drag.
        Utils.saveSharedPreferencesFragmentList(context, Constants.LIST_PREFS, moved.getFragment(), mDataModel);
        // Returning true reports the move as accepted.
        return true;
    }

    /**
     * Looks up the two text views once per row view, so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView code;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ussd_name);
            code = itemView.findViewById(R.id.ussd_code);
        }
    }
}
