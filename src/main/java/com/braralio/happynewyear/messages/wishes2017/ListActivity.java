/*
 * Lists posts read from the local database, either those of one category (postsType 1) or the
 * favorites (postsType 2), and shows a banner ad above them. onCreate picks the query from the
 * intent extras, copies each cursor row into a string map, and hands the maps to the list adapter.
 * Tapping a row opens PostActivity with that row's map values as extras. The database is opened in
 * onCreate and onResume and closed in onPause and onDestroy. On restart the activity relaunches
 * itself so the list is read again from the database.
 */
package com.braralio.happynewyear.messages.wishes2017;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braralio.happynewyear.messages.wishes2017.adapters.AdapterListPosts;
import com.braralio.happynewyear.messages.wishes2017.database.DAO;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ListActivity extends Activity {
	private ListView list;
	/**
	 * One map per cursor row, in cursor order. The click handler uses the row position as an index
	 * into this list, so the list and the adapter must keep the same order.
	 */
	private ArrayList<HashMap<String, String>> postsList;
	private AdapterListPosts adapter;
	/**
	 * Reused holder: each loop pass in onCreate replaces it with a fresh map, and the click
	 * handler later reassigns it to the tapped row's map.
	 */
	private HashMap<String, String> map;
	/**
	 * Read from the "postsType" extra, defaulting to 0; 1 selects a category's posts and 2 selects
	 * the favorites.
	 */
	private Integer postType;
	
	private AdView adView;
	private DAO db;
	/**
	 * Filled by one of the two queries in onCreate and closed once its rows have been copied into
	 * postsList.
	 */
	private Cursor c;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
		adView = new AdView(this);
		adView.setAdUnitId(this.getResources().getString(R.string.admob_banniere_id));
		adView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_ads);
		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Instanciating database control object
		db = new DAO(ListActivity.this);
		// Opened before the queries below. onResume opens it again after each onPause.
		db.open();
		
		
		// Reading intent posts type values
		postType = this.getIntent().getIntExtra("postsType", 0);

		// Only the values 1 and 2 assign a cursor here.
		if (postType != 0){
			switch (postType) {
			
			case 1:
				c = db.getCategoryPosts(getIntent().getStringExtra("CategoryId"));
				this.getActionBar().setTitle(this.getIntent().getStringExtra("CategoryName"));
			
				// Getting category image in action bar
				if (this.getIntent().getStringExtra("CategoryImage") != null){
					InputStream istr = null;
				
					try{
						AssetManager assetManager = getAssets();
						// The image file name comes from the "CategoryImage" extra and is looked
						// up under categories_images/ in the assets.
						istr = assetManager.open("categories_images/"+this.getIntent().getStringExtra("CategoryImage"));
					} catch (IOException e) {
						// handle exception
						e.printStackTrace();
					}
					
					// The stream is decoded before it is closed. The bitmap is then wrapped in a
					// drawable and set as the action bar icon.
					Bitmap bmp = BitmapFactory.decodeStream(istr);
					try {
						if (istr != null) istr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					Drawable d = new BitmapDrawable(getResources(), bmp);
					this.getActionBar().setIcon(d);
				}
			break;
			
			case 2:
				c = db.getFavoritePosts();
				this.getActionBar().setTitle("Favorite");
			break;
			
			}
		}
		// if cursor not empty
		if (c.getCount() != 0){
			// The do/while reads the current row before advancing, so it expects the query to
			// leave the cursor on its first row.
			postsList = new ArrayList<HashMap<String, String>>();
			
			// Render Listview
			do{
				map = new HashMap<String, String>();
				// Null checks use fixed column positions, while values are read by column name, so
				// the query's column order must match these positions; positions 6 and 12 are not
				// read. For example, a row with a null po_name and a 42-character description gets
				// as its name the first 30 characters followed by " ... ".
				map.put("_poid", (!c.isNull(0)) ? c.getString(c.getColumnIndex("_poid")).trim() : null);
				// posts without a name show the start of their description
				map.put("po_name", (c.isNull(1)) ? c.getString(c.getColumnIndex("po_description")).trim().length() > 30 ? c.getString(c.getColumnIndex("po_description")).trim().substring(0, 30) + " ... " : c.getString(c.getColumnIndex("po_description")).trim() : c.getString(c.getColumnIndex("po_name")).trim());
				map.put("po_description", (!c.isNull(2)) ? c.getString(c.getColumnIndex("po_description")).trim() : "");
				map.put("po_language", (!c.isNull(3)) ? c.getString(c.getColumnIndex("po_language")).trim() : null);
				// Null flags and counters default to "0", text fields default to "", and ids and
				// image names stay null.
				map.put("po_favorite", (!c.isNull(4)) ? c.getString(c.getColumnIndex("po_favorite")).trim() : "0");
				map.put("po_image", (!c.isNull(5)) ? c.getString(c.getColumnIndex("po_image")).trim() : null);
				map.put("po_share", (!c.isNull(7)) ? c.getString(c.getColumnIndex("po_share")).trim() : "0");
				map.put("po_programmed", (!c.isNull(8)) ? c.getString(c.getColumnIndex("po_programmed")).trim() : "0");
				map.put("po_visits", (!c.isNull(9)) ? c.getString(c.getColumnIndex("po_visits")).trim() : "0");
				map.put("_caid", (!c.isNull(10)) ? c.getString(c.getColumnIndex("_caid")).trim() : null);
				map.put("ca_name", (!c.isNull(11)) ? c.getString(c.getColumnIndex("ca_name")).trim() : "");
				map.put("ca_image", (!c.isNull(13)) ? c.getString(c.getColumnIndex("ca_image")).trim() : null);
	            postsList.add(map); 
	        // looping through all rows and adding to list
			} while (c.moveToNext());
			
			// getting list view instance
			list = (ListView) findViewById(R.id.list_posts);
			adapter = new AdapterListPosts(this, postsList);
			
			list.setAdapter(adapter);
						
			/* On Item click / open posts */
			list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
		        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					
					// swapping map content
					map = postsList.get(position);
					
					// starting PostActivity
					Intent intent = new Intent(ListActivity.this, PostActivity.class);
					// Each extra is copied from the tapped row's map, so the values come from the
					// snapshot taken in onCreate, not from a new query.
					intent.putExtra("PostId", map.get("_poid"));
					intent.putExtra("PostName", map.get("po_name"));
					intent.putExtra("PostDescription", map.get("po_description"));
					intent.putExtra("PostImage", map.get("po_image"));
					intent.putExtra("PostCategoryName", map.get("ca_name"));
					intent.putExtra("PostCategoryImage", map.get("ca_image"));
					intent.putExtra("PostCategoryId", map.get("_caid"));
					intent.putExtra("PostProgrammed", map.get("po_programmed"));
					intent.putExtra("PostFavorite", map.get("po_favorite"));
					intent.putExtra("PostShare", map.get("po_share"));
					intent.putExtra("PostVisits", map.get("po_visits"));
					startActivity(intent);		
		        }
			});
		} else {
			// show textview "empty result"
			TextView tv = (TextView) findViewById(R.id.tv_null_result);
			tv.setVisibility(View.VISIBLE);
		}
		// All rows are already held in the maps, so the adapter does not depend on the cursor
		// staying open.
		c.close();
	}
	

	@Override
	protected void onResume() {
		// Open database
		db.open();
		// Reopens the connection that onPause closes, keeping open and close calls paired across
		// pause and resume.
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Close Database
		db.closeDatabase();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Close Database
		db.closeDatabase();
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		// Relaunch this activity without animation to reload the list
		Intent intent = getIntent();
		// setFlags replaces any flags on the original intent, while its extras are kept, so the
		// relaunch shows the same posts type and category.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	   // Finishing and restarting with the same intent runs onCreate again, which re-queries the
	   // database and rebuilds the list.
	   finish();
	   startActivity(intent);
	   super.onRestart();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Analytics tracking starts here and is stopped in onStop.
	    EasyTracker.getInstance(this).activityStart(this);
	    
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
				
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.action_home:
        	// Start MainActivity 
			Intent intent = new Intent(ListActivity.this, MainActivity.class);
			startActivity(intent);
            return true;
        case R.id.action_favori:
			// Start favorite posts list 
			Intent intent_fav = new Intent(ListActivity.this, ListActivity.class);
			// Opens a new ListActivity in favorites mode on top of the current one instead of
			// reloading this one.
			intent_fav.putExtra("postsType", 2);
			startActivity(intent_fav);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
