package com.braralio.happynewyear.messages.wishes2017;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.braralio.happynewyear.messages.wishes2017.adapters.AdapterListCategories;
import com.braralio.happynewyear.messages.wishes2017.database.DAO;
import com.braralio.happynewyear.messages.wishes2017.database.Variables;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen listing the categories with their post counts. Tapping one opens ListActivity with
 * postsType 1.
 */
public class MainActivity extends Activity {
	ListView list;
	ArrayList<HashMap<String, String>> categoriesList;
	
	ArrayList<HashMap<String, String>> categoriesListSort = new ArrayList<HashMap<String, String>>();
	AdapterListCategories adapter;

	// HashMap keys
	public static final String KEY_COUNT = "count";
	public static final String KEY_POSTS_NUM = "posts_num";
	
	// HashMap key => value
	HashMap<String, String> map;

	DAO db;
	
	private AdView adView;
	private InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Create an ad in the banner
		adView = new AdView(this);
		adView.setAdUnitId(this.getResources().getString(R.string.admob_banniere_id));
		adView.setAdSize(AdSize.SMART_BANNER);
		
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.layout_ads);
		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Instanciating database control object
		db = new DAO(MainActivity.this);		
		db.open();
		Cursor c = db.getAllCategories();
		
		// With no categories, no adapter or click listener is set.
		if (c.getCount() != 0){
			categoriesList = new ArrayList<HashMap<String, String>>();
			
			// Render Listview
			do{
				map = new HashMap<String, String>();
				// These positions must match the query's columns: 0 _caid, 1 ca_name, 2
				// ca_description, 3 ca_image.
				map.put("_caid", (!c.isNull(0)) ? c.getString(c.getColumnIndex("_caid")).trim() : null);
				map.put("ca_name", (!c.isNull(1)) ? c.getString(c.getColumnIndex("ca_name")).trim() : null);
				map.put("ca_description", (!c.isNull(2)) ? c.getString(c.getColumnIndex("ca_description")).trim() : null);
				map.put("ca_image", (!c.isNull(3)) ? c.getString(c.getColumnIndex("ca_image")).trim() : null);
				// The post count is read from the KEY_COUNT column and stored under KEY_POSTS_NUM
				// for the adapter. Unlike the other columns, it has no null check.
				map.put(KEY_POSTS_NUM, c.getString(c.getColumnIndex(KEY_COUNT)));
	            categoriesList.add(map); 
	        // looping through all rows and adding to list
			} while (c.moveToNext());
			
			// getting list view instance
			list = (ListView) findViewById(R.id.list);
			adapter = new AdapterListCategories(this, categoriesList);
			
			list.setAdapter(adapter);
						
			/* On Item click / open categories */
			list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
		        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					
					// open index depending on the sort or no
					if (categoriesListSort.size() != 0){
						// swapping map content from soreted list categories
						map = categoriesListSort.get(position);
					} else {
						// swapping map content from normale list categories
						map = categoriesList.get(position);
					}
					
					// starting ListActivity
					Intent intent = new Intent(MainActivity.this, ListActivity.class);
					// ListActivity reads these extras in its postsType 1 branch. A null
					// CategoryImage leaves the action bar icon unchanged.
					intent.putExtra("CategoryId", map.get("_caid"));
					intent.putExtra("CategoryName", map.get("ca_name"));
					intent.putExtra("CategoryImage", map.get("ca_image"));
					
					// type of posts
					intent.putExtra("postsType", 1);
					startActivity(intent);		
				}
	        });
		}
		c.close();
		
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        // other apps
        case R.id.action_other_apps:
  			Intent intent_other_apps = new Intent(MainActivity.this, OtherAppsActivity.class);
  			startActivity(intent_other_apps);
            return true;
        // favorite
        case R.id.action_favori:
			// Start favorite posts list 
			Intent intent_fav = new Intent(MainActivity.this, ListActivity.class);
			intent_fav.putExtra("postsType", 2);
			startActivity(intent_fav);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
	
	// Opens the website in a browser
	public void acee(View view) {
		String url = "http://www.newyear-messages.example";
		  Intent i = new Intent(Intent.ACTION_VIEW);
		  i.setData(Uri.parse(url));
		  startActivity(i);
	}
	

	/**
	 * This pairs with onPause. onCreate has already opened the database before the first resume.
	 */
	@Override
	protected void onResume() {
		// Open database
		db.open();
		super.onResume();
	}
	
	
	/**
	 * Unlike ListActivity, this screen does not relaunch on return, so the category list and
	 * counts are not rebuilt.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		// Close Database
		db.closeDatabase();
		super.onPause();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	    
	    // interstitiel ads, every third start
	    Variables.countAds++;
	    // countAds is a static field in Variables, so the count carries across activity instances
	    // within the process. Every third start requests an interstitial, for example counts 3, 6
	    // and 9.
	    if (Variables.countAds % 3 == 0)
	    	ads();
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	// show interstitiel ads
	public void ads(){
		// Create the interstitial ads
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(this.getResources().getString(R.string.admob_interstitiel_id));

		// Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        
		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		
		// The ad is shown as soon as it finishes loading. A failed load shows nothing and is not
		// retried until the next third start.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// cannot load any ads 
			}
		});
	}
}
