/*
 * Shows the other apps in a list. onCreate fills the layout, then gives the list an
 * AdapterListApps built from two string resource arrays and a local drawable array that are
 * matched by index.
 */
package com.braralio.happynewyear.messages.wishes2017;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.braralio.happynewyear.messages.wishes2017.adapters.AdapterListApps;

/**
 * Lists the other apps: titles, descriptions and images are parallel arrays of one length.
 */
public class OtherAppsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_apps);

		// Only two images are listed here, while titles and descriptions come from resources, so
		// adding an app to those arrays also needs a drawable added here.
		int[] images = {R.drawable.app_christmas, R.drawable.app_birthday};
		ListView list = (ListView) findViewById(R.id.list_apps);
		list.setAdapter(new AdapterListApps(this,
				getResources().getStringArray(R.array.apps_titles),
				getResources().getStringArray(R.array.apps_descriptions), images));
	}
}
