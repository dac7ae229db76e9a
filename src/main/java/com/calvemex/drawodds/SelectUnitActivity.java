/*
 * onCreate reads the earlier choices from String extras and turns species_id into an Integer. It
 * then calls findViews and setViews in that order, because setViews styles the title and starts
 * the worker thread, which needs species_id already set. run fills unitList off the main thread
 * and then signals handler. handleMessage, on the main thread, gives a copy of the list to
 * AdapterList and installs the click listener, so rows exist only once the query is done. Each tap
 * forwards state, residency, species and the unit's name and id as String extras.
 */
package com.calvemex.drawodds;

import android.app.Activity;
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
import com.calvemex.model.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the units for one species, sorted by name, and passes the choices made so far, plus the
 * picked unit, to SelectWeaponActivity. The query runs on a worker thread, and the list is built
 * on the main thread through handler.
 */
public class SelectUnitActivity extends Activity implements Runnable
{
        private final String LOG_TAG = getClass().getSimpleName();

        private TextView tvSelectUnit;
        private ListView lvUnit;

        AdapterList adapterList;

        /**
         * Written by run on the worker thread; handleMessage reads it only after run has sent its
         * message, so it sees the sorted list.
         */
        private ArrayList<Unit> unitList;

        // intent
        String state;
        String residency;
        String species;
        /**
         * This is the key for getAllUnits. It is -1 when the intent carried no "species_id".
         */
        Integer species_id;

        @Override
        public void onCreate(Bundle inState)
        {
                Log.d(LOG_TAG, "onCreate");

                super.onCreate(inState);
                setContentView(R.layout.activity_select_unit);

                String species_id_String = null;

                // All extras are Strings. A missing extras bundle leaves them null.
                try{
                    // getString returns null for an absent key without throwing, so only a missing
                    // bundle reaches the catch, and it skips every read after the one that failed.
                    species_id_String = getIntent().getExtras().getString("species_id");
                    state = getIntent().getExtras().getString("state");
                    residency = getIntent().getExtras().getString("residency");
                    species = getIntent().getExtras().getString("species");
                    }
                catch(Exception e){
                    e.printStackTrace();
                    }
                // The caller sends the id as a String, so it is parsed back into the Integer key
                // that getAllUnits takes.
                if(species_id_String!=null){
                    species_id = Integer.parseInt(species_id_String);
                    }
                else
                    species_id = -1;
                // findViews must come first: setViews uses tvSelectUnit, and the thread it starts
                // ends in handleMessage, which uses lvUnit.
                findViews();
                setViews();
        }

        private void findViews() {
                tvSelectUnit = findViewById(R.id.tvSelectUnit);
                lvUnit = findViewById(R.id.lvUnit);
        }

        private void setViews() {
                // change font
                Typeface custom_font = Typeface.createFromAsset(getAssets(),
                            "fonts/Muncie-Regular.otf");
                tvSelectUnit.setTypeface(custom_font);

                // The activity is its own Runnable, so run executes on this new thread and not on
                // the main thread.
                Thread thread = new Thread(this);
                thread.start();
        }

        @Override
        public void run() {
            // A helper is opened and closed for each query; closing it before the sort works
            // because the sort only reads the returned ArrayList in memory.
            DataBaseHelper dbHelper = new DataBaseHelper(this);
            unitList = dbHelper.getAllUnits(species_id);
            dbHelper.close();
            // Both names are lowercased and compared character by character, so "Unit 100" sorts
            // before "Unit 7" because '1' comes before '7', and "rifle" and "Rifle" compare equal.
            Collections.sort(unitList, new Comparator<Unit>() {
                @Override
                public int compare(Unit obj1, Unit obj2) {
                    return obj1.unitName.toLowerCase().compareTo(obj2.unitName.toLowerCase());
                }
            });
            // The empty message only wakes handler; the data itself is read from unitList.
            handler.sendEmptyMessage(0);
        }

        /**
         * Created during field initialization, which runs as the activity is constructed on the
         * main thread, so the no-argument Handler binds to the main looper and handleMessage may
         * touch views.
         */
        private Handler handler = new Handler(){
            public void handleMessage(Message msg){

                adapterList = new AdapterList(SelectUnitActivity.this, unitList);
                lvUnit.setAdapter(adapterList);
                lvUnit.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                        // position indexes the adapter's sorted copy, the same order in which the
                        // rows are shown.
                        Unit unit = adapterList.getItem(position);
                        Log.i("Pat","unit selected: " + unit.unitName);
                        Intent intent = new Intent(SelectUnitActivity.this, SelectWeaponActivity.class);
                        intent.putExtra("state", state);
                        intent.putExtra("residency", residency);
                        intent.putExtra("species", species);
                        intent.putExtra("unit", unit.unitName);
                        // Sent as a String because SelectWeaponActivity reads it with getString
                        // and parses it with Integer.parseInt.
                        intent.putExtra("unit_id", unit.unit_id.toString());
                        startActivity(intent);
                    }
                });
            }

        };

     /**
      * An inner, non-static class, so getResources in getView resolves against the enclosing
      * activity.
      */
     public class AdapterList extends BaseAdapter{

        private List<Unit> mItems = new ArrayList<Unit>();
        private LayoutInflater mLayoutInflater;

        public AdapterList(Context _context, List<Unit> _items)
        {
            super();
            // Copying into mItems keeps the adapter's rows fixed even if the passed list changes
            // later.
            mItems.addAll(_items);
            mLayoutInflater = LayoutInflater.from(_context);
        }

        public int getCount(){
            return mItems.size();
        }
        @Override
        public Unit getItem(int position){
            return mItems.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The position doubles as the id; Start and Screens click with an id equal to the
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a freshly inflated row gets the green text color; a recycled row keeps it, so
            // only the text is set on every call.
            if(convertView == null){
                convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, null);
                TextView text = convertView.findViewById(android.R.id.text1);
                text.setTextColor(getResources().getColor(R.color.greenColor));
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(mItems.get(position).unitName);
            return convertView;
        }

    }

}
