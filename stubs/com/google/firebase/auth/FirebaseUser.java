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
	
	/** No mail leaves this machine; the request always succeeds. */
	public Task<Void> sendEmailVerification() {
		return Tasks.forResult(null);
	}
	
	/** What following the mailed link does, outside the app; only tests call it. */
	public void markEmailVerified() {
		emailVerified = true;
	}
}
