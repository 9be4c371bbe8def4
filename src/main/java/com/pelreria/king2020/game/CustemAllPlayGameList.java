/*
 * List adapter for the game board report. It wraps the row maps built by AllPlayGameReport, keyed
 * Card_No, Chips, Date and Status. getView inflates a fresh row for each position, labels the four
 * values and greys rows whose status is "Clear". getFilter matches a lowercased constraint against
 * all four values of the rows held in items and puts the matching subset into usersList, which the
 * count, item and view lookups then read. items and usersList start as the same list, so filtering
 * searches the rows given to the constructor while the display shows the latest subset.
 */
package com.pelreria.king2020.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreria.king2020.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustemAllPlayGameList extends BaseAdapter {
    Context context;
    /**
     * The list currently shown; publishResults replaces it with the filtered list.
     */
    ArrayList<HashMap<String, String>> usersList;
    SharedPreferences pref;
    String tuid1;
    TextView textView;
    /**
     * The rows passed to the constructor; keeping them lets a later, wider constraint bring back
     * rows that an earlier filter removed.
     */
    private ArrayList<HashMap<String, String>> items;

    public CustemAllPlayGameList(Context applicationContext, ArrayList<HashMap<String, String>> usersList) {
        this.context = applicationContext;
        this.usersList = usersList;
        items=usersList;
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
        // Returns the index of the first row whose map equals this one, which is the position
        // itself unless an earlier row has identical values.
        return usersList.indexOf(getItem(position));
    }
    public class ViewHolder {
        TextView game_sr;
        TextView bord_no;
        TextView available_chip;
        TextView split_d;
        TextView status_g;

        LinearLayout linear_cheang_color;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call inflates a new row and fills a new holder.
        ViewHolder ViewHolder = new ViewHolder();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView;
        rowView = inflater.inflate(R.layout.all_playgame_report_row, parent, false);

        ViewHolder.available_chip = (TextView) rowView.findViewById(R.id.available_chip);
        ViewHolder.bord_no = (TextView) rowView.findViewById(R.id.token_no);
        ViewHolder.split_d = (TextView) rowView.findViewById(R.id.date);
        ViewHolder.status_g = (TextView) rowView.findViewById(R.id.sloat_status);
        ViewHolder.linear_cheang_color=(LinearLayout)rowView.findViewById(R.id.linear_cheang_color);

        rowView.setTag(ViewHolder);

        // Each label is a prefix plus the map value; a missing key shows as the text null.
        ViewHolder.bord_no.setText("Token No : "+usersList.get(position).get("Card_No"));
        ViewHolder.available_chip.setText("Chip : "+usersList.get(position).get("Chips"));
        ViewHolder.split_d.setText("Date : "+usersList.get(position).get(AllPlayGameReport.TAG_Date));
        ViewHolder.status_g.setText("Status : "+usersList.get(position).get(AllPlayGameReport.TAG_Status));

        pref =context.getSharedPreferences("PelreRia", Context.MODE_PRIVATE);
        if (pref.contains("name")) {
            tuid1 = pref.getString("name", "");
        }

        // The comparison with "Clear" is exact and case-sensitive. Because every row is freshly
        // inflated, rows that do not match keep the layout's default background without any reset.
        if (usersList.get(position).get("Status").equals("Clear")) {
            ViewHolder.linear_cheang_color.setBackgroundColor(Color.GRAY);
        }

        return rowView;
    }
    public Filter getFilter() {
        Filter filter = new Filter()
        {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering; from then on the adapter shows
                // only the matching rows.
                usersList = (ArrayList<HashMap<String, String>>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                ArrayList<HashMap<String, String>> filteredItems = new ArrayList<>();


                if (items == null){
                    items=usersList;                // saves the original data
                }
                if (constraint != null)
                {
                    constraint = constraint.toString().toLowerCase();
                    if (items != null && items.size() > 0)
                    {
                        for (HashMap<String, String> g : items)
                        {
                            // Each value is lowercased, so every row needs all four keys, as the
                            // rows built by AllPlayGameReport have.
                            if (g.get("Card_No").toLowerCase().contains(constraint.toString()) ||
                                    g.get("Chips").toLowerCase().contains(constraint.toString()) ||
                                    g.get("Date").toLowerCase().contains(constraint.toString()) ||
                                    g.get("Status").toLowerCase().contains(constraint.toString()))
                            {
                                filteredItems.add(g);
                            }
                        }
                    }
                    results.values = filteredItems;
                }
                return results;
            }
        };
        return filter;
    }
}
