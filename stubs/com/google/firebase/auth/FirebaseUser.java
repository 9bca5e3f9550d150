package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for a Firebase Authentication account, kept in memory by the FirebaseAuth stand-in.
 */
public class FirebaseUser {
	
	private final String email;
	final String password;
	private boolean emailVerified = false;
	private static String mailError;
	
	FirebaseUser(String email, String password) {
		this.email = email;
		this.password = password;
	}
	
	public String getEmail() {
		return email;
	}
	
	public boolean isEmailVerified() {
		return emailVerified;
	}
	
	/** No mail leaves this machine; the request succeeds unless a test has set a mail error. */
	public Task<Void> sendEmailVerification() {
		if (mailError != null) {
			return Tasks.forException(new Exception(mailError));
		}
		return Tasks.forResult(null);
	}
	
	/** Makes later mail requests fail with this text, as a network or quota error would; null lets them succeed. Only tests call it. */
	public static void setMailError(String message) {
		mailError = message;
	}
	
	/** What following the mailed link does, outside the app; only tests call it. */
	public void markEmailVerified() {
		emailVerified = true;
	}
}
