/*
 * Backs a numbered list of game board rows, each a string map with id and Date keys, and narrows
 * it by a text query. The constructor stores one list as both the shown list usersList and the
 * search source items. getView shows a serial number, the id and the date, and reads the stored
 * login name from the PelreRia preferences into tuid1. The filter searches items, then replaces
 * usersList with the matches and refreshes, so every query starts from the full list.
 */
package com.pelreria.king2020.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pelreria.king2020.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustemGamebordList extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> usersList = null;
	TextView textView;
	SharedPreferences pref;
	String tuid1;

	public CustemGamebordList(Context c, ArrayList<HashMap<String, String>> usersList) {
		context = c;
		this.usersList = usersList;

		// items keeps the full list so later filters search every row.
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

		// indexOf finds the first row equal by contents, so duplicate rows report the lower
		// position.
		return usersList.indexOf(getItem(position));
	}

	// Unfiltered source list used by the filter
	private ArrayList<HashMap<String, String>> items;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not read.
		final ViewHolder holder = new ViewHolder();
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.game_bord_list_row_activity, parent, false);
		holder.game_sr = (TextView) v.findViewById(R.id.sr_game);
		holder.teamtitle = (TextView) v.findViewById(R.id.text_game_id);
		holder.teampv = (TextView) v.findViewById(R.id.text_game_date);
		v.setTag(holder);
		AnimationUtils.loadAnimation(context, R.anim.blink);
		holder.teamtitle.setText(usersList.get(position).get("id"));
		holder.teampv.setText(usersList.get(position).get("Date"));
		// The row's id is also kept on the holder in blink, which the row view carries as its tag.
		holder.blink=usersList.get(position).get("id");
		// The serial number is the 1-based position in the current list, so after filtering the
		// matches are renumbered, e.g. the third match shows 3.
		holder.game_sr.setText(String.valueOf(position+1));
		// The login name is read from preferences on every row and stored in the shared field
		// tuid1, so the last row drawn sets its value.
		pref = context.getSharedPreferences("PelreRia", Context.MODE_PRIVATE);

		if (pref.contains("name")) {
			tuid1 = pref.getString("name", "");
		}
		holder.teamtitle.getText().toString();

		return v;
	}

	public class ViewHolder {
		TextView game_sr, teamid, teamtitle, teampv;
		String blink;
	}

	 public Filter getFilter() {
	        Filter filter = new Filter() {

	            @SuppressWarnings("unchecked")
	            @Override
	            protected void publishResults(CharSequence contstraint,
	                    FilterResults results) {

	                // Only the shown list is replaced; items keeps the full list.
	                usersList = (ArrayList<HashMap<String, String>>) results.values;
	                notifyDataSetChanged();
	            }

	            @Override
	            protected FilterResults performFiltering(CharSequence contstraint) {

	                FilterResults results = new FilterResults();
	                ArrayList<HashMap<String, String>> FilteredArrList = new ArrayList<HashMap<String, String>>();

	                if (items == null) {

	                    items = usersList;
	                }

	                if (contstraint != null) {
	                    // Query and fields are lowercased, so the match ignores case.
	                    contstraint = contstraint.toString().toLowerCase();

	                    if (items != null && items.size() > 0) {
	                        for (HashMap<String, String> g : items) {

	                            // A row is kept when its id or Date contains the query; an empty
	                            // query keeps all rows.
	                            if (g.get("id").toLowerCase()
	                                    .contains(contstraint.toString())
	                                    || g.get("Date").toLowerCase()
	                                    .contains(contstraint.toString())
	                                    || g.get("id").toLowerCase()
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
