/*
 * Lists hunting seasons for the chosen weapon and opens the draw-odds screen for the tapped
 * season. onCreate reads the earlier choices from the Intent extras. setViews then starts a
 * background thread whose run method loads the seasons from DataBaseHelper, sorts them and signals
 * the handler. The handler, on the main thread, builds the AdapterList and installs the click
 * listener. The seasonList field hands data between the two threads, and it is assigned before the
 * message is sent so the handler sees the complete list.
 */
package com.calvemex.drawodds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.calvemex.model.Season;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectSeasonActivity extends Activity implements Runnable
{
        private final String LOG_TAG = getClass().getSimpleName();

       @SuppressWarnings("unused")
        private ProgressDialog pd;

       private TextView tvSelectSeason;
       private ListView lvSeason;

       AdapterList adapterList;

       /**
        * Filled by run on the worker thread and read by the handler once the message arrives; it
        * is null before that.
        */
       private ArrayList<Season> seasonList;

       /**
        * Earlier selections received as extras; this screen does not use them itself but forwards
        * each one to DrawOddsActivity so that screen gets the whole chain of choices.
        */
       String state;
       String residency;
       String species;
       String unit;
       String weapon;
       /**
        * Numeric id passed to the season query; it is -1 when no weapon_id extra was supplied.
        */
       Integer weapon_id;

        @Override
        public void onCreate(Bundle inState)
        {
               Log.d(LOG_TAG, "onCreate");

               super.onCreate(inState);
               setContentView(R.layout.activity_select_season);
               
               String weapon_id_String = null;
               
               // getExtras() returns null when the Intent carries no extras, so the chained calls
               // throw; the catch prints the trace and leaves any field not yet read as null.
               try{
                    weapon_id_String = getIntent().getExtras().getString("weapon_id");
                    state = getIntent().getExtras().getString("state");
                    residency = getIntent().getExtras().getString("residency");
                    species = getIntent().getExtras().getString("species");
                    unit = getIntent().getExtras().getString("unit");
                    weapon = getIntent().getExtras().getString("weapon");
                    }
                catch(Exception e){
                    e.printStackTrace();
                    }
               // The id arrives as a String extra and is parsed here: "7" becomes 7, while a
               // missing value gives -1.
               if(weapon_id_String!=null){
                    weapon_id = Integer.parseInt(weapon_id_String);
                   }
               else
                   weapon_id = -1;
               // Views must be looked up first, because setViews styles tvSelectSeason and starts
               // the loading thread that later fills lvSeason.
               findViews();
               setViews();
        }
        
        private void findViews() {
            tvSelectSeason = findViewById(R.id.tvSelectSeason);
            lvSeason = findViewById(R.id.lvSeason);
        }
        
        private void setViews() {
            // change font
            Typeface custom_font = Typeface.createFromAsset(getAssets(),
                    "fonts/Muncie-Regular.otf");
            tvSelectSeason.setTypeface(custom_font);
            
            // Runs this activity's run method off the main thread so the database read does not
            // block the UI.
            Thread thread = new Thread(this);
            thread.start();
        }
        
        @Override
        public void run() {
            // The helper is closed as soon as the list is fetched, before sorting, since only the
            // returned list is used afterwards.
            DataBaseHelper dbHelper = new DataBaseHelper(this);
            seasonList = dbHelper.getAllSeasons(weapon_id);
            dbHelper.close();
            // Orders seasons by seasonType without regard to case: "Rifle" and "archery" compare
            // as "rifle" and "archery", so archery sorts first.
            Collections.sort(seasonList, new Comparator<Season>() {
                @Override
                public int compare(Season obj1, Season obj2) {
                    return obj1.seasonType.toLowerCase().compareTo(obj2.seasonType.toLowerCase());
                }
            });
               
            // The what value 0 carries no meaning; handleMessage ignores it and only reacts to the
            // message arriving.
            handler.sendEmptyMessage(0);
        }
        
        /**
         * Built during activity construction without a Looper argument, so it binds to the main
         * thread's looper and handleMessage runs where views may be updated.
         */
        private Handler handler = new Handler(){
            public void handleMessage(Message msg){
               
                adapterList = new AdapterList(SelectSeasonActivity.this, seasonList);
                lvSeason.setAdapter(adapterList);
                // The listener is attached only after the adapter exists, because it reads the
                // tapped row back through adapterList.
                lvSeason.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                        Season season = adapterList.getItem(position);
                        Log.i("Pat","season selected: " + season.seasonType);
                        Intent intent = new Intent(SelectSeasonActivity.this, DrawOddsActivity.class);
                        intent.putExtra("state", state);
                        intent.putExtra("residency", residency);
                        intent.putExtra("species", species);
                        intent.putExtra("unit", unit);
                        intent.putExtra("weapon", weapon);
                        intent.putExtra("season", season.seasonType);
                        // season_id is sent as a String via toString, the same form in which this
                        // screen reads its own weapon_id.
                        intent.putExtra("season_id", season.season_id.toString());
                        startActivity(intent);
                    }
                });
            }
            
        };
        
     /**
      * Backs the season ListView with its own copy of the list and renders each Season as one line
      * of its seasonType.
      */
     public class AdapterList extends BaseAdapter{
        
        private List<Season> mItems = new ArrayList<Season>();
        private LayoutInflater mLayoutInflater;
        private int selectedPosition;
        
        public AdapterList(Context _context, List<Season> _items)
        {
            super();
            // Copies the items, so later changes to seasonList do not reach the adapter; each
            // mutator below calls notifyDataSetChanged so the ListView redraws.
            mItems.addAll(_items);
            mLayoutInflater = LayoutInflater.from(_context);
        }
        
        public void addItems(Collection<Season> _item){
            if(mItems != null)
            {
                mItems.addAll(_item);
                notifyDataSetChanged();
            }
        }
        
        public void addItem(Season _item){
            if(mItems != null)
            {
                mItems.add(_item);
                notifyDataSetChanged();
            }
        }
        
        public void removeItem(Season _item){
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
        public Season getItem(int position){
            return mItems == null ? null : mItems.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids shift when items are added or removed.
            return position;
        }
        
        @Override
        public int getViewTypeCount() {
            // One row layout, and the inherited getItemViewType returns 0, so every row shares a
            // single recycle pool.
            return 1;
        }
        
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // A null convertView means a new row: inflate simple_list_item_1 and attach a
            // ViewHolder as its tag; a recycled row already has one and is only pointed at the new
            // position.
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
                // The color is set only when a row is first inflated; recycled rows keep it, so
                // refreshHolder need not set it again.
                this.text.setTextColor(getResources().getColor(R.color.greenColor));

                setAdapterViews();
            }
            
            private void setAdapterViews(){
                text.setText(mItems.get(position).seasonType);
            }
            
            /**
             * Called for reused rows so the recycled TextView shows the item at the new position
             * instead of the one it last held.
             */
            public void refreshHolder(int position){
                this.position = position;
                setAdapterViews();
            }
        }

    }

}
