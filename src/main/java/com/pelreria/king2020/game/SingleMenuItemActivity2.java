/*
 * List adapter over rows stored as string maps. getCount is the list size and getItemId is the
 * position. getView fills five text views of wallet_list_row from each map, using
 * WorkingWalletMaster's key constants. The adapter keeps a reference to the caller's list, so the
 * count and rows always reflect that list as it is when asked.
 */
package com.pelreria.king2020.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreria.king2020.R;
import com.pelreria.king2020.ewallet.WorkingWalletMaster;

import java.util.ArrayList;
import java.util.HashMap;

/** Rows of the chip wallet's transactions: TxnId, date, Debit, Credit and remark. */
public class SingleMenuItemActivity2 extends BaseAdapter {
    Activity activity;
    /**
     * Each map holds one transaction, keyed by the WorkingWalletMaster KEY_ constants.
     */
    ArrayList<HashMap<String, String>> data;

    public SingleMenuItemActivity2(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no id of their own, so the position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row is refilled as is; inflation happens only when the list has no view to
        // reuse. attachToRoot is false because the ListView adds the row itself.
        if (vi == null) {
            vi = activity.getLayoutInflater().inflate(R.layout.wallet_list_row, parent, false);
        }
        // A key missing from the map gives null for that field.
        HashMap<String, String> row = data.get(position);
        ((TextView) vi.findViewById(R.id.txn_id)).setText(row.get(WorkingWalletMaster.KEY_TRANSID));
        ((TextView) vi.findViewById(R.id.txn_date)).setText(row.get(WorkingWalletMaster.KEY_DATE));
        ((TextView) vi.findViewById(R.id.txn_debit)).setText(row.get(WorkingWalletMaster.KEY_DEBIT));
        ((TextView) vi.findViewById(R.id.txn_credit)).setText(row.get(WorkingWalletMaster.KEY_CREDIT));
        ((TextView) vi.findViewById(R.id.txn_remark)).setText(row.get(WorkingWalletMaster.KEY_REMARK));
        return vi;
    }
}
