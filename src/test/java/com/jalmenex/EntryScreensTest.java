package com.jalmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmenex.constants.SessionValues;
import com.jalmenex.scaffoldingapp.R;
import com.jalmenex.scaffoldingapp.ViewProjectsActivity;

import org.junit.Test;

public class EntryScreensTest extends AppTest {

	@Test
	public void projectsListTheSeededProjectsWithImages() {
		ViewProjectsActivity screen = open(ViewProjectsActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Harbour Tower", ((TextView) row.findViewById(R.id.tvLabel)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.imgView)).getDrawable());
	}

	@Test
	public void loginChecksThePassword() {
		assertNull(login("sitesup", "wrong"));
		assertEquals("Incorrect username or password please try again.", toast());
		assertNotNull(login("sitesup", "site123"));
		assertEquals("SITESUP", SessionValues.Role);
	}
}
