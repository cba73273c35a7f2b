/*
 * Shows a list of NavItem entries in a RecyclerView, one row per item, each inflated from the side
 * bar row layout. The adapter keeps the list it was given. getItemCount and onBindViewHolder read
 * that list directly, and each bind sets the row's title and icon from its item.
 */
package com.excel.kgteacherapp.teach.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.kgteacherapp.R;

import java.util.ArrayList;

public class AdapterSideBar extends RecyclerView.Adapter<AdapterSideBar.ViewHolder> {
    /**
     * The caller's list is held by reference, not copied. Changes to it appear only after the
     * adapter is notified.
     */
    ArrayList<NavItem> navItems;
    public AdapterSideBar(ArrayList<NavItem> arrayList){
        this.navItems = arrayList;
    }
    @Override
    public AdapterSideBar.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_side_bar_menu, viewGroup,false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(AdapterSideBar.ViewHolder personViewHolder, int i) {
        personViewHolder.bindItems(navItems.get(i));
    }

    @Override
    public int getItemCount() {
        return navItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Both views are looked up again on every bind instead of being cached in the holder.
         * getImage must return a drawable resource id, because setImageResource takes one.
         */
        public void bindItems(NavItem item) {

            TextView title = (TextView) itemView.findViewById(R.id.sidebarTitle);
            ImageView icon = (ImageView) itemView.findViewById(R.id.sidebarIcon);

            title.setText(item.getText());
            icon.setImageResource(item.getImage());
        }
    }
}
