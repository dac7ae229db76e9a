/*
 * Shows a table of draw odds for one hunt season: rows are years, columns are point levels, and
 * each cell is a rounded percentage. onCreate reads the selection from the launching intent and
 * fills the header text, then starts a background thread running run(). That thread loads and
 * sorts the years from DataBaseHelper and attaches each year's DrawOdds. It then posts to the
 * handler, which builds the grid on the UI thread. yearList is written by the worker thread and
 * read only after the message arrives, so the layout step depends on that ordering.
 */
package com.calvemex.drawodds;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvemex.model.DataBaseHelper;
import com.calvemex.model.DrawOdds;
import com.calvemex.model.Year;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DrawOddsActivity extends Activity implements Runnable {
	
	private final String LOG_TAG = getClass().getSimpleName();
	
	// intent
	Integer season_id;
	String state;
	String residency;
	String species;
	String unit;
	String weapon;
	/**
	 * Each of these stays null if the intent has no extras, because the exception is caught below.
	 */
	String season;
	
	// draw odds data
	private ArrayList<Year> yearList;
	
	// controls
	private HorizontalScrollView svScrollView;
	private TextView tvHeader;
	
	// cell dimensions
	private int cellHeight = 70;
	/**
	 * Sizes are passed straight to LayoutParams, so they are raw pixels, not density-independent
	 * units.
	 */
	private int cellWidth = 140;
	/**
	 * The year column is wider than a point cell so that the year label fits beside the percent
	 * columns.
	 */
	private int yearCellWidth = 170;
	
	// build gui after thread completes
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created during construction on the main thread, so this runs on the
			// UI thread once run() has filled yearList.
			layoutDrawOddsView();
        }
    };
	
	@Override
	public void onCreate(Bundle inState) {
		Log.d(LOG_TAG, "onCreate");
		super.onCreate(inState);
		setContentView(R.layout.activity_draw_odds);
		
		String season_id_String = null;
		
		try {
			// getExtras() can return null; the NullPointerException is caught and printed, and the
			// later fields keep whatever was read before it.
			season_id_String = getIntent().getExtras().getString("season_id");
			state = getIntent().getExtras().getString("state");
			residency = getIntent().getExtras().getString("residency");
			species = getIntent().getExtras().getString("species");
			unit = getIntent().getExtras().getString("unit");
			weapon = getIntent().getExtras().getString("weapon");
			season = getIntent().getExtras().getString("season");
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
		
		// A missing id becomes -1, which is passed to the year query; a non-numeric string would
		// throw here, outside the try block.
		if (season_id_String != null)
			season_id = Integer.parseInt(season_id_String);
		else
			season_id = -1;
		
		findViews();
		setViews();
	}
	
	private void findViews() {
		tvHeader = findViewById(R.id.tvHeader);
		svScrollView = findViewById(R.id.svScrollView);
	}
	
	private void setViews() {
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Muncie-Regular.otf");
		tvHeader.setTypeface(custom_font);
		
		// The season suffix is shown unless the season is "regular" in any letter case, e.g.
		// "Regular" gives only state through weapon.
		if (!"regular".equals(season.toLowerCase())) {
			tvHeader.setText(state + " / " + residency + " / " + species + " / " + unit + " / " + weapon + " / " + season);
		}
		else {
			tvHeader.setText(state + " / " + residency + " / " + species + " / " + unit + " / " + weapon);
		}
		
		// get draw odds data in the background
		Thread thread = new Thread(this);
		// Database reads happen off the UI thread; the grid is built later from the handler
		// message.
		thread.start();
	}
	
	@Override
	public void run() {
		
		// Runs on the worker thread; the helper is opened and closed within this one call.
		DataBaseHelper dbHelper = new DataBaseHelper(this);
		
		// get all years (rows) for this season_id
		yearList = dbHelper.getAllYears(season_id);
		
		// reverse sort year name words
		Collections.sort(yearList, new Comparator<Year>() {
			  public int compare(Year obj1, Year obj2) {
				  // Descending, case-insensitive string order on the year name, so "2019" sorts
				  // before "2018" and the newest year is the top row.
				  return obj2.yearName.toLowerCase().compareTo(obj1.yearName.toLowerCase());
			  }
		});
		
		// populate all draw odds in year class
		for (Year year : yearList) {
			
			// One lookup per year; when it returns null, year.drawOdds is left as it was, and
			// loadRow then shows only the year cell.
			DrawOdds drawOdds = dbHelper.getDrawOdds(year.drawodds_id);
			
			if (drawOdds != null) {
				year.drawOdds = drawOdds;
			}
		}
		// Closed before notifying the UI, so the layout code never touches the database.
		dbHelper.close();
		
		// notify gui that data is loaded
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Must run once: a HorizontalScrollView accepts only one direct child, so a second call would
	 * make addView throw.
	 */
	private void layoutDrawOddsView() {
		
		// create vertical parent linear layout
		LinearLayout parent = new LinearLayout(this);
		parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    parent.setOrientation(LinearLayout.VERTICAL);
	    
	    // determine max points
	    int maxPnts = 0;
		// Uses the widest year across all rows so that every row has the same number of columns as
		// the header.
		for (Year year : yearList) {
			int tempMax = maxPoints(year.drawOdds);
			if (tempMax > maxPnts) maxPnts = tempMax;
		}
		
	    // create header row - cells based on max points found in the data
	    LinearLayout header = loadHeader(maxPnts);
	    // The header is added first so it sits above the year rows in the vertical parent.
	    parent.addView(header);
	    
	    // create row for each year -- each with cell for each point category
	    for (Year year : yearList) {
	    	LinearLayout row = loadRow(year, maxPnts);
			parent.addView(row);
		}
		
		// The whole grid scrolls sideways as one unit inside the scroll view.
		svScrollView.addView(parent);
	}
	
	/**
	 * Returns the highest point index whose percent text is non-empty, e.g. percent12 = "45%" with
	 * percent13 to percent27 empty or null gives 12. A null DrawOdds or all-empty fields gives 0.
	 */
	private int maxPoints(DrawOdds drawOdds) {
		
		int result = 0;
		
		if (drawOdds != null) {
			
			// Checked from 27 downward so the first match is the largest; the final percent0
			// branch leaves result at 0, the same as no match.
			if (drawOdds.percent27 != null && drawOdds.percent27.length() > 0) 
				result = 27;
			else if (drawOdds.percent26 != null && drawOdds.percent26.length() > 0) 
				result = 26;
			else if (drawOdds.percent25 != null && drawOdds.percent25.length() > 0) 
				result = 25;
			else if (drawOdds.percent24 != null && drawOdds.percent24.length() > 0) 
				result = 24;
			else if (drawOdds.percent23 != null && drawOdds.percent23.length() > 0) 
				result = 23;
			else if (drawOdds.percent22 != null && drawOdds.percent22.length() > 0) 
				result = 22;
			else if (drawOdds.percent21 != null && drawOdds.percent21.length() > 0) 
				result = 21;
			else if (drawOdds.percent20 != null && drawOdds.percent20.length() > 0) 
				result = 20;
			else if (drawOdds.percent19 != null && drawOdds.percent19.length() > 0) 
				result = 19;
			else if (drawOdds.percent18 != null && drawOdds.percent18.length() > 0) 
				result = 18;
			else if (drawOdds.percent17 != null && drawOdds.percent17.length() > 0) 
				result = 17;
			else if (drawOdds.percent16 != null && drawOdds.percent16.length() > 0) 
				result = 16;
			else if (drawOdds.percent15 != null && drawOdds.percent15.length() > 0) 
				result = 15;
			else if (drawOdds.percent14 != null && drawOdds.percent14.length() > 0) 
				result = 14;
			else if (drawOdds.percent13 != null && drawOdds.percent13.length() > 0) 
				result = 13;
			else if (drawOdds.percent12 != null && drawOdds.percent12.length() > 0) 
				result = 12;
			else if (drawOdds.percent11 != null && drawOdds.percent11.length() > 0) 
				result = 11;
			else if (drawOdds.percent10 != null && drawOdds.percent10.length() > 0) 
				result = 10;
			else if (drawOdds.percent9 != null && drawOdds.percent9.length() > 0) 
				result = 9;
			else if (drawOdds.percent8 != null && drawOdds.percent8.length() > 0) 
				result = 8;
			else if (drawOdds.percent7 != null && drawOdds.percent7.length() > 0) 
				result = 7;
			else if (drawOdds.percent6 != null && drawOdds.percent6.length() > 0) 
				result = 6;
			else if (drawOdds.percent5 != null && drawOdds.percent5.length() > 0) 
				result = 5;
			else if (drawOdds.percent4 != null && drawOdds.percent4.length() > 0) 
				result = 4;
			else if (drawOdds.percent3 != null && drawOdds.percent3.length() > 0) 
				result = 3;
			else if (drawOdds.percent2 != null && drawOdds.percent2.length() > 0) 
				result = 2;
			else if (drawOdds.percent1 != null && drawOdds.percent1.length() > 0) 
				result = 1;
			else if (drawOdds.percent0 != null && drawOdds.percent0.length() > 0) 
				result = 0;
		}
		
		return result;
	}

	/**
	 * Builds one row: a blank year-column cell followed by maxPnts + 1 point cells from maxPnts
	 * down to 0. For example, maxPnts 12 gives 13 labelled cells, in the same order loadRow fills
	 * its percents.
	 */
	private LinearLayout loadHeader(int maxPnts) {
		
		LinearLayout header = new LinearLayout(this);
		header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, cellHeight));
		header.setOrientation(LinearLayout.HORIZONTAL);
		
		// add cell with no bkgnd color for the year column in header
		LinearLayout paddingCellForYear = new LinearLayout(this);
		paddingCellForYear.setLayoutParams(new LinearLayout.LayoutParams(yearCellWidth, cellHeight));
		paddingCellForYear.setOrientation(LinearLayout.HORIZONTAL);
		header.addView(paddingCellForYear);
		
		// add cell for each possible point value
		for (int points = maxPnts; points >= 0; points--) {
			
			// By default the label is the point index itself.
			String pointsString = Integer.toString(points);
			
			// account for partial points
			// wyoming non-resident only
			if ("wyoming".equals(state.toLowerCase()) && "non-resident".equals(residency.toLowerCase())) {
				// For this state and residency pair, columns are relabelled from a fixed table.
				// Odd indexes show a "< n" label and even indexes show a whole number, e.g. index
				// 1 is "< 1" and index 2 is "1".
				if (points == 0)
					pointsString = "0";
				else if (points == 1)
					pointsString = "< 1";
				else if (points == 2)
					pointsString = "1";
				else if (points == 3)
					pointsString = "< 2";
				else if (points == 4)
					pointsString = "2";
				else if (points == 5)
					pointsString = "< 3";
				else if (points == 6)
					pointsString = "4";
				else if (points == 7)
					pointsString = "< 5";
				else if (points == 8)
					pointsString = "5";
				else if (points == 9)
					pointsString = "< 6";
				else if (points == 10)
					pointsString = "7";
				else if (points == 11)
					pointsString = "< 8";
				else if (points == 12)
					pointsString = "8";
				else if (points == 13)
					pointsString = "< 9";
				else if (points == 14)
					pointsString = "9";
				else if (points == 15)
					pointsString = "< 10";
				else if (points == 16)
					pointsString = "10";
				else if (points == 17)
					pointsString = "< 11";
				else if (points == 18)
					pointsString = "11";
				else if (points == 19)
					pointsString = "< 12";
				else if (points == 20)
					pointsString = "12";
				else if (points == 21)
					pointsString = "< 13";
				else if (points == 22)
					pointsString = "13";
				else if (points == 23)
					pointsString = "< 14";
				else if (points == 24)
					pointsString = "14";
				else if (points == 25)
					pointsString = "< 15";
				else if (points == 26)
					pointsString = "15";
				else if (points == 27)
					pointsString = "< 16";
			}
			
			LinearLayout cell = new LinearLayout(this);
			cell.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellHeight));
			cell.setOrientation(LinearLayout.HORIZONTAL);
			// Header cells use their own background drawable, separate from the data cells.
			cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.draw_odds_header_cell_background));
			
			TextView textView = new TextView(this);
			textView.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellHeight));
			textView.setGravity(Gravity.CENTER);
			textView.setText(pointsString);
			textView.setTextSize(16);
			textView.setTextColor(getResources().getColor(R.color.tanColor));
			cell.addView(textView);
			header.addView(cell);
		}
		
		return header;
	}
	
	/**
	 * Builds one year row whose point cells line up with the header columns for the same maxPnts.
	 * Each cell shows that year's percent for the point level, or is blank when no value exists.
	 */
	private LinearLayout loadRow(Year year, int maxPnts) {
		
		LinearLayout row = new LinearLayout(this);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, cellHeight));
		row.setOrientation(LinearLayout.HORIZONTAL);
		
		// A null year yields an empty row that still takes one row of height.
		if (year != null) {
			
			// add cell with the year number
			LinearLayout cellForYear = new LinearLayout(this);
			cellForYear.setLayoutParams(new LinearLayout.LayoutParams(yearCellWidth, cellHeight));
			cellForYear.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView textView = new TextView(this);
			// The label is only cellWidth wide inside the wider year cell, so it is centred within
			// the first 140 pixels.
			textView.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellHeight));
			textView.setGravity(Gravity.CENTER);
			textView.setText(year.yearName);
			textView.setTextSize(18);
			textView.setTextColor(getResources().getColor(R.color.brownColor));
			cellForYear.addView(textView);
			row.addView(cellForYear);
			

			// add cell for each possible point value
			if (year.drawOdds != null) {
				// Runs in the same order as loadHeader, from maxPnts down to 0, so column k of
				// every row matches header column k.
				for (int points = maxPnts; points >= 0; points--) {
					
					// Stays empty when the level has no value or points is above 27, which leaves
					// a blank cell.
					String percent = "";
					
					// determine percent for this cell based on current point value and
					// the percent available for this region & year
					if (points == 27 && year.drawOdds.percent27 != null)
						percent = year.drawOdds.percent27;
					else if (points == 26 && year.drawOdds.percent26 != null)
						percent = year.drawOdds.percent26;
					else if (points == 25 && year.drawOdds.percent25 != null)
						percent = year.drawOdds.percent25;
					else if (points == 24 && year.drawOdds.percent24 != null)
						percent = year.drawOdds.percent24;
					else if (points == 23 && year.drawOdds.percent23 != null)
						percent = year.drawOdds.percent23;
					else if (points == 22 && year.drawOdds.percent22 != null)
						percent = year.drawOdds.percent22;
					else if (points == 21 && year.drawOdds.percent21 != null)
						percent = year.drawOdds.percent21;
					else if (points == 20 && year.drawOdds.percent20 != null)
						percent = year.drawOdds.percent20;
					else if (points == 19 && year.drawOdds.percent19 != null)
						percent = year.drawOdds.percent19;
					else if (points == 18 && year.drawOdds.percent18 != null)
						percent = year.drawOdds.percent18;
					else if (points == 17 && year.drawOdds.percent17 != null)
						percent = year.drawOdds.percent17;
					else if (points == 16 && year.drawOdds.percent16 != null)
						percent = year.drawOdds.percent16;
					else if (points == 15 && year.drawOdds.percent15 != null)
						percent = year.drawOdds.percent15;
					else if (points == 14 && year.drawOdds.percent14 != null)
						percent = year.drawOdds.percent14;
					else if (points == 13 && year.drawOdds.percent13 != null)
						percent = year.drawOdds.percent13;
					else if (points == 12 && year.drawOdds.percent12 != null)
						percent = year.drawOdds.percent12;
					else if (points == 11 && year.drawOdds.percent11 != null)
						percent = year.drawOdds.percent11;
					else if (points == 10 && year.drawOdds.percent10 != null)
						percent = year.drawOdds.percent10;
					else if (points == 9 && year.drawOdds.percent9 != null)
						percent = year.drawOdds.percent9;
					else if (points == 8 && year.drawOdds.percent8 != null)
						percent = year.drawOdds.percent8;
					else if (points == 7 && year.drawOdds.percent7 != null)
						percent = year.drawOdds.percent7;
					else if (points == 6 && year.drawOdds.percent6 != null)
						percent = year.drawOdds.percent6;
					else if (points == 5 && year.drawOdds.percent5 != null)
						percent = year.drawOdds.percent5;
					else if (points == 4 && year.drawOdds.percent4 != null)
						percent = year.drawOdds.percent4;
					else if (points == 3 && year.drawOdds.percent3 != null)
						percent = year.drawOdds.percent3;
					else if (points == 2 && year.drawOdds.percent2 != null)
						percent = year.drawOdds.percent2;
					else if (points == 1 && year.drawOdds.percent1 != null)
						percent = year.drawOdds.percent1;
					else if (points == 0 && year.drawOdds.percent0 != null)
						percent = year.drawOdds.percent0;
					
					if (percent == null) 
						percent = "";
					
					// account for percent with no decimal value displayed (rounded)
						percent = percent.replace("%", "");
						
						// The text left after removing "%" must be numeric for parseFloat. Empty
						// text skips formatting and the cell stays blank.
						if (percent.length() > 0) {
							
							float percentFloat = Float.parseFloat(percent);	
							
							// Non-zero values under 1 would round to 0, so they show as "< 1%"
							// instead, e.g. "0.4%" becomes "< 1%".
							if (percentFloat > 0.0f && percentFloat < 1.0f) {
								percent = "< 1%";
							}
							else {
								// Rounds to the nearest whole percent, e.g. "37.6%" gives "38%",
								// "0" gives "0%" and "99.6" gives "100%", which is then
								// highlighted.
								int percentInt = Math.round(percentFloat);
								percent = String.valueOf(percentInt) + "%";
							}
						}
					
					LinearLayout cell = new LinearLayout(this);
					cell.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellHeight));
					cell.setOrientation(LinearLayout.HORIZONTAL);
					cell.setBackgroundDrawable(getResources().getDrawable(R.drawable.draw_odds_cell_background));
					
					TextView textView2 = new TextView(this);
					textView2.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellHeight));
					textView2.setGravity(Gravity.CENTER);
					textView2.setText(percent);
					textView2.setTextSize(13);
					
					// highlight 100% odds
					if ("100%".equals(percent))
						textView2.setTextColor(getResources().getColor(R.color.redColor));
					else
						textView2.setTextColor(getResources().getColor(R.color.greenColor));
					
					cell.addView(textView2);
					row.addView(cell);
				}
			}
		}
		
		return row;
	}
}
