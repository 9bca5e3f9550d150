/*
 * Checks the password reset screen. Empty and malformed emails turn the border red with a toast. A
 * registered email gets its reset mail and leads to log-in 1.5 s after the 3 s wait, and an
 * unknown one only toasts. Each call to reset() builds a fresh screen.
 */
package com.raldera.ahsaung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordResetActivityTest extends AppTest {
	
	/** Types the email and taps Reset Password. */
	private PasswordResetActivity reset(String email) {
		PasswordResetActivity activity = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
		type(activity, R.id.edittext1, email);
		activity.findViewById(R.id.resetpw_linear).performClick();
		return activity;
	}
	
	@Test
	public void checksEmptyThenPattern() {
		View email = reset("").findViewById(R.id.email);
		assertEquals(0xFFFF0000, border(email));
		assertEquals(EMPTY_EMAIL, ShadowToast.getTextOfLatestToast());
		
		for (String bad : new String[] {"someone@mail", "someone.com"}) {
			email = reset(bad).findViewById(R.id.email);
			assertEquals(0xFFFF0000, border(email));
			assertEquals(BAD_EMAIL, ShadowToast.getTextOfLatestToast());
		}
	}
	
	@Test
	public void registeredEmailIsSentThenLogIn() throws Exception {
		FirebaseAuth.getInstance().createUserWithEmailAndPassword("reset@mail.org", "secret");
		PasswordResetActivity activity = reset("reset@mail.org");
		assertTrue(dialog().isShowing());
		waitPast(3000);
		// After the 3 s wait the border is black and the toast names the address, but nothing has
		// started yet.
		assertEquals(0xFF000000, border(activity.findViewById(R.id.email)));
		assertEquals("Reset password sent to reset@mail.org", ShadowToast.getTextOfLatestToast());
		assertNull(next(activity));
		// A further 1.5 s delay then opens log-in and finishes this screen.
		waitPast(1500);
		assertEquals(LogInActivity.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void unknownEmailFails() throws Exception {
		PasswordResetActivity activity = reset("nobody@mail.com");
		waitPast(3000);
		// The stub fails sendPasswordResetEmail for an unregistered address, so the screen only
		// toasts and opens nothing later.
		assertEquals("Pls, check your E-Mail! Thanks.", ShadowToast.getTextOfLatestToast());
		waitPast(1500);
		assertNull(next(activity));
	}
}
