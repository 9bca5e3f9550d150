/*
 * Shows the signed-in user's email on the owners layout. onCreate inflates the layout, binds the
 * TextView and then fills it, in that order.
 */
package com.raldera.ahsaung;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

/**
 * The owners' screen, opened for a signed-in user. It shows that owner's email.
 */
public class OwnersActivity extends AppCompatActivity {
	
	private TextView owner_email;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.owners);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		owner_email = (TextView) findViewById(R.id.owner_email);
	}
	
	private void initializeLogic() {
		// With nobody signed in, the field keeps its layout text and the screen still opens.
		if (FirebaseAuth.getInstance().getCurrentUser() != null) {
			owner_email.setText(FirebaseAuth.getInstance().getCurrentUser().getEmail());
		}
	}
}
