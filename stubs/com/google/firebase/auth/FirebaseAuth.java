package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

/**
 * Stand-in for the Firebase Authentication sign-in service. Accounts live in memory for the life
 * of the process; every call answers at once with a completed Task.
 */
public class FirebaseAuth {
	
	private static final FirebaseAuth instance = new FirebaseAuth();
	
	private final HashMap<String, FirebaseUser> accounts = new HashMap<>();
	private FirebaseUser currentUser;
	
	public static FirebaseAuth getInstance() {
		return instance;
	}
	
	public FirebaseUser getCurrentUser() {
		return currentUser;
	}
	
	public void signOut() {
		currentUser = null;
	}
	
	/**
	 * Passwords of any length are accepted in this stub, unlike Firebase, which fails passwords
	 * under six characters with FirebaseAuthWeakPasswordException.
	 */
	public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
		if (accounts.containsKey(email)) {
			return Tasks.forException(new Exception("This email is already registered."));
		}
		currentUser = new FirebaseUser(email, password);
		accounts.put(email, currentUser);
		return Tasks.forResult(new AuthResult());
	}
	
	public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
		FirebaseUser user = accounts.get(email);
		if (user == null) {
			return Tasks.forException(new Exception("No account has this email."));
		}
		if (!user.password.equals(password)) {
			return Tasks.forException(new Exception("The password is wrong."));
		}
		currentUser = user;
		return Tasks.forResult(new AuthResult());
	}
	
	public Task<Void> sendPasswordResetEmail(String email) {
		if (!accounts.containsKey(email)) {
			return Tasks.forException(new Exception("No account has this email."));
		}
		return Tasks.forResult(null);
	}
}
