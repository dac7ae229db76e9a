/*
 * Lists the residency options for the chosen state and opens the species screen for the one
 * picked. onCreate reads the state id and name from the intent and starts run() on a background
 * thread. run() loads the residencies, sorts them and posts to the handler. The handler then
 * installs the AdapterList and the click listener on the UI thread. The click listener passes the
 * state along with the selected residency to the next screen.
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
import com.calvemex.model.Residency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectResidencyActivity extends Activity implements Runnable {
	
	private final String LOG_TAG = getClass().getSimpleName();
	
	// intent
	Integer state_id;
	String state;
	
	// controls
	private ListView lvResidency;
	private TextView tvSelectResidency;
	
	AdapterList adapterList;
	private ProgressDialog pd;
	
	/**
	 * Written on the worker thread and read by the handler only after the message is sent.
	 */
	private ArrayList<Residency> residencyList;
	
	// notify gui
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// The adapter keeps its own copy of the list, so later changes to residencyList do not
			// show in the ListView.
			adapterList = new AdapterList(SelectResidencyActivity.this, residencyList);
			lvResidency.setAdapter(adapterList);	
			
			// launch select species activity for selected row
			lvResidency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			    	
			    	// Positions map directly to the adapter list, which is in the sorted order set
			    	// in run().
			    	Residency residency = adapterList.getItem(position);
			    	
			    	Log.i("Alex", "residency selected: " + residency.residentStatus);
					
					// create new intent to start species activity and pass state and selected residency
					Intent intent = new Intent(SelectResidencyActivity.this, SelectSpeciesActivity.class);
					intent.putExtra("state", state);
					intent.putExtra("residency", residency.residentStatus);
					// The id travels as a string, and the receiving screen must parse it back the
					// way this screen parses state_id.
					intent.putExtra("residency_id", residency.residency_id.toString());
					startActivity(intent);
			    }
			});
        }
    };
	
	@Override
	public void onCreate(Bundle inState) {
		
		Log.d(LOG_TAG, "onCreate");
		super.onCreate(inState);
		setContentView(R.layout.activity_select_residency);
		
		String stateID_String = null;
		
		try {
			// If getExtras() is null the exception is caught, leaving both values null; state_id
			// then falls back to -1 below.
			stateID_String = getIntent().getExtras().getString("state_id");
			state = getIntent().getExtras().getString("state");
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
		
		if (stateID_String != null)
			state_id = Integer.parseInt(stateID_String);
		else
			state_id = -1;
		
		findViews();
		setViews();
	}
	
	private void findViews() {
		tvSelectResidency = findViewById(R.id.tvSelectResidency);
		lvResidency = findViewById(R.id.lvResidency);
	}
	
	private void setViews() {
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Muncie-Regular.otf");
		tvSelectResidency.setTypeface(custom_font);
		
		// get residency data in the background
		Thread thread = new Thread(this);
		thread.start();
	}
	
	@Override
	public void run() {
		
		DataBaseHelper dbHelper = new DataBaseHelper(this);
		
		// given state_id, get residency (ie. resident & non-resident) params 
		residencyList = dbHelper.getAllResidencies(state_id);
		// Closed before sorting; the sort works only on the returned list.
		dbHelper.close();
		
		Collections.sort(residencyList, new Comparator<Residency>() {
				  public int compare(Residency obj1, Residency obj2) {
					  // Ascending, case-insensitive order on residentStatus, e.g. "Non-Resident"
					  // comes before "Resident".
					  return obj1.residentStatus.toLowerCase().compareTo(obj2.residentStatus.toLowerCase());
				  }
		});
		
		// fire handler to build gui
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Single-view-type list adapter over a private copy of the items; each change method calls
	 * notifyDataSetChanged so the ListView redraws.
	 */
	public class AdapterList extends BaseAdapter {
		
		private List<Residency> mItems = new ArrayList<Residency>();
		
		private LayoutInflater  mLayoutInflater;
		private int selectedPosition;
		
		public AdapterList(Context context, List<Residency> items) {
			mItems.addAll(items);
			mLayoutInflater = LayoutInflater.from(context);
		}
		
		public void addItems(Collection<Residency> item) {
			if(mItems != null) {
				this.mItems.addAll(item);
				this.notifyDataSetChanged();
			}
		}
		
		public void addItem(Residency item) {
			if(mItems != null) {
				this.mItems.add(item);
				this.notifyDataSetChanged();
			}
		}
		
		public void removeItem(Residency item) {
			if(mItems != null) {
				this.mItems.remove(item);
				this.notifyDataSetChanged();
			}
		}
		
		public void clearItems() {
			if(mItems != null) {
				this.mItems.clear();
				this.notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return mItems==null ? 0 : mItems.size();
		}
		
		@Override
		public Residency getItem(int position) {
			return mItems==null ? null : mItems.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Ids are positions, not database ids, so they change when items are added or removed.
			return position;
		}
		@Override
		public int getViewTypeCount() {
			return 1;
		}
		
		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows are inflated from the platform simple list layout and given a holder;
			// recycled rows reuse their holder and only rebind the text.
			if(convertView == null) {
				convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, null);
				
				ViewHolder holder = new ViewHolder(position, convertView);
				convertView.setTag(holder);
			} 
			else {
				ViewHolder holder = (ViewHolder)convertView.getTag();
				holder.refreshHolder(position);
			}
			
			return convertView;
		}
		
		/**
		 * Caches the row's text view so a recycled row is rebound by position without another
		 * findViewById.
		 */
		public class ViewHolder {
			
			int position;
			View convertView;
			TextView text;
			
			public ViewHolder(int position, View convertView) {
				this.position = position;
				this.convertView = convertView;
				text = convertView.findViewById(android.R.id.text1);
				text.setTextColor(getResources().getColor(R.color.greenColor));
				setAdapterViews();
			}
			
			private void setAdapterViews() {
				
				// Reads the adapter's own list at the stored position, so the position must be
				// valid for the current mItems.
				Residency residency = mItems.get(position);
				text.setText(residency.residentStatus);
			}
			
			public void refreshHolder(int position) {
				this.position = position;
				setAdapterViews();
			}
		}
	}
}
