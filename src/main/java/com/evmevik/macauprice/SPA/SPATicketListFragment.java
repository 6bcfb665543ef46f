/*
 * Shows a list of SPATicketBean names and reports taps to a listener. The inner adapter reads the
 * fragment's temp list on every call, so reloadTicketByData only swaps that reference and notifies
 * the adapter. onItemClick looks up the bean at the tapped position in the same list and passes it
 * to mListener. Rows reuse recycled views through a holder stored as the view's tag.
 */
package com.evmevik.macauprice.SPA;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetec.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SPATicketListFragment  extends Fragment implements AdapterView.OnItemClickListener {

    private ListView list;
    private ListAdapter listAdapter;

    Bundle bundle;

    /**
     * Starts empty, so the list shows no rows until reloadTicketByData is called.
     */
    public ArrayList<SPATicketBean> temp = new ArrayList<>();


    public interface OnListItemClickListener {
        void onListItemClick(SPATicketBean bean);
    }


    /**
     * Set by the host; onItemClick calls it without a null check.
     */
    public OnListItemClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.spa_ticket_list_fragment, container, false);

        this.initializeVariables(view);

        return view;
    }


    private void initializeVariables(View view) {


        this.bundle = new Bundle();

        this.listAdapter = new ListAdapter(getActivity());

        this.list = (ListView) view.findViewById(R.id.list);
        this.list.setAdapter(listAdapter);
        this.list.setOnItemClickListener(this);

    }

    /**
     * Callable only after onCreateView, since listAdapter is created there. The argument must be
     * an ArrayList or the cast throws, and it is kept rather than copied, so later changes by the
     * caller show in the list.
     */
    public void reloadTicketByData(List<SPATicketBean> spaTicketBeans){

        this.temp = ( ArrayList<SPATicketBean>)spaTicketBeans;


        listAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The row position indexes temp directly, matching getItemId, which returns the position.
        SPATicketBean ticketBean =  this.temp.get(position);
        mListener.onListItemClick( ticketBean );

    }



    class TicketCellHolder {
        public TextView name;
    }


    class ListAdapter extends BaseAdapter implements View.OnClickListener {


        private Context mContext = null;
        /**
         * A single holder field is shared across getView calls and reassigned each time, so its
         * value is meaningful only within one call.
         */
        TicketCellHolder holder = null;
        private LayoutInflater mInflater;

        public ListAdapter(Context context) {

            mContext = context;
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public Object getItem(int position) {
            return temp.get(position);
        }

        @Override
        public int getCount() {
            return temp.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            SPATicketBean b = temp.get(position);

            // A row is inflated only when no recycled view is passed in; the holder in the tag
            // saves looking up the name view again.
            if (convertView == null) {
                holder = new TicketCellHolder();


                // Inflated with a null parent, so layout parameters on the cell's root view are
                // not applied.
                convertView = mInflater.inflate(R.layout.spa_ticket_cell, null);
                holder.name = (TextView) convertView.findViewById(R.id.ticket_name);

                convertView.setTag(holder);
            } else {
                holder = (TicketCellHolder) convertView.getTag();
            }


            holder.name.setText(b.getName().toString());


            return convertView;

        }

        @Override
        public void onClick(View v) {

        }
    }
}
