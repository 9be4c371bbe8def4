/*
 * Backs a list of game report rows, each a string map with id, Date, status, Available, topupdate
 * and count keys, and narrows it by a text query. The constructor stores one list as both the
 * shown list usersList and the search source items. getView fills a row from usersList and picks a
 * coloured ball image from the Available text. The filter searches items, then replaces usersList
 * with the matching rows and refreshes, so every query starts again from the full list.
 */
package com.pelreria.king2020.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreria.king2020.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CustemGameReport extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> usersList = null;


	public CustemGameReport(Context c, ArrayList<HashMap<String, String>> usersList) {
		context = c;
		this.usersList = usersList;

		// items keeps the full list so filtering always starts from every row, not from the
		// previous result.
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

		// Maps compare by contents, so indexOf gives the first equal row; two identical rows at
		// positions 1 and 4 both report id 1.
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
		View v = mInflater.inflate(R.layout.game_report_row_activity, parent, false);

		holder.gameid = (TextView) v.findViewById(R.id.game_tv_id);
		holder.gamedate = (TextView) v.findViewById(R.id.game_tv_date);
		holder.gamestatus = (TextView) v.findViewById(R.id.game_stus);
		holder.ball_status=(ImageView) v.findViewById(R.id.img_available_ball);
		holder.tv_game_ball=(TextView) v.findViewById(R.id.ball_status);
		holder.topup_date=(TextView) v.findViewById(R.id.topup_date);
		holder.available_count=(TextView) v.findViewById(R.id.available_count);
		v.setTag(holder);

		holder.gameid.setText(usersList.get(position).get("id"));
		holder.gamedate.setText(usersList.get(position).get("Date"));
		 holder.gamestatus.setText(usersList.get(position).get("status"));
		holder.tv_game_ball.setText(usersList.get(position).get("Available"));
		holder.topup_date.setText(usersList.get(position).get("topupdate"));
		holder.available_count.setText(usersList.get(position).get("count"));
		// Pick the ball image matching the availability colour
		String game_ball_status=holder.tv_game_ball.getText().toString().trim();
		if((game_ball_status).equals("Gray"))
		{
			holder.ball_status.setImageResource(R.drawable.ball);
		}
		else if((game_ball_status).equals("Red"))
		{
			holder.ball_status.setImageResource(R.drawable.ball_red);
		}
		else if((game_ball_status).equals("Green"))
		{
			holder.ball_status.setImageResource(R.drawable.ball_green);
		}
		else if((game_ball_status).equals("Blue"))
		{
			holder.ball_status.setImageResource(R.drawable.ball_blue);
		}
		else if((game_ball_status).equals("Yellow"))
		{
			holder.ball_status.setImageResource(R.drawable.ball_yello);
		}

		return v;
	}

	public class ViewHolder {
		TextView gameid, gamedate,gamestatus,gameavailable,tv_game_ball,topup_date,available_count;
		ImageView ball_status;
		String game_ball_status;
		String tv;
	}


	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence contstraint,
										  FilterResults results) {

				// Only the shown list changes here; items keeps the full list for later queries.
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
					// Query and fields are both lowercased, so "GREEN" matches an Available value
					// of "Green".
					contstraint = contstraint.toString().toLowerCase();

					if (items != null && items.size() > 0) {
						for (HashMap<String, String> g : items) {

							// A row is kept when any of its six fields contains the query; an
							// empty query matches every row.
							if (g.get("id").toLowerCase()
									.contains(contstraint.toString())
									|| g.get("Date").toLowerCase()
									.contains(contstraint.toString())
									|| g.get("status").toLowerCase()
									.contains(contstraint.toString())
									|| g.get("Available").toLowerCase()
									.contains(contstraint.toString())
									|| g.get("topupdate").toLowerCase()
									.contains(contstraint.toString())
									|| g.get("count").toLowerCase()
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
