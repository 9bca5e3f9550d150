package com.raldera.ahsaung;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
	
	@Test
	public void splashEndsAfterThreeSeconds() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cover).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id._toolbar).getVisibility());
		waitPast(3000);
		assertEquals(View.GONE, activity.findViewById(R.id.cover).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id._toolbar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id._fab).getVisibility());
	}
}
