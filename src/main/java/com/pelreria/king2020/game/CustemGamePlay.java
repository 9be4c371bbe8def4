/*
 * Backs a list of player rows, each a string map with name, id, count, lastgame and status keys,
 * and narrows it by a text query. The constructor stores one list as both the shown list usersList
 * and the search source items. getCount, getItem and getView read usersList, while the filter
 * searches items, then swaps usersList for the matching rows and refreshes the list. Because every
 * query starts from items rather than the last result, widening a query brings earlier rows back.
 */
package com.pelreria.king2020.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pelreria.king2020.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustemGamePlay extends BaseAdapter {

    Context context;
    ArrayList<HashMap<String, String>> usersList = null;
    TextView textView;
    SharedPreferences pref;
    String tuid1;

    public CustemGamePlay(Context c, ArrayList<HashMap<String, String>> usersList) {
        context = c;
        this.usersList = usersList;

        // Keeping items pointed at the full list lets each later filter start from every row, even
        // after usersList has been replaced by a filter result.
        this.items = usersList;
    }

    @Override
    public int getCount() {
        return usersList.size();
    }

    @Override
    public Object getItem(int position) {
        return usersList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Maps compare by contents, so indexOf returns the first equal row: with identical rows at
        // positions 0 and 3, position 3 gets id 0.
        return usersList.indexOf(getItem(position));
    }

    // Unfiltered source list used by the filter
    private ArrayList<HashMap<String, String>> items;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated from game_play_row on every call and convertView is not read, so
        // the text views are looked up again for each row.
        final ViewHolder holder = new ViewHolder();
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.game_play_row, parent, false);
        holder.game_user_name = (TextView) v.findViewById(R.id.game_user_name);
        holder.game_user_id = (TextView) v.findViewById(R.id.game_user_id);
        holder.game_user_count = (TextView) v.findViewById(R.id.game_user_count);
        holder.game_user_last_game = (TextView) v.findViewById(R.id.game_user_lastgame);
        holder.game_status = (TextView) v.findViewById(R.id.game_status);
        v.setTag(holder);
        // Each text view shows the value stored under its key in the row map at this position of
        // the current, possibly filtered, list.
        holder.game_user_name.setText(usersList.get(position).get("name"));
        holder.game_user_id.setText(usersList.get(position).get("id"));
        holder.game_user_count.setText(usersList.get(position).get("count"));
        holder.game_user_last_game.setText(usersList.get(position).get("lastgame"));
        holder.game_status.setText(usersList.get(position).get("status"));
        return v;
    }

    public class ViewHolder {
        TextView game_sr, game_user_name,game_user_id,game_user_count,game_user_last_game,game_status,teamid,teamtitle,teampv;
    }

    public Filter getFilter() {
        Filter filter = new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence contstraint,
                                          FilterResults results) {

                // Only the shown list is replaced; items still holds the full list for the next
                // query.
                usersList = (ArrayList<HashMap<String, String>>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence contstraint) {

                FilterResults results = new FilterResults();
                ArrayList<HashMap<String, String>> FilteredArrList = new ArrayList<HashMap<String, String>>();

                // items is already set by the constructor, so this fallback only takes effect when
                // that list was null.
                if (items == null) {

                    items = usersList;
                }

                if (contstraint != null) {
                    // Lowercasing both the query and each field makes the match case-insensitive,
                    // e.g. query "AB" becomes "ab" and matches name "Gabe" through "gabe".
                    contstraint = contstraint.toString().toLowerCase();

                    if (items != null && items.size() > 0) {
                        for (HashMap<String, String> g : items) {

                            // A row is kept when any one of its five fields contains the query; an
                            // empty query is contained in every string, so it keeps all rows.
                            if (g.get("name").toLowerCase()
                                    .contains(contstraint.toString())
                                    || g.get("id").toLowerCase()
                                    .contains(contstraint.toString())
                                    || g.get("count").toLowerCase()
                                    .contains(contstraint.toString())
                                    || g.get("lastgame").toLowerCase()
                                    .contains(contstraint.toString())
                                    || g.get("status").toLowerCase()
                                    .contains(contstraint.toString())
                                    ) {

                                FilteredArrList.add(g);

                            }
                        }
                    }
                    results.values = FilteredArrList;
                }

                return results;
            }
        };

        return filter;
    }


}
