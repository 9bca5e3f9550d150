/*
 * Runs the sign-up screen: it checks the e-mail and password fields, outlines a bad field in red,
 * and requires the terms checkbox before it will create an account with Firebase Authentication. A
 * valid tap shows a progress dialog and schedules a task on the shared Timer. After five seconds
 * that task reads the fields on the UI thread and starts account creation.
 * CreateUserCompleteListener then sends a verification e-mail, and the confirmation dialog's OK
 * signs out and moves to LogInActivity. The dialog builders and the two intents are fields reused
 * across taps, so whatever one use sets stays for the next.
 */
package com.raldera.ahsaung;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SignUpActivity extends AppCompatActivity {
	
	/**
	 * Single timer for the activity; it only runs the delayed sign-up task and is cancelled in
	 * onDestroy, after which java.util.Timer rejects further schedule calls with
	 * IllegalStateException.
	 */
	private Timer timer = new Timer();
	
	/**
	 * Set to true once account creation finishes, whether it succeeded or failed.
	 */
	private boolean authCompleted = false;
	private HashMap<String, Object> V_User_Name = new HashMap<>();
	
	/**
	 * Holds the most recently scheduled sign-up task; each valid tap replaces the reference with a
	 * new task.
	 */
	private TimerTask signUpTask;
	
	/**
	 * Shared by the log-in link and the post-verification OK button; both only set its target
	 * class before starting it.
	 */
	private Intent loginIntent = new Intent();
	/**
	 * Shared by the privacy and terms links; each tap overwrites its action and data before
	 * starting it.
	 */
	private Intent policyIntent = new Intent();
	private FirebaseAuth auth;
	/**
	 * Attached to the task returned by createUserWithEmailAndPassword, with this activity as the
	 * listener scope.
	 */
	private OnCompleteListener<AuthResult> createUserListener;
	private OnCompleteListener<AuthResult> signInListener;
	private OnCompleteListener<Void> resetPasswordListener;
	/**
	 * Reused for the error and verification dialogs; settings such as setCancelable(false) from
	 * one dialog persist into the next one built from it.
	 */
	private AlertDialog.Builder dialogBuilder;
	/**
	 * Only used for the dialog shown when the terms checkbox is unticked.
	 */
	private AlertDialog.Builder termsDialogBuilder;
	private LinearLayout linear;
	private LinearLayout admob_banner;
	private LinearLayout all_linear;
	private LinearLayout email;
	private LinearLayout password;
	private LinearLayout signup_linear_out;
	private ImageView img_email;
	private EditText email_edittext;
	private ImageView img_password;
	private EditText password_edittext;
	private LinearLayout terms_of_use_linear;
	private LinearLayout signup_linear;
	private TextView sin_up_text;
	private ImageView img_signup;
	private TextView login_text;
	private CheckBox tou_checkbox;
	private TextView tou1;
	private TextView tou2_pp;
	private TextView tou3;
	private TextView tou4_tou;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.sign_up);
		// Views must be bound in initialize before initializeLogic styles them; in the other order
		// the fields would still be null.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear = (LinearLayout) findViewById(R.id.linear);
		admob_banner = (LinearLayout) findViewById(R.id.admob_banner);
		all_linear = (LinearLayout) findViewById(R.id.all_linear);
		email = (LinearLayout) findViewById(R.id.email);
		password = (LinearLayout) findViewById(R.id.password);
		signup_linear_out = (LinearLayout) findViewById(R.id.signup_linear_out);
		terms_of_use_linear = (LinearLayout) findViewById(R.id.terms_of_use_linear);
		img_email = (ImageView) findViewById(R.id.img_email);
		email_edittext = (EditText) findViewById(R.id.email_edittext);
		img_password = (ImageView) findViewById(R.id.img_password);
		password_edittext = (EditText) findViewById(R.id.password_edittext);
		signup_linear = (LinearLayout) findViewById(R.id.signup_linear);
		login_text = (TextView) findViewById(R.id.login_text);
		img_signup = (ImageView) findViewById(R.id.img_signup);
		sin_up_text = (TextView) findViewById(R.id.sin_up_text);
		tou_checkbox = (CheckBox) findViewById(R.id.tou_checkbox);
		tou1 = (TextView) findViewById(R.id.tou1);
		tou2_pp = (TextView) findViewById(R.id.tou2_pp);
		tou3 = (TextView) findViewById(R.id.tou3);
		tou4_tou = (TextView) findViewById(R.id.tou4_tou);
		// Account creation goes through this instance, while the completion listeners call
		// FirebaseAuth.getInstance() again for the current user and sign-out.
		auth = FirebaseAuth.getInstance();
		dialogBuilder = new AlertDialog.Builder(this);
		termsDialogBuilder = new AlertDialog.Builder(this);
		
		// Each clickable view gets its own inner listener class, which reaches the activity's
		// fields directly.
		signup_linear.setOnClickListener(new SignUpClickListener());
		login_text.setOnClickListener(new LogInClickListener());
		tou2_pp.setOnClickListener(new PrivacyPolicyClickListener());
		tou4_tou.setOnClickListener(new TermsClickListener());
		
		// These listeners are built once here and reused for every request, so they carry no
		// per-request state.
		createUserListener = new CreateUserCompleteListener();
		signInListener = new SignInCompleteListener();
		resetPasswordListener = new ResetPasswordCompleteListener();
	}
	
	private void initializeLogic() {
		// Window flags and the navigation bar colour are applied only on releases newer than
		// KitKat (API 19).
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setNavigationBarColor(Color.parseColor("#000000"));
		}
		// Normal field style: white fill, 2-pixel black outline, radius 15, elevation 10.
		// SignUpClickListener rebuilds the same drawable with a red or black stroke to flag or
		// clear a field, so a change to this style must be repeated there.
		android.graphics.drawable.GradientDrawable email_GD = new android.graphics.drawable.GradientDrawable();
		email_GD.setColor(android.graphics.Color.WHITE);
		email_GD.setStroke(2, Color.BLACK);
		email_GD.setCornerRadius(15);
		email.setBackground(email_GD);
		email.setElevation(10);
		android.graphics.drawable.GradientDrawable password_GD = new android.graphics.drawable.GradientDrawable();
		password_GD.setColor(android.graphics.Color.WHITE);
		password_GD.setStroke(2, Color.BLACK);
		password_GD.setCornerRadius(15);
		password.setBackground(password_GD);
		password.setElevation(10);
		android.graphics.drawable.GradientDrawable password_GD_2 = new android.graphics.drawable.GradientDrawable();
		password_GD_2.setColor(android.graphics.Color.WHITE);
		password_GD_2.setStroke(2, Color.BLACK);
		password_GD_2.setCornerRadius(15);
		password.setBackground(password_GD_2);
		password.setElevation(10);
		// Fill and outline share one colour, and the larger radius of 45 rounds the sign-up
		// button's ends.
		android.graphics.drawable.GradientDrawable signup_GD = new android.graphics.drawable.GradientDrawable();
		signup_GD.setColor(Color.parseColor("#ff24A5F5"));
		signup_GD.setStroke(2, Color.parseColor("#ff24A5F5"));
		signup_GD.setCornerRadius(45);
		signup_linear.setBackground(signup_GD);
		signup_linear.setElevation(10);
		// The banner container takes no space on this screen.
		admob_banner.setVisibility(View.GONE);
		// Typeface.createFromAsset throws a RuntimeException if the font file is absent from the
		// assets folder, which would stop onCreate.
		login_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Delayed tasks still pending would run against a screen that is gone.
		timer.cancel();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not hold a reference to this activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// getLocationInWindow fills index 0 with x and index 1 with y, both relative to the window
		// rather than the screen.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both ends are inclusive: for min 3 and max 5, nextInt(3) gives 0 to 2, and adding 3
		// gives 3 to 5. A max below min makes the bound non-positive, and nextInt then throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The array can hold false entries for positions that were unchecked, so only entries with
		// a true value are copied; entries {1:true, 4:false, 6:true} give [1.0, 6.0].
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current density; at density 2.0, getDip(16) returns 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	public class SignUpClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			// Only an exactly empty string is caught here; whitespace-only input passes this check
			// and is rejected by the e-mail pattern below.
			if (email_edittext.getText().toString().equals("")) {
				android.graphics.drawable.GradientDrawable email_GD = new android.graphics.drawable.GradientDrawable();
				email_GD.setColor(android.graphics.Color.WHITE);
				email_GD.setStroke(2, Color.RED);
				email_GD.setCornerRadius(15);
				email.setBackground(email_GD);
				email.setElevation(10);
				SketchwareUtil.showMessage(getApplicationContext(), "E-Mail \u103b\u1016\u100a\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u101b\u1014\u1039\u200b");
			}
			else {
				android.graphics.drawable.GradientDrawable email_GD = new android.graphics.drawable.GradientDrawable();
				email_GD.setColor(android.graphics.Color.WHITE);
				email_GD.setStroke(2, Color.BLACK);
				email_GD.setCornerRadius(15);
				email.setBackground(email_GD);
				email.setElevation(10);
				// Patterns.EMAIL_ADDRESS has to match the whole text, so trailing spaces or extra
				// words send input to the red-outline branch.
				if (android.util.Patterns.EMAIL_ADDRESS.matcher(email_edittext.getText().toString()).matches()) {
					android.graphics.drawable.GradientDrawable email_GD_2 = new android.graphics.drawable.GradientDrawable();
					email_GD_2.setColor(android.graphics.Color.WHITE);
					email_GD_2.setStroke(2, Color.BLACK);
					email_GD_2.setCornerRadius(15);
					email.setBackground(email_GD_2);
					email.setElevation(10);
					// Emptiness is the only password check in this class; a password Firebase
					// refuses comes back as a failed task and is shown in the error dialog.
					if (password_edittext.getText().toString().equals("")) {
						android.graphics.drawable.GradientDrawable password_GD = new android.graphics.drawable.GradientDrawable();
						password_GD.setColor(android.graphics.Color.WHITE);
						password_GD.setStroke(2, Color.RED);
						password_GD.setCornerRadius(15);
						password.setBackground(password_GD);
						password.setElevation(10);
						SketchwareUtil.showMessage(getApplicationContext(), "Password \u200b\u1031\u101b\u1038\u101b\u1014\u1039\u200b");
					}
					else {
						android.graphics.drawable.GradientDrawable password_GD = new android.graphics.drawable.GradientDrawable();
						password_GD.setColor(android.graphics.Color.WHITE);
						password_GD.setStroke(2, Color.BLACK);
						password_GD.setCornerRadius(15);
						password.setBackground(password_GD);
						password.setElevation(10);
						if (tou_checkbox.isChecked()) {
							// The dialog is modal and cannot be cancelled, so the user cannot tap
							// sign-up again during the five-second wait. It is dismissed as soon
							// as the request is issued, not when it completes.
							final ProgressDialog prog = new ProgressDialog(SignUpActivity.this);
							prog.setMax(100);
							prog.setMessage("\u200b\u1021\u200b\u1031\u1000\u102c\u1004\u1039\u1037\u103b\u1015\u1033\u200b\u101c\u102f\u1015\u1039\u200b\u200b\u1031\u1014\u1005\u1025\u1039\u200b \u200b\u1031\u1001\u1010\u1071\u200b\u1031\u1005\u102c\u1004\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u1015\u102b ... ");
							prog.setIndeterminate(true);
							prog.setCancelable(false);
							prog.show();
							
							// TimerTask.run executes on the timer's background thread, so reading
							// the EditTexts, calling auth and dismissing the dialog are posted to
							// the UI thread. The field values are read when the task runs, not
							// when the button was tapped.
							signUpTask = new TimerTask() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											auth.createUserWithEmailAndPassword(email_edittext.getText().toString(), password_edittext.getText().toString()).addOnCompleteListener(SignUpActivity.this, createUserListener);
											prog.dismiss();
										}
									});
								}
							};
							// Runs once, 5000 ms after the tap; it does not repeat.
							timer.schedule(signUpTask, 5000);
						}
						else {
							// Shown when the fields are valid but the terms box is unticked; none
							// of its buttons starts the sign-up, so the user must tap the button
							// again.
							termsDialogBuilder.setTitle("Not agree?");
							termsDialogBuilder.setMessage("If you don't agree our trems of use, you will not able to advertise your business in this app.");
							termsDialogBuilder.setPositiveButton("Agree", new AgreeClickListener());
							termsDialogBuilder.setNegativeButton("Cancel", new CancelClickListener());
							termsDialogBuilder.setNeutralButton("Don't Agree", new DisagreeClickListener());
							termsDialogBuilder.create().show();
						}
					}
				}
				else {
					android.graphics.drawable.GradientDrawable email_GD_2 = new android.graphics.drawable.GradientDrawable();
					email_GD_2.setColor(android.graphics.Color.WHITE);
					email_GD_2.setStroke(2, Color.RED);
					email_GD_2.setCornerRadius(15);
					email.setBackground(email_GD_2);
					email.setElevation(10);
					SketchwareUtil.showMessage(getApplicationContext(), "E-Mail \u1000\u102d\u102f\u1019\u103d\u1014\u1039\u200b\u1000\u1014\u1039\u200b\u1005\u103c\u102c \u103b\u1016\u100a\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u101b\u1014\u1039\u200b");
				}
			}
		}
		
		public class AgreeClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface _param1, int _param2) {
				// Only ticks the box; the next sign-up tap then passes the checkbox check.
				tou_checkbox.setChecked(true);
			}
		}
		
		public class CancelClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface _param1, int _param2) {
				
			}
		}
		
		public class DisagreeClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface _param1, int _param2) {
				// Leaves the box unticked, so another tap brings this dialog back.
				tou_checkbox.setChecked(false);
			}
		}
	}
	
	public class LogInClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			// finish removes this screen, so Back from the log-in screen does not return here.
			loginIntent.setClass(getApplicationContext(), LogInActivity.class);
			startActivity(loginIntent);
			finish();
		}
	}
	
	public class PrivacyPolicyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			// ACTION_VIEW with a web URI is handled by whatever app the system picks;
			// startActivity throws ActivityNotFoundException if no app can open it.
			policyIntent.setAction(Intent.ACTION_VIEW);
			policyIntent.setData(Uri.parse("https://policy.example/privacy-policy"));
			startActivity(policyIntent);
		}
	}
	
	public class TermsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			policyIntent.setAction(Intent.ACTION_VIEW);
			policyIntent.setData(Uri.parse("https://policy.example/terms-of-use"));
			startActivity(policyIntent);
		}
	}
	
	public class CreateUserCompleteListener implements OnCompleteListener<AuthResult> {
		@Override
		public void onComplete(Task<AuthResult> task) {
			final boolean _success = task.isSuccessful();
			// If the task has no exception the message falls back to an empty string, so the error
			// dialog can show a blank message.
			final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
			if (_success) {
				authCompleted = true;
				// On success the newly created user is signed in as the current user, and the
				// verification e-mail is sent to that account.
				FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification().addOnCompleteListener(new SendVerificationCompleteListener());
			}
			else {
				authCompleted = true;
				// Shows Firebase's own error text, for example for an address that is already
				// registered or a password it rejects.
				dialogBuilder.setTitle("Error!");
				dialogBuilder.setMessage(_errorMessage);
				dialogBuilder.setPositiveButton("Ok", new ErrorOkClickListener());
				dialogBuilder.create().show();
			}
		}
		
		public class SendVerificationCompleteListener implements OnCompleteListener<Void> {
			@Override
			public void onComplete(Task<Void> task) {
				// A successful send shows the confirmation dialog; a failed one signs out and shows the error.
				if (task.isSuccessful()) {
					dialogBuilder.setTitle("\u1021\u200b\u1031\u1000\u102c\u1004\u1039\u200b\u1037\u103b\u1015\u1033\u101c\u102f\u1015\u1039\u200b\u107f\u1015\u102e\u1038\u1015\u102b\u107f\u1015\u102e!");
					dialogBuilder.setMessage("\u1019\u102d\u1010\u1039\u200b\u200b\u1031\u1006\u103c\u104f \u1021\u200b\u1031\u1000\u102c\u1004\u1039\u200b\u1037\u1000\u102d\u102f \u103b\u1015\u1033\u101c\u102f\u1015\u1039\u200b\u107f\u1015\u102e\u1038\u1015\u102b\u107f\u1015\u102e\u104b \u1021\u102e\u1038\u200b\u1031\u1019\u1038\u101c\u1039\u200b\u101c\u102d\u1015\u1039\u200b\u1005\u102c \u1021\u1010\u100a\u1039\u200b\u103b\u1015\u1033\u101b\u1014\u1039\u200b\u1021\u1010\u103c\u1000\u1039 \u200b\u1031\u1000\u103a\u1038\u1007\u1030\u1038\u103b\u1015\u1033\u104d \u1019\u102d\u1010\u1039\u200b\u200b\u1031\u1006\u103c\u104f \u1021\u102e\u1038\u200b\u1031\u1019\u1038\u101c\u1039\u200b\u101e\u102d\u102f\u1094 \u1015\u102d\u102f\u1094\u1011\u102c\u1038\u200b\u1031\u101e\u102c\u101c\u1004\u1039\u200b\u1037\u1001\u1039\u200b \u1000\u102d\u102f\u108f\u103d\u102d\u1015\u1039\u200b\u1015\u102b ...");
					dialogBuilder.setCancelable(false);
					dialogBuilder.setPositiveButton("Ok", new VerificationOkClickListener());
					dialogBuilder.create().show();
				}
				else {
					FirebaseAuth.getInstance().signOut();
					dialogBuilder.setTitle("Error!");
					dialogBuilder.setMessage(task.getException() != null ? task.getException().getMessage() : "");
					dialogBuilder.setPositiveButton("Ok", new ErrorOkClickListener());
					dialogBuilder.create().show();
				}
			}
			
			public class VerificationOkClickListener implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface _param1, int _param2) {
					// Signing out here means the new account has to log in again on LogInActivity
					// after verifying the address.
					FirebaseAuth.getInstance().signOut();
					loginIntent.setClass(getApplicationContext(), LogInActivity.class);
					startActivity(loginIntent);
					finish();
				}
			}
		}
		
		/**
		 * Has no body; the dialog closes on its own when a button is pressed, so nothing else is
		 * needed.
		 */
		public class ErrorOkClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface _param1, int _param2) {
				
			}
		}
	}
	
	public class SignInCompleteListener implements OnCompleteListener<AuthResult> {
		@Override
		public void onComplete(Task<AuthResult> task) {
			final boolean _success = task.isSuccessful();
			final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
		}
	}
	
	public class ResetPasswordCompleteListener implements OnCompleteListener<Void> {
		@Override
		public void onComplete(Task<Void> task) {
			final boolean _success = task.isSuccessful();
		}
	}
}
