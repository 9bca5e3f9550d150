package com.raldera.ahsaung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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
	
	/** Runs what waits on the main thread, animations included. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
	
	/** The latest dialog shown, progress dialogs included. */
	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}
	
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
