/*
 * Given the earlier choices as String extras, onCreate parses unit_id and then calls findViews and
 * setViews. setViews starts a thread on this activity's run, which loads and sorts the weapons for
 * unit_id and then signals handler. handleMessage runs on the main thread, where it gives the list
 * to a new AdapterList and only then attaches the click listener. A tap starts
 * SelectSeasonActivity with six String extras: the three earlier choices, the unit's name, and the
 * weapon's name and id. unit_id itself is not passed on.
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
import com.calvemex.model.Weapon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the weapons for one unit, sorted by name, and passes the choices made so far, plus the
 * picked weapon, to SelectSeasonActivity. The query runs on a worker thread, and the list is
 * built on the main thread through handler.
 */
public class SelectWeaponActivity extends Activity implements Runnable
{
        private final String LOG_TAG = getClass().getSimpleName();

        private TextView tvSelectWeapon;
        private ListView lvWeapon;

        AdapterList adapterList;

        /**
         * Filled on the worker thread in run; handleMessage reads it only after run has sent its
         * message.
         */
        private ArrayList<Weapon> weaponList;

        // intent
        String state;
        String residency;
        String species;
        /**
         * This unit name is kept only to be forwarded; the screen's own query uses unit_id.
         */
        String unit;
        /**
         * This is the key for getAllWeapons. It is -1 when the intent carried no "unit_id".
         */
        Integer unit_id;

        @Override
        public void onCreate(Bundle inState)
        {
                Log.d(LOG_TAG, "onCreate");

                super.onCreate(inState);
                setContentView(R.layout.activity_select_weapon);

                String unit_id_String = null;

                // All extras are Strings. A missing extras bundle leaves them null.
                try{
                    // An absent key yields null here rather than an exception, so the catch sees
                    // only failures such as a missing extras bundle, and that skips every read
                    // below it.
                    unit_id_String = getIntent().getExtras().getString("unit_id");
                    state = getIntent().getExtras().getString("state");
                    residency = getIntent().getExtras().getString("residency");
                    species = getIntent().getExtras().getString("species");
                    unit = getIntent().getExtras().getString("unit");
                    }
                catch(Exception e){
                    e.printStackTrace();
                    }
                // The unit id arrives as text, the form SelectUnitActivity sends it in, and is
                // turned back into the Integer that getAllWeapons expects.
                if(unit_id_String!=null){
                    unit_id = Integer.parseInt(unit_id_String);
                    }
                else
                    unit_id = -1;
                // Order matters: both views must be found before setViews styles one and starts
                // the thread whose handler fills the other.
                findViews();
                setViews();
        }

        private void findViews() {
                tvSelectWeapon = findViewById(R.id.tvSelectWeapon);
                lvWeapon = findViewById(R.id.lvWeapon);
        }

        private void setViews() {
                // change font
                Typeface custom_font = Typeface.createFromAsset(getAssets(),
                            "fonts/Muncie-Regular.otf");
                tvSelectWeapon.setTypeface(custom_font);

                // The database work runs here, off the main thread; the list stays empty until
                // handleMessage runs.
                Thread thread = new Thread(this);
                thread.start();
        }

        @Override
        public void run() {
            // Each run opens its own helper and closes it before sorting, so no database stays
            // open after the query; Screens.assertNothingLeftOpen checks for that.
            DataBaseHelper dbHelper = new DataBaseHelper(this);
            weaponList = dbHelper.getAllWeapons(unit_id);
            dbHelper.close();
            // Names are lowercased before comparing, so case is ignored: "Archery" sorts before
            // "Rifle" because 'a' precedes 'r'.
            Collections.sort(weaponList, new Comparator<Weapon>() {
                @Override
                public int compare(Weapon obj1, Weapon obj2) {
                    return obj1.weaponName.toLowerCase().compareTo(obj2.weaponName.toLowerCase());
                }
            });
            // The message's what value is never read; handleMessage treats every message the same.
            handler.sendEmptyMessage(0);
        }

        /**
         * Built while the activity object is constructed on the main thread, so this Handler
         * delivers to the main looper, where changing views is allowed.
         */
        private Handler handler = new Handler(){
            public void handleMessage(Message msg){

                adapterList = new AdapterList(SelectWeaponActivity.this, weaponList);
                lvWeapon.setAdapter(adapterList);
                lvWeapon.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> a, View view, int position, long id) {
                        // position indexes the adapter's own sorted copy, matching the order on
                        // screen.
                        Weapon weapon = adapterList.getItem(position);
                        Log.i("Pat","weapon selected: " + weapon.weaponName);
                        Intent intent = new Intent(SelectWeaponActivity.this, SelectSeasonActivity.class);
                        intent.putExtra("state", state);
                        intent.putExtra("residency", residency);
                        intent.putExtra("species", species);
                        // Only the unit's name goes on; SelectionTest expects exactly six extras
                        // here, so adding one means updating that test.
                        intent.putExtra("unit", unit);
                        intent.putExtra("weapon", weapon.weaponName);
                        // A String, not an Integer: SelectionTest reads it with getStringExtra and
                        // expects "1" for Rifle in the sample data.
                        intent.putExtra("weapon_id", weapon.weapon_id.toString());
                        startActivity(intent);
                    }
                });
            }

        };

     public class AdapterList extends BaseAdapter{

        /**
         * The adapter's own list, filled once from the constructor argument and not changed
         * afterwards.
         */
        private List<Weapon> mItems = new ArrayList<Weapon>();
        private LayoutInflater mLayoutInflater;

        public AdapterList(Context _context, List<Weapon> _items)
        {
            super();
            mItems.addAll(_items);
            mLayoutInflater = LayoutInflater.from(_context);
        }

        public int getCount(){
            return mItems.size();
        }
        @Override
        public Weapon getItem(int position){
            return mItems.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Ids are positions, which stay valid because mItems keeps its order once filled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: the color is set once, when a row is inflated, and kept on reuse,
            // while the weapon name is rewritten on every call because a recycled row still shows
            // an old name.
            if(convertView == null){
                convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, null);
                TextView text = convertView.findViewById(android.R.id.text1);
                text.setTextColor(getResources().getColor(R.color.greenColor));
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(mItems.get(position).weaponName);
            return convertView;
        }

    }

}
