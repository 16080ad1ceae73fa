/*
 * Feeds a RecyclerView one tile per entry of names, each inflated from wallet_item and showing the
 * label and icon at the same index. The lists are kept by reference, so the caller owns them.
 */
package com.ElnoLin.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ElnoLin.R;

import java.util.ArrayList;

/** One tile a name: its icon above its label. */
public class WalletItemAdapter extends RecyclerView.Adapter<WalletItemAdapter.ViewHolder> {
    /**
     * Parallel lists: position i takes names[i] as its label and icons[i] as a drawable resource
     * id.
     */
    private final ArrayList<String> names;
    private final ArrayList<Integer> icons;

    public WalletItemAdapter(ArrayList<String> names, ArrayList<Integer> icons) {
        this.names = names;
        this.icons = icons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        holder.icon.setImageResource(icons.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from names alone, so icons must hold at least as many entries or binding
        // the last tiles throws IndexOutOfBoundsException.
        return names.size();
    }

    /**
     * Finds the two child views once per inflated row, so rebinding while scrolling skips
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.wallet_item_icon);
            name = itemView.findViewById(R.id.wallet_item_name);
        }
    }
}
