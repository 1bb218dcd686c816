/*
 * Shows one wish message passed in through intent extras, records a visit, and lets the user fill
 * in a placeholder, share the text, toggle it as a favorite, or open a random message from the
 * same category. onCreate copies the extras into string fields, writes the new visit count through
 * the DAO, fills the views and attaches listeners; those listeners and share() update the same
 * fields and write them back through the DAO. The database is opened in onCreate and onResume and
 * closed in onPause and onDestroy. onStart bumps a shared static counter that decides when an
 * interstitial ad loads, and onRestart relaunches the screen carrying the current share and
 * favorite values.
 */
package com.braralio.happynewyear.messages.wishes2017;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braralio.happynewyear.messages.wishes2017.database.DAO;
import com.braralio.happynewyear.messages.wishes2017.database.Variables;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

public class PostActivity extends Activity {
	
	private TextView tvName, tvDescription, tvStatCategory, tvStatVisits, tvStatLength, tvStatShare;
	private EditText etProgrammed;
	private ImageView ivPost;
	/**
	 * All post data is kept as the strings read from the intent; share and visits are parsed with
	 * Integer.parseInt when they change, so they must be decimal integer strings. newDescription
	 * holds the text with its placeholder filled in and is what share() sends.
	 */
	private String idPost, name, newDescription, description, categoryName, categoryId, programmed, share, favorite, visits, imagePost, imageCategory;
	private DAO db;
	/**
	 * Random post from the same category, read again when its row is tapped and closed in
	 * onDestroy.
	 */
	private Cursor c; 
	private Button buttonShare, buttonFavorite;
	private AdView adView;
	private InterstitialAd interstitialAd;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_post);

		db = new DAO(this);
		db.open();
		
		idPost = getIntent().getStringExtra("PostId");
		name = getIntent().getStringExtra("PostName");
		// Both start equal; description keeps the raw template with "xxx" so each edit fills the
		// slot from the original rather than from an earlier result.
		description = newDescription = getIntent().getStringExtra("PostDescription");
		categoryName = getIntent().getStringExtra("PostCategoryName");
		categoryId = getIntent().getStringExtra("PostCategoryId");
		programmed = getIntent().getStringExtra("PostProgrammed");
		share = getIntent().getStringExtra("PostShare");
		favorite = getIntent().getStringExtra("PostFavorite");
		visits = getIntent().getStringExtra("PostVisits");
		// Example: extra "4" becomes "5", which is shown and stored. A relaunch from onRestart
		// reuses the same extra, so "4" again gives "5" and the stored value stays the same.
		visits = "" + (Integer.parseInt(visits) +1);
		imageCategory = getIntent().getStringExtra("PostCategoryImage");
		imagePost = getIntent().getStringExtra("PostImage");
		
		db.addVisit(idPost, visits);
		
		// Create an ad.
	    adView = new AdView(this);
	    adView.setAdUnitId(getResources().getString(R.string.admob_banniere_id));
	    adView.setAdSize(AdSize.BANNER);
		
		
		// Add the AdView to the view hierarchy. The view will have no size
	    // until the ad is loaded.
	    LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
	    layout.addView(adView);

	    // Create an ad request.
	  	AdRequest adRequest = new AdRequest.Builder().build(); 
	    adView.loadAd(adRequest);
		
		
		tvName = (TextView) findViewById(R.id.tv_post_name); 
		tvDescription = (TextView) findViewById(R.id.tv_post_description); 
		tvStatCategory = (TextView) findViewById(R.id.tv_stats_category);
		ivPost = (ImageView) findViewById(R.id.iv_post);
		tvStatLength = (TextView) findViewById(R.id.tv_stats_length);
		tvStatShare = (TextView) findViewById(R.id.tv_stats_share);
		tvStatVisits = (TextView) findViewById(R.id.tv_stats_visits);
		etProgrammed = (EditText) findViewById(R.id.et_post_programmed);
		buttonShare = (Button) findViewById(R.id.button_share);
		buttonFavorite = (Button) findViewById(R.id.button_favorite);
		

		tvName.setText(name + ":");
		// "xxx" marks the slot filled from etProgrammed; until something is typed it shows as
		// "...".
		tvDescription.setText(newDescription.replace("xxx", "..."));
		tvStatCategory.setText(categoryName);
		// Each stat view appends its value to the label text from the layout. The length counts
		// the raw template, which matches the displayed text because "xxx" and "..." are both
		// three characters.
		tvStatLength.setText(tvStatLength.getText() + " " +  description.length());
		tvStatShare.setText(tvStatShare.getText() + " " +  share);
		tvStatVisits.setText(tvStatVisits.getText() + " " +  visits);
		// Any value other than "0" counts as a favorite.
		if (favorite.equals("0")) {
			buttonFavorite.setText(R.string.favorite_add);
		} else {
			buttonFavorite.setText(R.string.favorite_remove);
		}
		// Only "1" reveals the input field; any other value leaves its layout visibility
		// unchanged.
		if (programmed.equals("1")) {
			etProgrammed.setVisibility(View.VISIBLE);
		}

		
		// Tries the post image, then the category image, then the placeholder. If opening the
		// asset fails, the placeholder background is set, istr stays null and the close is
		// skipped.
		if (imagePost != null) {
			InputStream istr = null;
			try {
				AssetManager assetManager = getAssets();
				istr = assetManager.open ("posts_images" + "/" + imagePost);
			} catch (IOException e) {
				ivPost.setBackgroundResource(R.drawable.no_image_available);
				e.printStackTrace();
			}
			Bitmap bmp = BitmapFactory.decodeStream(istr);
			try {
				if (istr != null) istr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ivPost.setImageBitmap(bmp);
		} else if (imageCategory !=null) {
			InputStream istr = null;
			try {
				AssetManager assetManager = getAssets();
				istr = assetManager.open ("categories_images" + "/" + imageCategory);
			} catch (IOException e) {
				ivPost.setBackgroundResource(R.drawable.no_image_available);
				e.printStackTrace();
			}
			Bitmap bmp = BitmapFactory.decodeStream(istr);
			try {
				if (istr != null) istr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ivPost.setImageBitmap(bmp);
		}  else {
			ivPost.setBackgroundResource(R.drawable.no_image_available);
		}
		
		
		
		//Random message
		c =  db.getRandomPost(Integer.parseInt(categoryId)); 
		// categoryId must parse as an integer. With an empty result the random-post views stay
		// unfilled and get no click listener.
		if(c.getCount()!=0) {
			TextView tvOnePostName = (TextView) findViewById(R.id.tv_one_post_name);
			TextView tvOnePostNote = (TextView) findViewById(R.id.tv_one_post_note);
			TextView tvOnePostDescription = (TextView) findViewById(R.id.tv_one_post_description);

			// Without a name, the trimmed description is used, cut when longer than 19 characters:
			// 25 characters become the first 20 plus " ... ", while 19 are shown whole. Null
			// checks use fixed column positions (1, 3, 8, 11) but values are read by column name,
			// so the query must put those columns at those positions.
			tvOnePostName.setText(
					c.isNull(1) ? 
							(c.getString(c.getColumnIndex("po_description")).trim().length() > 19) ? c.getString(c.getColumnIndex("po_description")).trim().substring(0, 20) + " ... " : c.getString(c.getColumnIndex("po_description")).trim() 
							: c.getString(c.getColumnIndex("po_name")).trim());   
			// Builds "language - category", dropping either part when its column is null.
			tvOnePostDescription.setText((c.isNull(3) ? "" : c.getString(c.getColumnIndex("po_language")) + " - ") 
					+ (c.isNull(11) ? "" : c.getString(c.getColumnIndex("ca_name"))));
			// The note appears only when po_programmed is non-null and not "0".
			if (c.isNull(8) || c.getString(c.getColumnIndex("po_programmed")).equals("0") ) { 
				tvOnePostNote.setText("");
			} else {
				tvOnePostNote.setText(R.string.message_programmed);
			}

			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.test);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PostActivity.this, PostActivity.class);
					// Extras are read from the cursor at click time and use the same keys onCreate
					// reads. Null counts default to "0" so the new screen's parseInt calls get a
					// number, and PostName uses the same truncation as the row label.
					intent.putExtra("PostId", c.isNull(0) ? null : c.getString(c.getColumnIndex("_poid")).trim());
					intent.putExtra("PostName", c.isNull(1) ? 
							(c.getString(c.getColumnIndex("po_description")).trim().length() > 19) ? c.getString(c.getColumnIndex("po_description")).trim().substring(0, 20) + " ... " : c.getString(c.getColumnIndex("po_description")).trim() 
							: c.getString(c.getColumnIndex("po_name")).trim());
					intent.putExtra("PostDescription", c.isNull(2) ? null : c.getString(c.getColumnIndex("po_description")).trim());
					intent.putExtra("PostFavorite", c.isNull(4) ? "0" : c.getString(c.getColumnIndex("po_favorite")).trim());
					intent.putExtra("PostImage", c.isNull(5) ? null : c.getString(c.getColumnIndex("po_image")).trim());
					intent.putExtra("PostShare", c.isNull(7) ? "0" : c.getString(c.getColumnIndex("po_share")).trim());
					intent.putExtra("PostProgrammed", c.isNull(8) ? "0" : c.getString(c.getColumnIndex("po_programmed")).trim());
					intent.putExtra("PostVisits", c.isNull(9) ? "0" : c.getString(c.getColumnIndex("po_visits")).trim());
					intent.putExtra("PostCategoryId", c.isNull(10) ? null : c.getString(c.getColumnIndex("_caid")).trim());
					intent.putExtra("PostCategoryName", c.isNull(11) ? null : c.getString(c.getColumnIndex("ca_name")).trim());
					intent.putExtra("PostCategoryImage", !c.isNull(13) ? c.getString(c.getColumnIndex("ca_image")).trim() : null);
					startActivity(intent);

				}
			});
		}
		
		
		etProgrammed.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Starts from the template on every change so earlier typed text does not
				// accumulate, and clearing the field restores "...". Example: "Happy xxx!" with
				// "friends" typed becomes "Happy friends!", length 14.
				newDescription = description;
				if (charSequence.length() == 0) {
					newDescription = newDescription.replace("xxx", "..."); 
				} else {
					newDescription = newDescription.replace("xxx", charSequence);
				}
				tvDescription.setText(newDescription);
				// The label is rebuilt from the resource because the view text already ends with a
				// number; appending to it would stack the values.
				tvStatLength.setText(getResources().getString(R.string.stats_length)  + " " + newDescription.length());
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		
		
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			} 
		});
		
		
		buttonFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between "0" and "1" and writes to the database on every tap. onRestart
				// also passes the value back in the relaunch intent.
				if (favorite.equals("0")) {
					favorite = "1";
					buttonFavorite.setText(R.string.favorite_remove);
				} else {
					buttonFavorite.setText(R.string.favorite_add);
					favorite = "0";
				}
				db.addOrRemoveFavorites(idPost, favorite);
			} 
		});
		
		
		ivPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the list for this post's category with postsType 1.
				Intent intent = new Intent(PostActivity.this, ListActivity.class);
				intent.putExtra("CategoryId", categoryId); 
				intent.putExtra("CategoryName", categoryName); 
				intent.putExtra("CategoryImage", imageCategory); 
				intent.putExtra("postsType", 1);
				startActivity(intent);
			} 
		});
		
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.post, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean result = true;
		// Returns true for the two handled items and defers any other item to the superclass.
		switch (item.getItemId()) {
		case R.id.action_favori:
			Intent intent = new Intent(PostActivity.this, ListActivity.class);
			// Passes only postsType 2, with no category extras.
			intent.putExtra("postsType", 2);
			startActivity(intent);
			break;
			
		case R.id.action_home:
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	} 

	
	private void share() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, newDescription);
		Intent sendIntent = Intent.createChooser(sharingIntent, getResources().getString(R.string.share_chooser_title));
		startActivity(sendIntent);

		// The count goes up and is stored as soon as the chooser opens, whether or not the user
		// finishes sending. Example: "3" becomes "4".
		share = "" + (Integer.parseInt(share) +1);
		db.addShare(idPost, share);
		tvStatShare.setText(getResources().getString(R.string.stats_share) + " " + share);
	}

	
	
	/**
	 * Shows the interstitial once it loads and then resets the shared counter to 0. A failed load
	 * leaves the counter running, so the next attempt comes at the next multiple of 5.
	 */
	public void ads2() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitiel_id));
	  	AdRequest adRequest = new AdRequest.Builder().build(); 
	    interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					Variables.countAds2 = 0; 
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});   
	}
	
	
	@Override
	protected void onResume() {
		// Reopens the connection closed in onPause so the DAO calls from the listeners run against
		// an open database.
		db.open();
		super.onResume();
	}
	 
	@Override
	protected void onPause() {
		db.closeDatabase();
		super.onPause();
	}
	
	
	
	@Override
	public void onStart() {
		super.onStart();

		// Start the Google Analytics tracker.
		EasyTracker.getInstance(this).activityStart(this);
		
		// The counter is static and shared by every instance of this activity. Every start of any
		// PostActivity counts, so ads load on the 5th, 10th and later starts until a shown ad
		// resets it.
		Variables.countAds2 +=1;
		
		// Show an interstitial every fifth start
		if (Variables.countAds2 % 5 == 0) {
			ads2();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();

		// Stop the Google Analytics tracker.
		EasyTracker.getInstance(this).activityStop(this);
	}
	 
	
	// Relaunch the activity to refresh its content
	@Override
	protected void onRestart() {
		// This finishes and relaunches with the same intent, so onCreate runs again with the same
		// extras, except the share count and favorite state, which carry what this screen saved.
		Intent intent = getIntent();
		intent.putExtra("PostShare", share);
		intent.putExtra("PostFavorite", favorite);
		// finish removes this instance so only the relaunched copy stays, and
		// FLAG_ACTIVITY_NO_ANIMATION hides the swap.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		startActivity(intent);
		super.onRestart();
	}

	
	@Override
	public void onDestroy() {
		// Closes the random-post cursor before its database.
		c.close();
		db.closeDatabase();
		super.onDestroy();
	}
	
}
