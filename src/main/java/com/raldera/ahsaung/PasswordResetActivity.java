/*
 * Collects an email address, checks it, and asks Firebase Authentication to send a password-reset
 * message, then moves on to the login screen. onCreate binds the views and builds the listeners in
 * initialize, then styles the screen in initializeLogic. A tap on the reset button runs
 * ResetClickListener, which validates the text and schedules ResetDelayTask on the shared Timer.
 * After 3 seconds that task sends the request on the UI thread, and ResetPasswordListener handles
 * the result, scheduling a second task that opens LogInActivity. The Timer, the timerTask field
 * and the Pages intent are shared by these steps.
 */
package com.raldera.ahsaung;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class PasswordResetActivity extends AppCompatActivity {
	
	/**
	 * A single Timer runs both delayed tasks, one after another, on its own background thread, so
	 * each task must hand its view work to the UI thread.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linear;
	private LinearLayout admob_banner;
	private LinearLayout all_linear;
	private LinearLayout email;
	private LinearLayout resetpw_linear;
	private ImageView imageview1;
	private EditText edittext1;
	private ImageView img_resetpw;
	private TextView reset_pw_text;
	
	private FirebaseAuth Auth;
	private OnCompleteListener<AuthResult> _Auth_create_user_listener;
	private OnCompleteListener<AuthResult> _Auth_sign_in_listener;
	private OnCompleteListener<Void> _Auth_reset_password_listener;
	private Intent Pages = new Intent();
	/**
	 * Holds only the most recently scheduled task; each new schedule overwrites it.
	 */
	private TimerTask timerTask;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		ADRTLogCatReader.onContext(this ,"com.aide.ui");
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.password_reset);
		// initialize must run first, because initializeLogic styles the views it looks up.
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		linear = (LinearLayout) findViewById(R.id.linear);
		admob_banner = (LinearLayout) findViewById(R.id.admob_banner);
		all_linear = (LinearLayout) findViewById(R.id.all_linear);
		email = (LinearLayout) findViewById(R.id.email);
		resetpw_linear = (LinearLayout) findViewById(R.id.resetpw_linear);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		img_resetpw = (ImageView) findViewById(R.id.img_resetpw);
		reset_pw_text = (TextView) findViewById(R.id.reset_pw_text);
		Auth = FirebaseAuth.getInstance();
		
		resetpw_linear.setOnClickListener(new ResetClickListener());
		_Auth_create_user_listener = new CreateUserListener();
		_Auth_sign_in_listener = new SignInListener();
		// The reset listener is built here, before any click, because the delayed send passes this
		// field to the Firebase task.
		_Auth_reset_password_listener = new ResetPasswordListener();
	}
	
	private void initializeLogic() {
		// KITKAT is API 19, so this branch runs from API 20 up. Clearing translucent status and
		// setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint its own bar backgrounds,
		// so the navigation bar colour takes effect.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				Window w = getWindow();
				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
				w. addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				w. setNavigationBarColor(Color.parseColor("#000000")); 
		}
		// The email box gets a white, rounded card with a 2 px black outline. The click handler
		// rebuilds the same drawable with a red outline on bad input, and with black again on
		// valid input.
		android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable();
				SketchUi.setColor(Color.WHITE);
				SketchUi.setStroke((int) 2, Color.BLACK);
				SketchUi.setCornerRadius((float)15);
				email.setBackground(SketchUi);
				email.setElevation((float)10);
		android.graphics.drawable.GradientDrawable SketchUi1 = new android.graphics.drawable.GradientDrawable();
				SketchUi1.setColor(Color.parseColor("#ff24A5F5"));
				SketchUi1.setStroke((int) 2, Color.parseColor("#ff24A5F5"));
				SketchUi1.setCornerRadius((float)45);
				resetpw_linear.setBackground(SketchUi1);
				resetpw_linear.setElevation((float)10);
		// The banner container is removed from the layout and takes no space.
		admob_banner.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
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
		// The bound is inclusive at both ends: min 1, max 6 gives nextInt(6), which is 0..5, plus
		// 1, so 1..6. If max is below min the bound is not positive, and Random.nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
			// The array can hold entries whose value is false, so only true entries are kept. For
			// example, {0:true, 2:false, 3:true} yields [0.0, 3.0].
			for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
				if (_arr.valueAt(_iIdx))
				_result.add((double)_arr.keyAt(_iIdx));
			}
			return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Scales by the screen density: 10 dp at density 2.0 returns 20.0 px.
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
	
	class ResetClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			// The empty check comes first, so an empty field shows its own message and never
			// reaches the pattern check.
			if (edittext1.getText().toString().equals("")) {
				android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable();
				SketchUi.setColor(Color.WHITE);
				SketchUi.setStroke((int) 2, Color.RED);
				SketchUi.setCornerRadius((float)15);
				email.setBackground(SketchUi);
				email.setElevation((float)10);
				SketchwareUtil.showMessage(getApplicationContext(), "E-Mail \u103b\u1016\u100a\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u101b\u1014\u1039\u200b");
			}
			else {
				// The request is refused when the text is not an email address.
				if (!android.util.Patterns.EMAIL_ADDRESS.matcher(edittext1.getText().toString()).matches()) {
					android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable();
				SketchUi.setColor(Color.WHITE);
				SketchUi.setStroke((int) 2, Color.RED);
				SketchUi.setCornerRadius((float)15);
				email.setBackground(SketchUi);
				email.setElevation((float)10);
				SketchwareUtil.showMessage(getApplicationContext(), "E-Mail \u1000\u102d\u102f\u1019\u103d\u1014\u1039\u200b\u1000\u1014\u1039\u200b\u1005\u103c\u102c \u103b\u1016\u100a\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u101b\u1014\u1039\u200b");
				}
				else {
					// On a valid address the outline goes back to black, clearing any red left by
					// an earlier failed attempt.
					android.graphics.drawable.GradientDrawable SketchUi = new android.graphics.drawable.GradientDrawable();
				SketchUi.setColor(Color.WHITE);
				SketchUi.setStroke((int) 2, Color.BLACK);
				SketchUi.setCornerRadius((float)15);
				email.setBackground(SketchUi);
				email.setElevation((float)10);
					ProgressDialog prog = new ProgressDialog(PasswordResetActivity.this);
					prog.setMax((int)100);
					prog.setMessage("Password \u1021\u101e\u1005\u1039\u200b\u200b\u1031\u1010\u102c\u1004\u1039\u200b\u1038\u200b\u1031\u1014\u1005\u1025\u1039\u200b \u200b\u1031\u1001\u1010\u1071\u200b\u1031\u1005\u102c\u1004\u1039\u200b\u1037\u200b\u1031\u1015\u1038\u1015\u102b ... ");
					prog.setIndeterminate(true);
					// The dialog cannot be cancelled, so it stays until the delayed task dismisses
					// it, and the user cannot tap again meanwhile.
					prog.setCancelable(false);
					prog.show();
					timerTask = new ResetDelayTask(prog);
					// The delay is 3000 ms; the request goes out only when this task runs.
					_timer.schedule(timerTask, (int)(3000));
				}
			}
		}
		
		class ResetDelayTask extends TimerTask {
			private final ProgressDialog progressDialog;

			ResetDelayTask(ProgressDialog dialog) {
				progressDialog = dialog;
			}

			@Override
			public void run() {
				// run executes on the Timer thread, so the Firebase call and the dialog dismissal
				// are posted to the UI thread.
				runOnUiThread(new SendResetEmailRunnable(progressDialog));
			}

			class SendResetEmailRunnable implements Runnable {
				private final ProgressDialog progressDialog;

				SendResetEmailRunnable(ProgressDialog dialog) {
					progressDialog = dialog;
				}

				@Override
				public void run() {
					// The address is read again here, when the request is sent, not when the
					// button was tapped. The dialog closes as soon as the request starts; the
					// result arrives later in ResetPasswordListener.
					Auth.sendPasswordResetEmail(edittext1.getText().toString()).addOnCompleteListener(_Auth_reset_password_listener);
					progressDialog.dismiss();
				}
			}
		}
	}
	
	class CreateUserListener implements OnCompleteListener<AuthResult> {
		@Override
		public void onComplete(Task<AuthResult> task) {
			final boolean _success = task.isSuccessful();
			// If the task has no exception, the message is an empty string rather than null.
			final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
			
		}
	}
	
	class SignInListener implements OnCompleteListener<AuthResult> {
		@Override
		public void onComplete(Task<AuthResult> task) {
			final boolean _success = task.isSuccessful();
			final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
			
		}
	}
	
	class ResetPasswordListener implements OnCompleteListener<Void> {
		@Override
		public void onComplete(Task<Void> task) {
			if (task.isSuccessful()) {
				SketchwareUtil.showMessage(getApplicationContext(), "Reset password sent to ".concat(edittext1.getText().toString()));
				timerTask = new RedirectToLogInTask();
				// The 1500 ms delay leaves time to read the toast before the screen changes. Any
				// failure shows only the generic message below and stays on this screen.
				_timer.schedule(timerTask, (int)(1500));
			}
			else {
				SketchwareUtil.showMessage(getApplicationContext(), "Pls, check your E-Mail! Thanks.");
			}
		}
		
		class RedirectToLogInTask extends TimerTask {
			@Override
			public void run() {
				runOnUiThread(new StartLogInRunnable());
			}
			
			class StartLogInRunnable implements Runnable {
				@Override
				public void run() {
					Pages.setClass(getApplicationContext(), LogInActivity.class);
					startActivity(Pages);
					// finish removes this screen, so pressing back from the login screen does not
					// return here.
					finish();
				}
			}
		}
	}
}
