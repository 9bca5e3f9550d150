/*
 * Tests the sign-up screen in several parts. It checks the same ordered field checks as log-in and
 * the terms dialog raised when the box is unticked. It also checks the outcomes of the 5 s delayed
 * sign-up: success, a taken email and a failing verification mail. AppTest clears
 * FirebaseUser.setMailError before each test, so only the test that sets it sees the mail fail.
 */
package com.raldera.ahsaung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivityTest extends AppTest {
	
	private SignUpActivity start() {
		return Robolectric.buildActivity(SignUpActivity.class).setup().get();
	}
	
	/** Fills the form with the terms ticked, taps Sign Up and lets the 5 s delay and the request pass. */
	private SignUpActivity signUp(String email) throws Exception {
		SignUpActivity activity = start();
		type(activity, R.id.email_edittext, email);
		type(activity, R.id.password_edittext, "secret");
		((CheckBox) activity.findViewById(R.id.tou_checkbox)).setChecked(true);
		activity.findViewById(R.id.signup_linear).performClick();
		assertTrue(dialog().isShowing());
		waitPast(5000);
		return activity;
	}
	
	@Test
	public void checksRunInOrder() {
		checkInOrder(start(), R.id.signup_linear);
	}
	
	@Test
	public void untickedTermsAskEachButton() {
		SignUpActivity activity = start();
		CheckBox terms = activity.findViewById(R.id.tou_checkbox);
		type(activity, R.id.email_edittext, "someone@mail.com");
		type(activity, R.id.password_edittext, "secret");
		// Agree ticks the box, Don't Agree unticks it, Cancel leaves it as it is.
		int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
		// The box is set while the dialog is open so each button's effect shows. Agree turns
		// unticked into ticked, Don't Agree turns ticked into unticked, and Cancel leaves it
		// ticked.
		boolean[] tickedWhileAsked = {false, true, true};
		boolean[] tickedAfter = {true, false, true};
		for (int press = 0; press < buttons.length; press++) {
			// Unticked before every tap so the terms dialog shows each time.
			terms.setChecked(false);
			activity.findViewById(R.id.signup_linear).performClick();
			AlertDialog ask = dialog();
			assertEquals("Not agree?", shadowOf(ask).getTitle().toString());
			terms.setChecked(tickedWhileAsked[press]);
			ask.getButton(buttons[press]).performClick();
			idle();
			assertEquals(tickedAfter[press], terms.isChecked());
		}
	}
	
	@Test
	public void newAccountIsCreatedThenLogIn() throws Exception {
		SignUpActivity activity = signUp("new@mail.com");
		// A successful sign-up leaves the new account signed in until the dialog's positive button
		// is tapped.
		assertEquals("new@mail.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
		AlertDialog created = dialog();
		// The success dialog cannot be dismissed by back or an outside tap.
		assertFalse(shadowOf(created).isCancelable());
		created.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Positive must sign out, open log-in and finish this screen.
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
		assertEquals(LogInActivity.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void registeredEmailShowsTheError() throws Exception {
		// Already registered, so creating it again fails with the stub's duplicate text.
		account("taken@mail.com", false);
		signUp("taken@mail.com");
		errorShownSignedOut("This email is already registered.");
	}
	
	@Test
	public void failedVerificationMailShowsTheError() throws Exception {
		// The account is created but its verification mail fails. The test expects nobody signed
		// in and the mail error shown in the Error! dialog.
		FirebaseUser.setMailError("Too many requests.");
		signUp("nomail@mail.com");
		errorShownSignedOut("Too many requests.");
	}
	
	@Test
	public void linksOpenLogInAndPolicies() {
		SignUpActivity activity = start();
		activity.findViewById(R.id.tou2_pp).performClick();
		Intent privacy = next(activity);
		// Both policy links are VIEW intents with fixed addresses. The log-in link then replaces
		// the screen.
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("https://policy.example/privacy-policy", privacy.getDataString());
		activity.findViewById(R.id.tou4_tou).performClick();
		assertEquals("https://policy.example/terms-of-use", next(activity).getDataString());
		
		activity.findViewById(R.id.login_text).performClick();
		assertEquals(LogInActivity.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
