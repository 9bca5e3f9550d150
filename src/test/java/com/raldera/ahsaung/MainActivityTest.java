/*
 * Drives the township list screen under Robolectric: the 3 s splash, the 31-row list and its
 * tap-through to AhSaungListActivity. It also covers the add buttons, which go to log-in or owners
 * by sign-in state, the drawer's feedback, share and sign-out items, and the back-press exit
 * dialog. Waiting tests use the AppTest helpers, which sleep past each Timer delay in real time
 * and then idle the main looper. The drawer's slide is stepped by hand because nothing is drawn.
 */
package com.raldera.ahsaung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	private DrawerLayout openDrawer(MainActivity activity) {
		DrawerLayout drawer = activity.findViewById(R.id._drawer);
		// Passing false skips the opening animation, so the drawer is open at once.
		drawer.openDrawer(GravityCompat.START, false);
		return drawer;
	}
	
	/** Runs the drawer's slide, which nothing draws here, to its end. */
	private static boolean closed(DrawerLayout drawer) {
		// 60 frames of 16 ms give about one second of slide. computeScroll advances the drawer's
		// settle each frame, because no draw pass calls it here.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		return !drawer.isDrawerOpen(GravityCompat.START);
	}
	
	@Test
	public void splashEndsAfterThreeSeconds() throws Exception {
		MainActivity activity = start();
		// Before the delay only the cover shows, and the toolbar stays hidden until the splash
		// ends.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cover).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id._toolbar).getVisibility());
		waitPast(3000);
		assertEquals(View.GONE, activity.findViewById(R.id.cover).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id._toolbar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id._fab).getVisibility());
	}
	
	@Test
	public void listShowsEachTownshipWhiteOnRoundedDarkRow() {
		ListView list = start().findViewById(R.id.listview);
		// Each of the 31 rows is built fresh, with a null convertView, and checked for text,
		// colour and a 15 px corner radius.
		assertEquals(31, list.getAdapter().getCount());
		for (int position = 0; position < 31; position++) {
			View row = list.getAdapter().getView(position, null, list);
			TextView text = row.findViewById(R.id.textview);
			assertEquals(township(list, position), text.getText().toString());
			assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
			GradientDrawable background = (GradientDrawable) row.findViewById(R.id.linear).getBackground();
			assertEquals(0xFF40415A, background.getColor().getDefaultColor());
			assertEquals(15, background.getCornerRadius(), 0);
		}
	}
	
	private static String township(ListView list, int position) {
		// Each adapter item is a HashMap keyed by "township". A missing key would make toString
		// throw a NullPointerException.
		return ((HashMap<?, ?>) list.getAdapter().getItem(position)).get("township").toString();
	}
	
	@Test
	public void townshipTapOpensItsListAfterDownloadDialog() throws Exception {
		MainActivity activity = start();
		ListView list = activity.findViewById(R.id.listview);
		// Taps the first, middle and last of the 31 rows: 0, 15 and 30.
		for (int position : new int[] {0, 15, 30}) {
			list.performItemClick(null, position, position);
			assertEquals("Downloading Data ... ", message(dialog()));
			waitPast(3000);
			// The download dialog must be gone by the time the township list is started.
			assertFalse(dialog().isShowing());
			Intent intent = next(activity);
			assertEquals(AhSaungListActivity.class.getName(), intent.getComponent().getClassName());
			// The tapped township's name travels in the "tsp" extra and becomes the title of the
			// next page.
			assertEquals(township(list, position), intent.getStringExtra("tsp"));
			AhSaungListActivity page = Robolectric.buildActivity(AhSaungListActivity.class, intent).setup().get();
			assertEquals(township(list, position), ((TextView) page.findViewById(R.id.township)).getText().toString());
		}
		
		// A screen destroyed during the wait, as on rotation, opens nothing afterwards.
		ActivityController<MainActivity> destroyed = Robolectric.buildActivity(MainActivity.class).setup();
		((ListView) destroyed.get().findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Destroyed before the Timer fires, so next() on this screen must stay null after the
		// wait.
		destroyed.pause().stop().destroy();
		waitPast(3000);
		assertNull(next(destroyed.get()));
	}
	
	@Test
	public void addButtonsGoToLogInOrOwners() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id._fab).performClick();
		assertEquals("Checking connection!", message(dialog()));
		waitPast(3000);
		// Nobody is signed in yet, so the button leads to log-in after the 3 s connection check.
		assertEquals(LogInActivity.class.getName(), next(activity).getComponent().getClassName());
		
		// The stub signs the new account in at creation, so the drawer's add item should now lead
		// to owners.
		FirebaseAuth.getInstance().createUserWithEmailAndPassword("owner1@mail.com", "secret");
		DrawerLayout drawer = openDrawer(activity);
		activity.findViewById(R.id.add_new).performClick();
		assertEquals("Checking connection!", message(dialog()));
		// The drawer must finish closing during the connection dialog, before the delay ends.
		assertTrue(closed(drawer));
		waitPast(3000);
		assertEquals(OwnersActivity.class.getName(), next(activity).getComponent().getClassName());
	}
	
	@Test
	public void drawerHeaderShowsSignedInEmail() {
		// The user is made before the screen starts, so the header reads that user at creation.
		FirebaseAuth.getInstance().createUserWithEmailAndPassword("owner2@mail.com", "secret");
		TextView header = start().findViewById(R.id.textview2);
		assertEquals("owner2@mail.com", header.getText().toString());
	}
	
	@Test
	public void feedbackAndShareSendIntentsAndCloseDrawer() {
		MainActivity activity = start();
		DrawerLayout drawer = openDrawer(activity);
		activity.findViewById(R.id.feedback).performClick();
		assertTrue(closed(drawer));
		Intent mail = next(activity);
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		// Feedback must be a mailto: VIEW intent that carries a subject parameter.
		assertTrue(mail.getDataString().startsWith("mailto:") && mail.getDataString().contains("subject="));
		
		openDrawer(activity);
		activity.findViewById(R.id.share).performClick();
		assertTrue(closed(drawer));
		// Share wraps a text/plain SEND intent, with both text and subject, in a chooser titled
		// "Share using".
		Intent chooser = next(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.hasExtra(Intent.EXTRA_TEXT) && share.hasExtra(Intent.EXTRA_SUBJECT));
	}
	
	@Test
	public void signOutSignedInAndNot() throws Exception {
		MainActivity activity = start();
		activity.findViewById(R.id.signout_linear_out).performClick();
		// With nobody signed in, sign-out only toasts.
		assertEquals("No Logged In account.. Log In Now!", ShadowToast.getTextOfLatestToast());
		
		FirebaseAuth.getInstance().createUserWithEmailAndPassword("owner3@mail.com", "secret");
		// A fresh screen is built after signing in, so it starts with that user.
		activity = start();
		activity.findViewById(R.id.signout_linear_out).performClick();
		// Signing out is immediate. The header changes to "No User!" only after the 3 s "Wait a
		// Sec" dialog.
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
		assertEquals("Wait a Sec ... ", message(dialog()));
		waitPast(3000);
		assertEquals("No User!", ((TextView) activity.findViewById(R.id.textview2)).getText().toString());
	}
	
	@Test
	public void exitDialogButtons() {
		MainActivity activity = start();
		activity.onBackPressed();
		AlertDialog exit = dialog();
		assertEquals("Exit?", shadowOf(exit).getTitle().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Negative closes the exit dialog and keeps the screen: no intent is started and the
		// activity is not finishing.
		assertNull(next(activity));
		assertFalse(activity.isFinishing());
		
		Toolbar toolbar = activity.findViewById(R.id._toolbar);
		// Taps every ImageButton in the toolbar. A dialog other than the exit one must then show,
		// and its neutral button opens a VIEW intent aimed at the com.android.vending package.
		for (int child = 0; child < toolbar.getChildCount(); child++) {
			if (toolbar.getChildAt(child) instanceof ImageButton) {
				toolbar.getChildAt(child).performClick();
			}
		}
		assertTrue(dialog() != exit && dialog().isShowing());
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		Intent rate = next(activity);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("com.android.vending", rate.getPackage());
		
		activity.onBackPressed();
		// Positive on the exit dialog finishes the activity.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
