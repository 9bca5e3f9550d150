package com.raldera.ahsaung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the screens' tests share: a signed-out start and the code's Timer delays. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	
	static final String EMPTY_EMAIL = "E-Mail \u103b\u1016\u100a\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u101b\u1014\u1039\u200b";
	static final String BAD_EMAIL = "E-Mail \u1000\u102d\u102f\u1019\u103d\u1014\u1039\u200b\u1000\u1014\u1039\u200b\u1005\u103c\u102c \u103b\u1016\u100a\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u101b\u1014\u1039\u200b";
	static final String EMPTY_PASSWORD = "Password \u200b\u1031\u101b\u1038\u101b\u1014\u1039\u200b";
	
	@Before
	public void signedOut() {
		FirebaseAuth.getInstance().signOut();
		FirebaseUser.setMailError(null);
	}
	
	/** Registers an account with the sign-in stand-in and leaves nobody signed in. */
	static void account(String email, boolean verified) {
		FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret");
		if (verified) {
			FirebaseAuth.getInstance().getCurrentUser().markEmailVerified();
		}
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
	
	/** The latest dialog is the "Error!" dialog with this text, and nobody is signed in. */
	static void errorShownSignedOut(String text) {
		assertEquals("Error!", shadowOf(dialog()).getTitle().toString());
		assertEquals(text, message(dialog()));
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
	}
	
	/** The colour of a field's border. */
	static int border(View field) {
		return shadowOf((GradientDrawable) field.getBackground()).getStrokeColor();
	}
	
	/**
	 * Taps a form's button as each check fails in turn (empty email, text that is no email address,
	 * empty password): the failing field turns red and a toast says why; a passing one turns black.
	 */
	static void checkInOrder(Activity activity, int button) {
		View email = activity.findViewById(R.id.email);
		View password = activity.findViewById(R.id.password);
		activity.findViewById(button).performClick();
		assertEquals(0xFFFF0000, border(email));
		assertEquals(EMPTY_EMAIL, ShadowToast.getTextOfLatestToast());
		
		for (String bad : new String[] {"someone@mail", "someone.com"}) {
			type(activity, R.id.email_edittext, bad);
			activity.findViewById(button).performClick();
			assertEquals(0xFFFF0000, border(email));
			assertEquals(BAD_EMAIL, ShadowToast.getTextOfLatestToast());
		}
		
		type(activity, R.id.email_edittext, "someone@mail.org");
		activity.findViewById(button).performClick();
		assertEquals(0xFF000000, border(email));
		assertEquals(0xFFFF0000, border(password));
		assertEquals(EMPTY_PASSWORD, ShadowToast.getTextOfLatestToast());
	}
	
	static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}
	
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
