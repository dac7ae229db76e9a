/*
 * Lists the states returned by DataBaseHelper.getAllStates, sorted by name. Tapping a row either
 * shows a "Coming Soon" dialog or opens SelectResidencyActivity with the state's id and name.
 * Unlike the other selection screens, it reads no Intent extras. setViews starts a worker thread
 * that loads and sorts statesList and then signals the handler, which binds AdapterList on the
 * main thread and installs the click listener. statesList is the data shared between the two
 * threads and is assigned before the message is sent.
 */
package com.calvemex.drawodds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvemex.model.DataBaseHelper;
import com.calvemex.model.State;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectStateActivity extends Activity implements Runnable
{
        private final String LOG_TAG = getClass().getSimpleName();

        private ProgressDialog pd;

       private TextView tvSelectState;
       private ListView lvStates;

       AdapterList adapterList;

       /**
        * Assigned in run on the worker thread and read by the handler only after the message is
        * posted; it is null before that.
        */
       private ArrayList<State> statesList;

        @Override
        public void onCreate(Bundle inState)
        {
               Log.d(LOG_TAG, "onCreate");

               super.onCreate(inState);
               setContentView(R.layout.activity_select_state);
               
               // findViews must run before setViews, which styles tvSelectState and starts the
               // thread whose result fills lvStates.
               findViews();
               setViews();
        }
 
        private void findViews() {
               tvSelectState = findViewById(R.id.tvSelectState);
               lvStates = findViewById(R.id.lvStates);
        }
        
        private void setViews() {
               // change font
               Typeface custom_font = Typeface.createFromAsset(getAssets(),
                           "fonts/Muncie-Regular.otf");
               tvSelectState.setTypeface(custom_font);
               
               // Starts run on a separate thread so the database read does not stall the main
               // thread.
               Thread thread = new Thread(this);
               thread.start();
       }
        
        @Override
        public void run() {
               // Closed right after the query, since sorting and display need only the returned
               // list.
               DataBaseHelper dbHelper = new DataBaseHelper(this);
               statesList = dbHelper.getAllStates();
               dbHelper.close();
               // Sorts by stateName without regard to case: "wyoming" and "Arizona" compare as
               // "wyoming" and "arizona", so Arizona comes first.
               Collections.sort(statesList, new Comparator<State>() {
                   @Override
                   public int compare(State obj1, State obj2) {
                       return obj1.stateName.toLowerCase().compareTo(obj2.stateName.toLowerCase());
                   }
               });
               
               // The what value 0 is never checked; the message only signals that statesList is
               // ready.
               handler.sendEmptyMessage(0);
        }
        
        /**
         * Created during construction with no Looper argument, so it runs on the main thread's
         * looper, where the ListView may be changed.
         */
        private Handler handler = new Handler(){
            public void handleMessage(Message msg){
               
                adapterList = new AdapterList(SelectStateActivity.this, statesList);
                lvStates.setAdapter(adapterList);
                // Attached after setAdapter because the listener reads the tapped State back
                // through adapterList.
                lvStates.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                        State state = adapterList.getItem(position);
                        Log.i("Pat","state selected 2: (" + state.stateName + ")");
                        // Matching ignores case, so "Idaho" or "IDAHO" shows the dialog; any name
                        // outside these five opens SelectResidencyActivity.
                        if (state.stateName.equalsIgnoreCase("colorado") ||
                                state.stateName.equalsIgnoreCase("idaho") ||
                                state.stateName.equalsIgnoreCase("montana") ||
                                state.stateName.equalsIgnoreCase("nevada") ||
                                state.stateName.equalsIgnoreCase("oregon")){
                            
                            AlertDialog alertDialog;
           
                            // The neutral "Ok" button only dismisses the dialog, so the user stays
                            // on the state list.
                            alertDialog = new AlertDialog.Builder(SelectStateActivity.this).create();
                            alertDialog.setTitle("Coming Soon");
                            alertDialog.setMessage("Draw odds for this state coming soon");
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, 
                                "Ok",
                                 new  DialogInterface.OnClickListener()
                                 {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which)
                                       { 
                                           dialog.dismiss();
                                           }
                                 });
                            alertDialog.show();

                            }
                        else{
                            Intent intent = new Intent(SelectStateActivity.this, SelectResidencyActivity.class);
                            // state_id is sent as a String via toString, the same String form the
                            // later screens in this chain read their ids in.
                            intent.putExtra("state_id", state.state_id.toString());
                            intent.putExtra("state", state.stateName);
                            startActivity(intent);
                            }
                    }
                });
            }
            
        };
        
     /**
      * Backs the state ListView with a private copy of the items and renders each State as one
      * line of its stateName.
      */
     public class AdapterList extends BaseAdapter{
        
        private List<State> mItems = new ArrayList<State>();
        private LayoutInflater mLayoutInflater;
        private int selectedPosition;
        
        public AdapterList(Context _context, List<State> _items)
        {
            super();
            // Copying means later changes to statesList do not reach the adapter; the mutators
            // below call notifyDataSetChanged so the ListView redraws.
            mItems.addAll(_items);
            mLayoutInflater = LayoutInflater.from(_context);
        }
        
        public void addItems(Collection<State> _item){
            if(mItems != null)
            {
                mItems.addAll(_item);
                notifyDataSetChanged();
            }
        }
        
        public void addItem(State _item){
            if(mItems != null)
            {
                mItems.add(_item);
                notifyDataSetChanged();
            }
        }
        
        public void removeItem(State _item){
            if(mItems != null)
            {
                mItems.remove(_item);
                notifyDataSetChanged();
            }
        }
        
        public void clearItems(){
            if(mItems != null)
            {
                mItems.clear();
                notifyDataSetChanged();
            }
        }
        
        public int getCount(){
            return mItems == null ? 0 : mItems.size();
        }
        @Override
        public State getItem(int position){
            return mItems == null ? null : mItems.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids move when items are inserted or removed.
            return position;
        }
        
        @Override
        public int getViewTypeCount() {
            // A single row type, together with the inherited getItemViewType returning 0, means
            // every row shares one recycle pool.
            return 1;
        }
        
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // With no row to reuse, simple_list_item_1 is inflated and given a ViewHolder tag; a
            // recycled row already carries its holder, which is just moved to the new position.
            if(convertView == null){
                convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, null);
                ViewHolder holder = new ViewHolder(position, convertView);
                convertView.setTag(holder);
            }
            else
            {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.refreshHolder(position);
            }
            
            return convertView;
        }
        
        public class ViewHolder{
            
            int position;
            
            View convertView;
            TextView text;
            
            public ViewHolder(int position, View convertView)
            {
                this.position = position;
                this.convertView = convertView;
                
                this.text = convertView.findViewById(android.R.id.text1);
                // The text color is set once, at inflation; recycled rows keep it, so
                // refreshHolder only updates the text.
                this.text.setTextColor(getResources().getColor(R.color.greenColor));

                setAdapterViews();
            }
            
            private void setAdapterViews(){
                text.setText(mItems.get(position).stateName);
            }
            
            /**
             * Points a reused row at a new position so it shows that state's name rather than the
             * one it held before.
             */
            public void refreshHolder(int position){
                this.position = position;
                setAdapterViews();
            }
        }

    }

}
