package com.raldera.ahsaung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the screens' tests share: a signed-out start and the code's Timer delays. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	
	@Before
	public void signedOut() {
		FirebaseAuth.getInstance().signOut();
	}
	
	/** Lets a Timer delay of ms pass, then runs what it posted to the main thread. */
	static void waitPast(long ms) throws InterruptedException {
		Thread.sleep(ms + 300);
		idle();
	}
	
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
