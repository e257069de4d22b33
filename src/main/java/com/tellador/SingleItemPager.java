/*
 * Shows one recipe as two swipeable pages, FirstFragment then a SecondFragment. The pages take the
 * recipe from the default SharedPreferences, so a caller must store it there before starting this
 * activity. The comments action passes the stored idRecM on to NewComments as the recipeidNew
 * extra.
 */
package com.tellador;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The stored recipe in two pages, ingredients then preparation; the action bar's item opens
 * NewComments for it.
 */
public class SingleItemPager extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_item_pager);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// getCount is 2, so only positions 0 and 1 are asked for; any position other than
				// 0 gets the preparation page.
				if (position == 0)
					return new FirstFragment();
				return SecondFragment.newInstance("Priprema");
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pager, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.comments) {
			Intent commIntent = new Intent(this, NewComments.class);
			commIntent.putExtra("recipeidNew", PreferenceManager
					.getDefaultSharedPreferences(this).getString("idRecM", ""));
			startActivity(commIntent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
