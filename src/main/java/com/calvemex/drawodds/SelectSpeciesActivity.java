/*
 * Lists species for the chosen residency, sorted by name. A tap either shows a "Coming Soon"
 * dialog or moves on to SelectUnitActivity. onCreate reads state, residency and residency_id from
 * the Intent extras, and setViews starts a background thread that loads and sorts speciesList. The
 * handler then binds AdapterList on the main thread and installs the click listener. speciesList
 * is shared between those two threads and is assigned before the message is sent; the dialog check
 * combines the forwarded state name with the tapped species.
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
import com.calvemex.model.Species;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectSpeciesActivity extends Activity implements Runnable
{
        private final String LOG_TAG = getClass().getSimpleName();

       @SuppressWarnings("unused")
        private ProgressDialog pd;

       private TextView tvSelectSpecies;
       private ListView lvSpecies;

       AdapterList adapterList;

       /**
        * Written by run on the worker thread and read by the handler after the message arrives; it
        * is null until then.
        */
       private ArrayList<Species> speciesList;

       /**
        * The state name is needed both for the New Mexico check on click and for forwarding to the
        * next screen.
        */
       String state;
       String residency;
       /**
        * Id used to filter the species query; -1 when the extra is absent.
        */
       Integer residency_id;

        @Override
        public void onCreate(Bundle inState)
        {
               Log.d(LOG_TAG, "onCreate");

               super.onCreate(inState);
               setContentView(R.layout.activity_select_species);
               
               String residency_id_String = null;
               
               // If the Intent has no extras, getExtras() returns null and the chained call
               // throws; the catch prints it and the fields stay null, so residency_id falls back
               // to -1 below.
               try{
                   residency_id_String = getIntent().getExtras().getString("residency_id");
                   state = getIntent().getExtras().getString("state");
                   residency = getIntent().getExtras().getString("residency");
                   }
               catch(Exception e){
                   e.printStackTrace();
                   }
               // residency_id travels as a String extra: "2" parses to 2, and a missing value
               // gives -1.
               if(residency_id_String!=null){
                   residency_id = Integer.parseInt(residency_id_String);
                   }
               else
                   residency_id = -1;
               // Lookup must come first, since setViews sets the font on tvSelectSpecies and
               // starts the thread whose result fills lvSpecies.
               findViews();
               setViews();
        }
        
        private void findViews() {
               tvSelectSpecies = findViewById(R.id.tvSelectSpecies);
               lvSpecies = findViewById(R.id.lvSpecies);
        }
        
        private void setViews() {
               // change font
               Typeface custom_font = Typeface.createFromAsset(getAssets(),
                           "fonts/Muncie-Regular.otf");
               tvSelectSpecies.setTypeface(custom_font);
               
       // Moves the database query off the main thread; run below is the thread body.
       Thread thread = new Thread(this);
               thread.start();
       }
        
        @Override
        public void run() {
            // The helper is closed right after the fetch, because sorting and display work only on
            // the returned list.
            DataBaseHelper dbHelper = new DataBaseHelper(this);
            speciesList = dbHelper.getAllSpecies(residency_id);
            dbHelper.close();
            // Sorts by speciesName without regard to case: "Elk" and "antelope" compare as "elk"
            // and "antelope", so antelope comes first.
            Collections.sort(speciesList, new Comparator<Species>() {
                @Override
                public int compare(Species obj1, Species obj2) {
                    return obj1.speciesName.toLowerCase().compareTo(obj2.speciesName.toLowerCase());
                }
            });
            // The message content is unused; its arrival alone tells the main thread that
            // speciesList is ready.
            handler.sendEmptyMessage(0);
        }
        
        /**
         * Created during construction with no Looper argument, so it is tied to the main thread's
         * looper and handleMessage may update the views.
         */
        private Handler handler = new Handler(){
            public void handleMessage(Message msg){
                
                adapterList = new AdapterList(SelectSpeciesActivity.this, speciesList);
                lvSpecies.setAdapter(adapterList);
                // Registered only after the adapter is set, since the listener looks up the tapped
                // Species through adapterList.
                lvSpecies.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                        Species species = adapterList.getItem(position);
                        Log.i("Pat","species selected: " + species.speciesName);
                        
                        // All three names are compared without regard to case: with state "New
                        // Mexico" and species "Rocky Bighorn" the dialog is shown, while "Elk" in
                        // New Mexico, or any bighorn in another state, goes on to unit selection.
                        if (state.equalsIgnoreCase("new mexico") &&
                                (species.speciesName.equalsIgnoreCase("desert bighorn") ||
                                species.speciesName.equalsIgnoreCase("rocky bighorn") ||
                                species.speciesName.equalsIgnoreCase("california bighorn"))){
                            
                            AlertDialog alertDialog;

                            // The dialog's single neutral button only dismisses it, so the user
                            // stays on this list and can pick another species.
                            alertDialog = new AlertDialog.Builder(SelectSpeciesActivity.this).create();
                            alertDialog.setTitle("Coming Soon");
                            alertDialog.setMessage("Draw odds for this species coming soon");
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
                            // Forwards the earlier choices plus the tapped species; species_id is
                            // sent as a String via toString, the same form this screen reads
                            // residency_id in.
                            Intent intent = new Intent(SelectSpeciesActivity.this, SelectUnitActivity.class);
                            intent.putExtra("state", state);
                            intent.putExtra("residency", residency);
                            intent.putExtra("species", species.speciesName);
                            intent.putExtra("species_id", species.species_id.toString());
                            startActivity(intent);
                            }
                    }
                });
            }
            
        };
        
     /**
      * Adapter for the species ListView; it keeps its own copy of the items and shows each Species
      * as one line of its speciesName.
      */
     public class AdapterList extends BaseAdapter{
        
        private List<Species> mItems = new ArrayList<Species>();
        private LayoutInflater mLayoutInflater;
        private int selectedPosition;
        
        public AdapterList(Context _context, List<Species> _items)
        {
            super();
            // The list is copied, so later changes to speciesList do not affect the adapter; the
            // mutators below each call notifyDataSetChanged so the ListView refreshes.
            mItems.addAll(_items);
            mLayoutInflater = LayoutInflater.from(_context);
        }
        
        public void addItems(Collection<Species> _item){
            if(mItems != null)
            {
                mItems.addAll(_item);
                notifyDataSetChanged();
            }
        }
        
        public void addItem(Species _item){
            if(mItems != null)
            {
                mItems.add(_item);
                notifyDataSetChanged();
            }
        }
        
        public void removeItem(Species _item){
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
        public Species getItem(int position){
            return mItems == null ? null : mItems.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so an item's id changes if earlier items are removed.
            return position;
        }
        
        @Override
        public int getViewTypeCount() {
            // Only one row layout is used, and the inherited getItemViewType returns 0 for every
            // position, so all rows recycle through one pool.
            return 1;
        }
        
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // New rows are inflated from simple_list_item_1 and get a ViewHolder tag; recycled
            // rows reuse that holder and only change the position it shows.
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
                // The color is applied once at inflation and stays on recycled rows, which is why
                // refreshHolder does not repeat it.
                this.text.setTextColor(getResources().getColor(R.color.greenColor));

                setAdapterViews();
            }
            
            private void setAdapterViews(){
                text.setText(mItems.get(position).speciesName);
            }
            
            /**
             * Rebinds a reused row to a new position so it shows that item's name, not the one it
             * showed before recycling.
             */
            public void refreshHolder(int position){
                this.position = position;
                setAdapterViews();
            }
        }

    }

}
