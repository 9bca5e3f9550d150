/*
 * Drives the log-in screen under Robolectric against the in-memory FirebaseAuth accounts. Each
 * test builds a fresh screen, types into the form and taps Log In. It then waits past the 3 s
 * Timer delay before checking the dialog, toast or next started activity. AppTest signs everybody
 * out before each test, and each test uses its own email address.
 */
package com.raldera.ahsaung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LogInActivityTest extends AppTest {
	
	/**
	 * The text of the toast left by the verify dialog's negative button, compared as raw code
	 * points.
	 */
	private static final String VERIFY_SENT = "\u1015\u102d\u102f\u1094\u107f\u1015\u102e\u1038\u1015\u102b\u107f\u1015\u102e!";
	
	private LogInActivity start() {
		return Robolectric.buildActivity(LogInActivity.class).setup().get();
	}
	
	/** Fills the form, taps Log In and lets the 3 s delay and the sign-in pass. */
	private LogInActivity logIn(String email, String password) throws Exception {
		LogInActivity activity = start();
		type(activity, R.id.email_edittext, email);
		type(activity, R.id.password_edittext, password);
		activity.findViewById(R.id.login_linear).performClick();
		// The progress dialog must be up before the wait. waitPast(3000) then sleeps 3.3 s in real
		// time and idles the looper, so the result the Timer posted runs.
		assertTrue(dialog().isShowing());
		waitPast(3000);
		return activity;
	}
	
	@Test
	public void connectedShowsTheForm() {
		LogInActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.all).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.connection).getVisibility());
		assertEquals("Connected!", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void checksRunInOrder() throws Exception {
		LogInActivity activity = start();
		// After the three failing checks the password is still empty, so the next tap is the first
		// to pass every check.
		checkInOrder(activity, R.id.login_linear);
		
		type(activity, R.id.password_edittext, "secret");
		activity.findViewById(R.id.login_linear).performClick();
		assertEquals(0xFF000000, border(activity.findViewById(R.id.password)));
		assertTrue(dialog().isShowing());
		waitPast(3000);
		assertEquals("No account has this email.", message(dialog()));
	}
	
	@Test
	public void verifiedAccountReachesOwners() throws Exception {
		account("verified@mail.com", true);
		LogInActivity activity = logIn("verified@mail.com", "secret");
		Intent owners = next(activity);
		assertEquals(OwnersActivity.class.getName(), owners.getComponent().getClassName());
		// A verified log-in must start OwnersActivity and finish this screen.
		assertTrue(activity.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Log In"));
		// Built from the captured intent while the user is still signed in, so the page can show
		// that user's email.
		OwnersActivity page = Robolectric.buildActivity(OwnersActivity.class, owners).setup().get();
		assertEquals("verified@mail.com", ((TextView) page.findViewById(R.id.owner_email)).getText().toString());
	}
	
	@Test
	public void unverifiedAccountGetsTheVerifyDialog() throws Exception {
		account("unverified@mail.com", false);
		logIn("unverified@mail.com", "secret");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Each button of the verify dialog must leave nobody signed in; here the positive one is
		// tapped.
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
		
		// A second log-in on the same account, this time tapping the negative button. The test
		// expects a toast, nobody signed in and no new screen.
		LogInActivity activity = logIn("unverified@mail.com", "secret");
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(VERIFY_SENT, ShadowToast.getTextOfLatestToast());
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
		assertNull(next(activity));
		
		// A later failed log-in on the same screen gets the plain error dialog, without the resend button.
		type(activity, R.id.password_edittext, "guess");
		activity.findViewById(R.id.login_linear).performClick();
		waitPast(3000);
		assertEquals("Error!", shadowOf(dialog()).getTitle().toString());
		// The resend button must be hidden, and the plain error dialog must be cancellable.
		assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertTrue(shadowOf(dialog()).isCancelable());
	}
	
	@Test
	public void wrongPasswordShowsTheError() throws Exception {
		account("wrong@mail.com", true);
		logIn("wrong@mail.com", "guess");
		errorShownSignedOut("The password is wrong.");
	}
	
	@Test
	public void linksOpenResetAndSignUp() {
		LogInActivity activity = start();
		activity.findViewById(R.id.pw_reset).performClick();
		assertEquals(PasswordResetActivity.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		
		// Each link finishes its screen, so the second link needs a fresh one.
		activity = start();
		activity.findViewById(R.id.sign_up_text).performClick();
		assertEquals(SignUpActivity.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
