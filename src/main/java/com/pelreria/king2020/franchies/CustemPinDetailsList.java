/*
 * Shows pin records in list rows and filters them by search text. getView inflates a fresh row on
 * each call and shows the record's PinName, PinAmount, Date and Status values. getFilter keeps the
 * records where any of those four fields contains the lower-cased search text. The constructor
 * stores the list both as usersList, which is shown, and as items, which keeps the unfiltered data
 * that every filter run searches.
 */
package com.pelreria.king2020.franchies;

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

public class CustemPinDetailsList extends BaseAdapter
{
    Context context;
    ArrayList<HashMap<String, String>> usersList;
    SharedPreferences pref;
    TextView textView;
    String tuid1;
    public CustemPinDetailsList(Context context, ArrayList<HashMap<String, String>> usersList) {
        super();
        this.context = context;
        this.usersList = usersList;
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
                // indexOf compares maps by content, so equal records share the id of the first
                // one.
                return usersList.indexOf(getItem(position));
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // No view recycling: a new row and holder are made on each call, and the holder is
                // only attached as the tag.
                ViewHolder holder = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = mInflater.inflate(R.layout.fc_pin_details_row, parent, false);
                holder.pin_name = (TextView) v.findViewById(R.id.fc_pin_name);
                holder.pin_amount = (TextView) v.findViewById(R.id.fc_pin_amount);
                holder.pin_date = (TextView) v.findViewById(R.id.fc_pin_date);
                holder.pin_status = (TextView) v.findViewById(R.id.fc_pin_status);
                v.setTag(holder);
                holder.pin_name.setText(usersList.get(position).get("PinName"));
                holder.pin_amount.setText(usersList.get(position).get("PinAmount"));
                holder.pin_date.setText(usersList.get(position).get("Date"));
                holder.pin_status.setText(usersList.get(position).get("Status"));
                return v;
        }
    private ArrayList<HashMap<String, String>> items;
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // The filtered list replaces usersList, so getCount and getView follow it; a null
                // constraint leaves values null.
                usersList = (ArrayList<HashMap<String, String>>) results.values; // has the filtered values
                notifyDataSetChanged(); // notifies the data with new filtered values
            }
            protected FilterResults performFiltering(CharSequence constraint) {  // Invoked in a worker thread to filter the data according to the constraint.
                FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
                ArrayList<HashMap<String, String>> filteredItems = new ArrayList<HashMap<String, String>>();

                if (items == null)
                { // saves the original data in items
                    items = usersList;
                }
                if (constraint != null)
                {
                    // E.g. "PAID" becomes "paid" and matches a Status of "Paid"; empty text
                    // matches every record.
                    constraint = constraint.toString().toLowerCase();
                    if (items != null && items.size() > 0)
                    {
                        for (final HashMap<String, String> g : items)
                        {
                            // Each record needs all four keys with non-null values, because each
                            // value is lowercased before the contains check.
                            if (g.get("PinName").toLowerCase().contains(constraint.toString()) ||g.get("PinAmount").toLowerCase().contains(constraint.toString()) ||g.get("Date").toLowerCase().contains(constraint.toString())|| g.get("Status").toLowerCase().contains(constraint.toString()))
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
    }
        public  class ViewHolder {
            TextView pin_name;
            TextView pin_amount;
            TextView pin_date;
            TextView pin_status;
            TextView holiy_satus;
        }
    }
