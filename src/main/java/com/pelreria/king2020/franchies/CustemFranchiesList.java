/*
 * Binds a list of branch records, each a map of string fields, to list rows and filters them by
 * search text. getView inflates a row and fills its text views from the record's map. It also
 * wires the details view so that a single tap reveals the bank and identity fields and a double
 * tap hides them again. getFilter matches the lower-cased search text against twelve fields of
 * each record in the unfiltered list, then swaps the result in as usersList. Count, items and
 * views therefore all follow the current filter, while items keeps the unfiltered data the
 * constructor stored.
 */
package com.pelreria.king2020.franchies;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pelreria.king2020.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustemFranchiesList extends BaseAdapter
{
    Context context;
    /**
     * The list currently displayed; it starts as the full list and is replaced by each filter
     * result.
     */
    ArrayList<HashMap<String, String>> usersList;
    /**
     * Hold the trimmed name and code of the row most recently bound; shared by all rows.
     */
    String tvname,branchocde;

    public CustemFranchiesList(Context context, ArrayList<HashMap<String, String>> usersList) {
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
                // indexOf compares maps by content, so for two equal records at positions 0 and 3,
                // position 3 reports id 0.
                return usersList.indexOf(getItem(position));
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused: each call inflates a new row and builds a new holder
                // and listeners, so no state carries over from a row scrolled off screen.
                final ViewHolder holder = new ViewHolder();
                LayoutInflater mInflater = (LayoutInflater)
                        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = mInflater.inflate(R.layout.franchies_list_row_activity, parent, false);
                holder.franch_name_tv = (TextView) v.findViewById(R.id.franch_name);
                holder.franch_branchcode = (TextView) v.findViewById(R.id.franch_branchcode);
                holder.franch_address_tv = (TextView) v.findViewById(R.id.franch_address);
                holder.franch_mobile_tv = (TextView) v.findViewById(R.id.franch_mobile);
                holder.franch_email_tv = (TextView) v.findViewById(R.id.franch_email);
                holder.franch_pancard = (TextView) v.findViewById(R.id.franch_pancard);
                holder.franch_ifsc = (TextView) v.findViewById(R.id.franch_ifsc);
                holder.franch_brname = (TextView) v.findViewById(R.id.franch_brname);
                holder.franch_bname = (TextView) v.findViewById(R.id.franch_bname);
                holder.franch_aname = (TextView) v.findViewById(R.id.franch_aname);
                holder.franch_baccount = (TextView) v.findViewById(R.id.franch_baccount);
                holder.franch_brcity = (TextView) v.findViewById(R.id.franch_brcity);
                holder.franch_details = (TextView) v.findViewById(R.id.franch_details);
                holder.franch_pancard1 = (TextView) v.findViewById(R.id.franch_pancard1);
                holder.franch_ifsc1 = (TextView) v.findViewById(R.id.franch_ifsc1);
                holder.franch_brname1 = (TextView) v.findViewById(R.id.franch_brname1);
                holder.franch_bname1 = (TextView) v.findViewById(R.id.franch_bname1);
                holder.franch_aname1 = (TextView) v.findViewById(R.id.franch_aname1);
                holder.franch_baccount1 = (TextView) v.findViewById(R.id.franch_baccount1);
                holder.franch_brcity1 = (TextView) v.findViewById(R.id.franch_brcity1);
                holder.bc_deteails = (TextView) v.findViewById(R.id.bc_deteails);

                // Tapping the details view makes fifteen views visible: the seven value views,
                // their seven "1" counterparts and bc_deteails.
                holder.franch_details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.franch_pancard.setVisibility(v.VISIBLE);
                        holder.franch_ifsc.setVisibility(v.VISIBLE);
                        holder.franch_brname.setVisibility(v.VISIBLE);
                        holder.franch_aname.setVisibility(v.VISIBLE);
                        holder.franch_baccount.setVisibility(v.VISIBLE);
                        holder.franch_brcity.setVisibility(v.VISIBLE);
                        holder.franch_bname.setVisibility(v.VISIBLE);
                        holder.franch_pancard1.setVisibility(v.VISIBLE);
                        holder.franch_ifsc1.setVisibility(v.VISIBLE);
                        holder.franch_brname1.setVisibility(v.VISIBLE);
                        holder.franch_aname1.setVisibility(v.VISIBLE);
                        holder.franch_baccount1.setVisibility(v.VISIBLE);
                        holder.franch_brcity1.setVisibility(v.VISIBLE);
                        holder.franch_bname1.setVisibility(v.VISIBLE);
                        holder.bc_deteails.setVisibility(v.VISIBLE);
                    }
                });

                // A double tap sets those same fifteen views to GONE, so they take no space in the
                // row.
                final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        holder.franch_pancard.setVisibility(View.GONE);
                        holder.franch_ifsc.setVisibility(View.GONE);
                        holder.franch_brname.setVisibility(View.GONE);
                        holder.franch_aname.setVisibility(View.GONE);
                        holder.franch_baccount.setVisibility(View.GONE);
                        holder.franch_brcity.setVisibility(View.GONE);
                        holder.franch_bname.setVisibility(View.GONE);
                        holder.franch_pancard1.setVisibility(View.GONE);
                        holder.franch_ifsc1.setVisibility(View.GONE);
                        holder.franch_brname1.setVisibility(View.GONE);
                        holder.franch_aname1.setVisibility(View.GONE);
                        holder.franch_baccount1.setVisibility(View.GONE);
                        holder.franch_brcity1.setVisibility(View.GONE);
                        holder.franch_bname1.setVisibility(View.GONE);
                        holder.bc_deteails.setVisibility(View.GONE);
                        return true;
                    }
                });

                // Touches go to the detector first; when it returns true the event counts as
                // consumed and the view's own click handling does not receive it.
                holder.franch_details.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });

                // The shown or hidden state lives only in these views, not in the record, so a row
                // built again by getView starts from the layout's own visibility.
                v.setTag(holder);
                // A missing key gives null, which TextView shows as empty text; the "1" views and
                // bc_deteails get no text from the record.
                holder.franch_name_tv.setText(usersList.get(position).get("branchname"));
                holder.franch_branchcode.setText(usersList.get(position).get("branchcode"));
                holder.franch_address_tv.setText(usersList.get(position).get("address"));
                holder.franch_mobile_tv.setText(usersList.get(position).get("mobile"));
                holder.franch_email_tv.setText(usersList.get(position).get("email"));
                holder.franch_pancard.setText(usersList.get(position).get("pancard"));
                holder.franch_ifsc.setText(usersList.get(position).get("ifsc"));
                holder.franch_brname.setText(usersList.get(position).get("BankBranchName"));
                holder.franch_aname.setText(usersList.get(position).get("accountName"));
                holder.franch_brcity.setText(usersList.get(position).get("branchcity"));
                holder.franch_bname.setText(usersList.get(position).get("bankname"));
                holder.franch_baccount.setText(usersList.get(position).get("Bankacc"));

                tvname=holder.franch_name_tv.getText().toString().trim();
                branchocde=holder.franch_branchcode.getText().toString().trim();

                // A name or code that is exactly "funclub" after trimming is shown as "FC243661";
                // other values stay as set above.
                if (tvname.equals("funclub"))
                {holder.franch_name_tv.setText("FC243661");}
                if (branchocde.equals("funclub"))
                {holder.franch_branchcode.setText("FC243661");}

                return v;
        }

    /**
     * Unfiltered data, set by the constructor and searched by every filter run, so narrowing or
     * widening the search always starts from the full list.
     */
    private ArrayList<HashMap<String, String>> items;

    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Assigns whatever performFiltering stored in values; with a null constraint
                // values stays unset and that null becomes the list.
                usersList = (ArrayList<HashMap<String, String>>) results.values; // has the filtered values
                notifyDataSetChanged(); // notifies the data with new filtered values
            }

            protected FilterResults performFiltering(CharSequence constraint) {  // Invoked in a worker thread to filter the data according to the constraint.
                FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
                ArrayList<HashMap<String, String>> filteredItems = new ArrayList<HashMap<String, String>>();

                // Only takes effect when the constructor received null; otherwise items is already
                // set.
                if (items == null)
                { // saves the original data in items
                    items = usersList;
                }
                if (constraint != null)
                {
                    // Matching is case-insensitive because both sides are lowered; e.g. "MUM"
                    // becomes "mum" and matches a branchcity of "Mumbai".
                    constraint = constraint.toString().toLowerCase();
                    if (items != null && items.size() > 0)
                    {
                        for (final HashMap<String, String> g : items)
                        {
                            // A record matches if any of the twelve fields contains the text, and
                            // checking stops at the first hit. Every record needs all twelve keys
                            // with non-null values, since each value is lowercased. An empty
                            // constraint matches every record and so restores the full list.
                            if (g.get("branchname").toLowerCase().contains(constraint.toString()) ||g.get("branchcode").toLowerCase().contains(constraint.toString()) ||g.get("address").toLowerCase().contains(constraint.toString())|| g.get("mobile").toLowerCase().contains(constraint.toString())
                                    || g.get("email").toLowerCase().contains(constraint.toString())||g.get("pancard").toLowerCase().contains(constraint.toString())||g.get("ifsc").toLowerCase().contains(constraint.toString())|| g.get("BankBranchName").toLowerCase().contains(constraint.toString())
                                    || g.get("accountName").toLowerCase().contains(constraint.toString())||g.get("branchcity").toLowerCase().contains(constraint.toString())||g.get("bankname").toLowerCase().contains(constraint.toString())|| g.get("Bankacc").toLowerCase().contains(constraint.toString()))
                            {
                                filteredItems.add(g);
                            }
                        }
                    }
                    // With a null or empty items list the result is an empty list.
                    results.values = filteredItems;
                }
                return results;
            }
        };
    }
        /**
         * Holds one row's views; each getView call builds its own holder and attaches it as the
         * row's tag.
         */
        public  class ViewHolder {
            TextView franch_name_tv;
            TextView franch_branchcode;
            TextView franch_address_tv;
            TextView franch_mobile_tv;
            TextView franch_email_tv;
            TextView franch_pancard;
            TextView franch_ifsc;
            TextView franch_brname;
            TextView franch_aname;
            TextView franch_baccount;
            TextView franch_bname;
            TextView franch_brcity;
            TextView franch_details;
            TextView franch_pancard1;
            TextView franch_ifsc1;
            TextView franch_brname1;
            TextView franch_aname1;
            TextView franch_baccount1;
            TextView franch_bname1;
            TextView franch_brcity1;
            TextView bc_deteails;
        }
    }
