/*
 * Shows a login screen that first probes connectivity with a single ping, then displays either the
 * email and password form or an offline panel. Tapping login checks both fields and marks a failed
 * field with a red border. When both pass, it shows a blocking progress dialog and, after a 3
 * second timer delay, starts a Firebase email sign-in on the UI thread. A verified address opens
 * the owners screen, an unverified one gets a dialog offering to resend the verification email,
 * and a failure shows the error text. Each navigation listener retargets the shared Pages intent
 * before use, and the shared timer is cancelled when the activity is destroyed.
 */
package com.raldera.ahsaung;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LogInActivity extends AppCompatActivity {
	
	/**
	 * One background thread runs every task scheduled here, so task code must move to the UI
	 * thread before touching views, as LoginDelayTask does.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout all;
	private LinearLayout connection;
	private LinearLayout linear;
	private LinearLayout admob_banner;
	private LinearLayout all_linear;
	private LinearLayout email;
	private LinearLayout password;
	private LinearLayout login_linear_out;
	private TextView pw_reset;
	private ImageView img_email;
	private EditText email_edittext;
	private ImageView img_password;
	private EditText password_edittext;
	private LinearLayout login_linear;
	private TextView sign_up_text;
	private ImageView img_login;
	private TextView log_in_text;
	private WebView webview;
	private ImageView connection_img;
	private TextView connection_text1;
	private TextView connection_text2;
	private TextView connection_text3;
	
	private FirebaseAuth Auth;
	private OnCompleteListener<AuthResult> _Auth_create_user_listener;
	/**
	 * Receives the result of the sign-in started by SignInRunnable, so it must be assigned in
	 * initialize before any login tap can schedule that runnable.
	 */
	private OnCompleteListener<AuthResult> _Auth_sign_in_listener;
	private OnCompleteListener<Void> _Auth_reset_password_listener;
	/**
	 * Reused by the unverified-email dialog; the error path swaps in a new builder, and any later
	 * use keeps that replacement.
	 */
	private AlertDialog.Builder dialogBuilder;
	private boolean emailVerified = false;
	private boolean dialogShown = false;
	private String command = "";
	/**
	 * Written only by _Connection_Check and read once in initializeLogic; it stays false when the
	 * ping fails or throws, which selects the offline panel.
	 */
	private boolean connected = false;
	
	/**
	 * One intent shared by every navigation path; each path calls setClass first, replacing
	 * whatever target an earlier path set.
	 */
	private Intent Pages = new Intent();
	/**
	 * Holds the most recently scheduled login delay task.
	 */
	private TimerTask tm;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.log_in);
		// initialize must run first, because initializeLogic styles and toggles the views it looks
		// up.
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		all = (LinearLayout) findViewById(R.id.all);
		connection = (LinearLayout) findViewById(R.id.connection);
		linear = (LinearLayout) findViewById(R.id.linear);
		admob_banner = (LinearLayout) findViewById(R.id.admob_banner);
		all_linear = (LinearLayout) findViewById(R.id.all_linear);
		email = (LinearLayout) findViewById(R.id.email);
		password = (LinearLayout) findViewById(R.id.password);
		login_linear_out = (LinearLayout) findViewById(R.id.login_linear_out);
		pw_reset = (TextView) findViewById(R.id.pw_reset);
		img_email = (ImageView) findViewById(R.id.img_email);
		email_edittext = (EditText) findViewById(R.id.email_edittext);
		img_password = (ImageView) findViewById(R.id.img_password);
		password_edittext = (EditText) findViewById(R.id.password_edittext);
		login_linear = (LinearLayout) findViewById(R.id.login_linear);
		sign_up_text = (TextView) findViewById(R.id.sign_up_text);
		img_login = (ImageView) findViewById(R.id.img_login);
		log_in_text = (TextView) findViewById(R.id.log_in_text);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true); 
		connection_img = (ImageView) findViewById(R.id.connection_img);
		connection_text1 = (TextView) findViewById(R.id.connection_text1);
		connection_text2 = (TextView) findViewById(R.id.connection_text2);
		connection_text3 = (TextView) findViewById(R.id.connection_text3);
		// FirebaseAuth.getInstance returns the default app's instance, so this field and the
		// direct getInstance calls in the dialog listeners act on the same signed-in user.
		Auth = FirebaseAuth.getInstance();
		dialogBuilder = new AlertDialog.Builder(this);
		
		pw_reset.setOnClickListener(new PasswordResetClickListener());
		login_linear.setOnClickListener(new LoginClickListener());
		sign_up_text.setOnClickListener(new SignUpClickListener());
		webview.setWebViewClient(new PageLoadWebViewClient());
		_Auth_create_user_listener = new CreateUserCompleteListener();
		_Auth_sign_in_listener = new SignInCompleteListener();
		_Auth_reset_password_listener = new PasswordResetCompleteListener();
	}
	
	private void initializeLogic() {
		// API 21 and up only, because setNavigationBarColor exists only from that level; clearing
		// the translucent flag and adding the bar-background flag lets the window paint the bar
		// itself.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			Window _window = getWindow();
			_window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			_window.setNavigationBarColor(Color.parseColor("#000000"));
		}
		// White fill, 2 px black stroke and 15 px corners is the normal field look;
		// LoginClickListener rebuilds the same drawable with a red 0xFFFF0000 stroke to flag a bad
		// field.
		GradientDrawable email_GD = new GradientDrawable();
		email_GD.setColor(0xFFFFFFFF);
		email_GD.setStroke((int) 2, 0xFF000000);
		email_GD.setCornerRadius((int) 15);
		email.setBackground(email_GD);
		email.setElevation((float) 10);
		GradientDrawable password_GD = new GradientDrawable();
		password_GD.setColor(0xFFFFFFFF);
		password_GD.setStroke((int) 2, 0xFF000000);
		password_GD.setCornerRadius((int) 15);
		password.setBackground(password_GD);
		password.setElevation((float) 10);
		GradientDrawable login_GD = new GradientDrawable();
		login_GD.setColor(Color.parseColor("#ff24A5F5"));
		login_GD.setStroke((int) 2, Color.parseColor("#ff24A5F5"));
		login_GD.setCornerRadius((int) 45);
		login_linear.setBackground(login_GD);
		login_linear.setElevation((float) 10);
		_Fonts();
		// All three panels start hidden, so nothing shows until the connectivity result picks one.
		all.setVisibility(View.GONE);
		webview.setVisibility(View.GONE);
		connection.setVisibility(View.GONE);
		// The ping runs synchronously, so connected already holds its result when the next line
		// reads it.
		_Connection_Check();
		if (connected) {
			webview.setVisibility(View.GONE);
			connection.setVisibility(View.GONE);
			all.setVisibility(View.VISIBLE);
			SketchwareUtil.showMessage(getApplicationContext(), "Connected!");
		}
		else {
			// The web view stays hidden in both branches; only the form or the offline panel
			// becomes visible.
			webview.setVisibility(View.GONE);
			connection.setVisibility(View.VISIBLE);
			all.setVisibility(View.GONE);
			SketchwareUtil.showMessage(getApplicationContext(), "Offline!");
		}
		// The banner container is hidden whatever the connection result.
		admob_banner.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Delayed tasks still pending would run against a screen that is gone.
		_timer.cancel();
	}
	
	class PasswordResetClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			// Finishing here removes the login screen, so going back from the reset screen does
			// not return to it.
			Pages.setClass(getApplicationContext(), PasswordResetActivity.class);
			startActivity(Pages);
			finish();
		}
	}
	
	class LoginClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			if (email_edittext.getText().toString().equals("")) {
				GradientDrawable email_GD = new GradientDrawable();
				email_GD.setColor(0xFFFFFFFF);
				email_GD.setStroke((int) 2, 0xFFFF0000);
				email_GD.setCornerRadius((int) 15);
				email.setBackground(email_GD);
				email.setElevation((float) 10);
				SketchwareUtil.showMessage(getApplicationContext(), "E-Mail \u103b\u1016\u100a\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u101b\u1014\u1039\u200b");
			}
			else {
				// Resets a red border left by an earlier failed tap before the format check runs.
				GradientDrawable email_GD = new GradientDrawable();
				email_GD.setColor(0xFFFFFFFF);
				email_GD.setStroke((int) 2, 0xFF000000);
				email_GD.setCornerRadius((int) 15);
				email.setBackground(email_GD);
				email.setElevation((float) 10);
				// Uses the platform's built-in email address pattern, so the accepted format is
				// decided by that regex.
				if (android.util.Patterns.EMAIL_ADDRESS.matcher(email_edittext.getText().toString()).matches()) {
					GradientDrawable email_GD_2 = new GradientDrawable();
					email_GD_2.setColor(0xFFFFFFFF);
					email_GD_2.setStroke((int) 2, 0xFF000000);
					email_GD_2.setCornerRadius((int) 15);
					email.setBackground(email_GD_2);
					email.setElevation((float) 10);
					if (password_edittext.getText().toString().equals("")) {
						GradientDrawable password_GD = new GradientDrawable();
						password_GD.setColor(0xFFFFFFFF);
						password_GD.setStroke((int) 2, 0xFFFF0000);
						password_GD.setCornerRadius((int) 15);
						password.setBackground(password_GD);
						password.setElevation((float) 10);
						SketchwareUtil.showMessage(getApplicationContext(), "Password \u200b\u1031\u101b\u1038\u101b\u1014\u1039\u200b");
					}
					else {
						GradientDrawable password_GD = new GradientDrawable();
						password_GD.setColor(0xFFFFFFFF);
						password_GD.setStroke((int) 2, 0xFF000000);
						password_GD.setCornerRadius((int) 15);
						password.setBackground(password_GD);
						password.setElevation((float) 10);
						// Not cancelable, so the user cannot dismiss it and tap again while the
						// 3000 ms delay runs.
						final ProgressDialog prog = new ProgressDialog(LogInActivity.this);
						prog.setMax(100);
						prog.setMessage("Log In \u101d\u1004\u1039\u200b\u200b\u1031\u1014\u1005\u1025\u1039\u200b \u200b\u1031\u1001\u1010\u1071\u200b\u1031\u1005\u102c\u1004\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u1015\u102b ... ");
						prog.setIndeterminate(true);
						prog.setCancelable(false);
						prog.show();
						tm = new LoginDelayTask(prog);
						// The delay is in milliseconds; the task runs on the timer thread, not the
						// UI thread.
						_timer.schedule(tm, (int)(3000));
					}
				}
				else {
					GradientDrawable email_GD_3 = new GradientDrawable();
					email_GD_3.setColor(0xFFFFFFFF);
					email_GD_3.setStroke((int) 2, 0xFFFF0000);
					email_GD_3.setCornerRadius((int) 15);
					email.setBackground(email_GD_3);
					email.setElevation((float) 10);
					SketchwareUtil.showMessage(getApplicationContext(), "E-Mail \u1000\u102d\u102f\u1019\u103d\u1014\u1039\u200b\u1000\u1014\u1039\u200b\u1005\u103c\u102c \u103b\u1016\u100a\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u101b\u1014\u1039\u200b");
				}
			}
		}
		
		class LoginDelayTask extends TimerTask {
			
			private final ProgressDialog prog;
			
			@Override
			public void run() {
				// The timer thread may not touch views or the dialog, so the sign-in and dismiss
				// are posted to the UI thread.
				runOnUiThread(new SignInRunnable(prog));
			}
			
			class SignInRunnable implements Runnable {
				
				private final ProgressDialog prog;
				
				@Override
				public void run() {
					// The fields are read when this runs, after the delay, not at tap time. The
					// result goes to the sign-in listener bound to this activity, which stops
					// receiving callbacks once the activity stops. The dialog is dismissed right
					// after the call starts, before any result arrives.
					Auth.signInWithEmailAndPassword(email_edittext.getText().toString(), password_edittext.getText().toString()).addOnCompleteListener(LogInActivity.this, _Auth_sign_in_listener);
					prog.dismiss();
				}
				
				SignInRunnable(ProgressDialog prog){
					this.prog = prog;
				}
			}
			
			LoginDelayTask(ProgressDialog prog){
				this.prog = prog;
			}
		}
	}
	
	class SignUpClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			Pages.setClass(getApplicationContext(), SignUpActivity.class);
			startActivity(Pages);
			// Finishing here removes the login screen from the back stack, as the reset path does.
			finish();
		}
	}
	
	/**
	 * Forwards page start and finish straight to the default client and adds no handling.
	 */
	class PageLoadWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView _param1, String _param2, Bitmap _param3) {
			super.onPageStarted(_param1, _param2, _param3);
		}
		
		@Override
		public void onPageFinished(WebView _param1, String _param2) {
			super.onPageFinished(_param1, _param2);
		}
	}
	
	class CreateUserCompleteListener implements OnCompleteListener<AuthResult> {
		@Override
		public void onComplete(Task<AuthResult> _param1) {
			final boolean _success = _param1.isSuccessful();
			final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage(): "";
			
		}
	}
	
	class SignInCompleteListener implements OnCompleteListener<AuthResult> {
		@Override
		public void onComplete(Task<AuthResult> _param1) {
			final boolean _success = _param1.isSuccessful();
			// The message is empty when the task carries no exception; the error dialog below
			// shows this text as is.
			final String _errorMessage = _param1.getException() != null ? _param1.getException().getMessage(): "";
			if (_success) {
				// After a successful sign-in the current user is the account just signed in, and
				// its verification flag decides the branch.
				emailVerified = FirebaseAuth.getInstance().getCurrentUser().isEmailVerified();
				if (emailVerified) {
					// Only a verified address reaches the owners screen, and this activity
					// finishes so back does not return to login.
					Pages.setClass(getApplicationContext(), OwnersActivity.class);
					startActivity(Pages);
					SketchwareUtil.showMessage(getApplicationContext(), "\u200b\u1031\u1021\u102c\u1004\u1039\u200b\u103b\u1019\u1004\u1039\u200b\u1005\u103c\u102c Log In \u101d\u1004\u1039\u200b\u107f\u1015\u102e\u1038\u1015\u102b\u107f\u1015\u102e!");
					finish();
				}
				else {
					dialogShown = true;
					dialogBuilder.setTitle("\u1021\u102e\u1038\u200b\u1031\u1019\u1038\u101c\u1039\u200b \u1021\u1010\u100a\u1039\u200b\u103b\u1015\u1033\u101b\u1014\u1039\u200b!");
					dialogBuilder.setMessage("\u200b\u1031\u1000\u103a\u1038\u1007\u1030\u1038\u103b\u1015\u1033\u104d \u101e\u1004\u1039\u200b\u1037\u1021\u102e\u1038\u200b\u1031\u1019\u1038\u101c\u1039\u200b\u1000\u102d\u102f \u1021\u1010\u100a\u1039\u200b\u103b\u1015\u1033\u101b\u1014\u1039\u200b\u1039\u1021\u1010\u103c\u1000\u1039 \u200b\u101a\u1001\u102f\u1021\u102e\u1038\u200b\u1031\u1019\u1038\u101c\u1039\u200b\u101c\u102d\u1015\u1039\u200b\u1005\u102c\u101e\u102d\u102f\u1094 \u1015\u102d\u102f\u1094\u1011\u102c\u1038\u200b\u1031\u101e\u102c \u101c\u1004\u1039\u200b\u1037\u1001\u1039\u200b\u1000\u102d\u102f\u108f\u103d\u102d\u1015\u1039\u200b\u1015\u102b..");
					// Not cancelable, so the user must press one of the two buttons, and both of
					// them end the session.
					dialogBuilder.setCancelable(false);
					dialogBuilder.setPositiveButton("Ok", new SignOutDialogListener());
					dialogBuilder.setNegativeButton("\u200b\u200b\u1031\u1014\u102c\u1000\u1039\u200b\u1010\u1005\u1039\u200b\u1080\u1000\u102d\u1019\u1039\u200b\u1015\u102d\u102f\u1094\u200b\u1031\u1015\u1038\u1015\u102b", new ResendVerificationDialogListener());
					dialogBuilder.create().show();
				}
			}
			else {
				dialogShown = true;
				// A fresh builder, so no button or cancelable flag of the verify dialog carries over.
				dialogBuilder = new AlertDialog.Builder(LogInActivity.this);
				dialogBuilder.setTitle("Error!");
				dialogBuilder.setMessage(_errorMessage);
				// Pressing the button closes the dialog by itself; the listener adds nothing to
				// that.
				dialogBuilder.setPositiveButton("Ok", new DismissDialogListener());
				dialogBuilder.create().show();
			}
		}
		
		class DismissDialogListener implements DialogInterface.OnClickListener {
			
			@Override
			public void onClick(DialogInterface _param1, int _param2) {
			}
		}
		
		class ResendVerificationDialogListener implements DialogInterface.OnClickListener {
			
			@Override
			public void onClick(DialogInterface _param1, int _param2) {
				// The current user is read and the send request issued before signOut runs on the
				// next line, so the email goes to the account that just signed in.
				FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification().addOnCompleteListener(new VerificationEmailSentListener());
				FirebaseAuth.getInstance().signOut();
			}
			
			class VerificationEmailSentListener implements OnCompleteListener<Void> {
				@Override
				public void onComplete(Task<Void> _param1) {
					final boolean _success = _param1.isSuccessful();
					// Only a successful send shows a toast; a failed send shows nothing.
					if (_success) {
						SketchwareUtil.showMessage(getApplicationContext(), "\u1015\u102d\u102f\u1094\u107f\u1015\u102e\u1038\u1015\u102b\u107f\u1015\u102e!");
					}
				}
			}
		}
		
		class SignOutDialogListener implements DialogInterface.OnClickListener {
			
			@Override
			public void onClick(DialogInterface _param1, int _param2) {
				// Leaves no signed-in session, so the next login runs a full sign-in and
				// verification check again.
				FirebaseAuth.getInstance().signOut();
			}
		}
	}
	
	class PasswordResetCompleteListener implements OnCompleteListener<Void> {
		@Override
		public void onComplete(Task<Void> _param1) {
			final boolean _success = _param1.isSuccessful();
			
		}
	}
	
	
	
	/**
	 * Runs one ping and treats exit code 0 as connected, any other code as offline. It blocks
	 * until the ping process exits. If starting or waiting throws, the empty catch leaves
	 * connected unchanged, which is false on the first call.
	 */
	private void _Connection_Check() {
		try
		{
		command ="ping -c 1 google.com";
		Process process = Runtime.getRuntime().exec (command);
		connected = (process.waitFor() == 0);
		process.destroy();
		
		}
		catch (Exception e) {
	}
	}
	
	
	/**
	 * Each call loads the font from assets again.
	 */
	private void _Fonts() {
		// These five views get the asset font; the input fields and the login label keep their
		// default typeface.
		sign_up_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		pw_reset.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		connection_text1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		connection_text2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		connection_text3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast with the application context, so it does not depend on this activity
		// staying alive.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Fills x at index 0 and y at index 1, relative to the window, not the screen.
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
		// The range is inclusive at both ends: min 1 and max 6 give nextInt(6) + 1, so a value
		// from 1 to 6. If max is below min, the bound is not positive and nextInt throws
		// IllegalArgumentException.
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Only entries whose value is true are kept, so a sparse array of {0: true, 2: false, 3:
		// true} gives [0.0, 3.0].
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen density, so 10 dp on a density-2.0 screen gives
		// 20.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reports the current display metrics, which change when the screen rotates.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
