/*
 * Shows a splash cover for three seconds, then a list of 31 township names; tapping a name waits
 * three seconds behind a progress dialog and then opens the listing screen with that name as the
 * "tsp" extra. One Timer runs every delayed step, and each TimerTask hands its work to the UI
 * thread through runOnUiThread before it touches views or starts activities. The navigation drawer
 * offers feedback mail, sharing, adding an entry and sign-out. Adding and the floating button both
 * go to the owners screen when a Firebase user is signed in, and to the log-in screen otherwise.
 * Back and the toolbar navigation icon both raise an exit dialog.
 */
package com.raldera.ahsaung;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class MainActivity extends AppCompatActivity {
	
	/**
	 * One Timer, and so one background thread, runs every delayed task in this activity, so tasks
	 * scheduled close together run in the order they fall due.
	 */
	private Timer _timer = new Timer();
	
	private String tsp_list = "";
	
	private DrawerLayout _drawer;
	private LinearLayout _drawer_all;
	private LinearLayout _drawer_linear;
	private LinearLayout _drawer_feedback;
	private LinearLayout _drawer_add_new;
	private LinearLayout _drawer_share;
	private ImageView _drawer_profile_pic;
	private LinearLayout _drawer_signout_linear_out;
	private LinearLayout _drawer_user_linear;
	private LinearLayout _drawer_signout_linear;
	private TextView _drawer_textview2;
	private ImageView _drawer_img_signout;
	private TextView _drawer_signout_text;
	private ImageView _drawer_imageview1;
	private TextView _drawer_textview3;
	private ImageView _drawer_imageview3;
	private TextView _drawer_textview5;
	private ImageView _drawer_imageview4;
	private TextView _drawer_textview6;
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	
	/**
	 * Each entry holds a single "township" key, and the index of an entry is what a list tap
	 * reports, so the order here must match the position chain in ListPageOpener.
	 */
	private ArrayList<HashMap<String, Object>> Township_ListMap = new ArrayList<>();
	
	private LinearLayout linear;
	private ImageView cover;
	private ListView listview;
	
	/**
	 * One Intent is reused for every screen switch; extras put on it stay for later starts until
	 * the same key is written again.
	 */
	private Intent Pages = new Intent();
	private Intent Mail = new Intent();
	private Intent Share = new Intent();
	
	/**
	 * Holds whichever task was scheduled last; each scheduling overwrites it, and nothing else
	 * reads it.
	 */
	private TimerTask tm;
	private FirebaseAuth Auth;
	private OnCompleteListener<AuthResult> _Auth_create_user_listener;
	private OnCompleteListener<AuthResult> _Auth_sign_in_listener;
	private OnCompleteListener<Void> _Auth_reset_password_listener;
	private ArrayList<HashMap<String, Object>> L_User_Name = new ArrayList<>();
	/**
	 * Built once and reconfigured on every back press before a new dialog is created from it.
	 */
	private AlertDialog.Builder Exit;
	
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize(), which looks up every view by id and would
		// get null without it.
		setContentView(R.layout.main);
		// Views and listeners are wired first, because initializeLogic() styles those same views
		// and fills the list through the adapter.
		initialize();
		initializeLogic();
	}
	
	/**
	 * Looks up the toolbar, drawer, list and drawer-header views, creates the Firebase and dialog
	 * helpers, and attaches one listener object to each interactive view.
	 */
	private void initialize() {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// The home button must be enabled here so the toolbar shows a navigation icon for the
		// drawer toggle and the click listener below.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		_drawer = (DrawerLayout) findViewById(R.id._drawer);
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(MainActivity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		// Syncing after the listener is added puts the toggle's icon in step with the drawer's
		// current open or closed state.
		_toggle.syncState();
		// Set after the toggle is built, so this listener replaces the toggle's own click handling
		// and the navigation icon raises the exit dialog instead of opening the drawer.
		_toolbar.setNavigationOnClickListener(new NavigationClickListener());
		
		// Drawer children are looked up inside the nav view; its "linear" id also exists in the
		// main layout, and searching from the nav view keeps the two apart.
		LinearLayout _nav_view = (LinearLayout) findViewById(R.id._nav_view);
		linear = (LinearLayout) findViewById(R.id.linear);
		cover = (ImageView) findViewById(R.id.cover);
		listview = (ListView) findViewById(R.id.listview);
		_drawer_all = (LinearLayout) _nav_view.findViewById(R.id.all);
		_drawer_linear = (LinearLayout) _nav_view.findViewById(R.id.linear);
		_drawer_feedback = (LinearLayout) _nav_view.findViewById(R.id.feedback);
		_drawer_add_new = (LinearLayout) _nav_view.findViewById(R.id.add_new);
		_drawer_share = (LinearLayout) _nav_view.findViewById(R.id.share);
		_drawer_profile_pic = (ImageView) _nav_view.findViewById(R.id.profile_pic);
		_drawer_signout_linear_out = (LinearLayout) _nav_view.findViewById(R.id.signout_linear_out);
		_drawer_user_linear = (LinearLayout) _nav_view.findViewById(R.id.user_linear);
		_drawer_signout_linear = (LinearLayout) _nav_view.findViewById(R.id.signout_linear);
		_drawer_textview2 = (TextView) _nav_view.findViewById(R.id.textview2);
		_drawer_img_signout = (ImageView) _nav_view.findViewById(R.id.img_signout);
		_drawer_signout_text = (TextView) _nav_view.findViewById(R.id.signout_text);
		_drawer_imageview1 = (ImageView) _nav_view.findViewById(R.id.imageview1);
		_drawer_textview3 = (TextView) _nav_view.findViewById(R.id.textview3);
		_drawer_imageview3 = (ImageView) _nav_view.findViewById(R.id.imageview3);
		_drawer_textview5 = (TextView) _nav_view.findViewById(R.id.textview5);
		_drawer_imageview4 = (ImageView) _nav_view.findViewById(R.id.imageview4);
		_drawer_textview6 = (TextView) _nav_view.findViewById(R.id.textview6);
		Auth = FirebaseAuth.getInstance();
		Exit = new AlertDialog.Builder(this);
		
		listview.setOnItemClickListener(new ListItemClickListener());
		
		_fab.setOnClickListener(new FabClickListener());
		
		_drawer_all.setOnClickListener(new DrawerAllClickListener());
		
		_drawer_feedback.setOnClickListener(new FeedbackClickListener());
		
		_drawer_add_new.setOnClickListener(new AddNewClickListener());
		
		_drawer_share.setOnClickListener(new ShareClickListener());
		
		_drawer_signout_linear_out.setOnClickListener(new SignOutClickListener());
		
		// These three completion listeners are only built here; initialize() attaches none of them
		// to an auth call.
		_Auth_create_user_listener = new CreateUserCompleteListener();
		
		_Auth_sign_in_listener = new SignInCompleteListener();
		
		_Auth_reset_password_listener = new ResetPasswordCompleteListener();
	}
	
	/**
	 * Styles the window and drawer, starts the three-second splash, then fills the township list
	 * and binds it to the adapter.
	 */
	private void initializeLogic() {
		
		// Runs only on releases newer than KitKat: it drops the translucent status flag and paints
		// the navigation bar black.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setNavigationBarColor(Color.parseColor("#000000"));
		}
		// Shows the signed-in user's email in the drawer header; with no user the label keeps its
		// layout text.
		if (FirebaseAuth.getInstance().getCurrentUser() != null) {
			_drawer_textview2.setText(FirebaseAuth.getInstance().getCurrentUser().getEmail());
		}
		// A rounded fill with a stroke of the same colour, so the sign-out button looks like a
		// solid pill with no visible border.
		final GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#ff24A5F5"));
		gd.setStroke((int) 2, Color.parseColor("#ff24A5F5"));
		gd.setCornerRadius((int) 45);
		_drawer_signout_linear.setBackground(gd);
		_drawer_signout_linear.setElevation((float) 10);
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#330033")));
		_fab.setImageResource(R.drawable.ic_add);
		// All three drawer labels load the same font file from assets so the township text renders
		// in that typeface.
		_drawer_textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		_drawer_textview5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		_drawer_textview6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		
		// Splash state: the content, toolbar and button stay hidden and only the cover shows,
		// until SplashTask reverses all four after 3000 ms.
		linear.setVisibility(View.GONE);
		cover.setVisibility(View.VISIBLE);
		_fab.setVisibility(View.GONE);
		_toolbar.setVisibility(View.GONE);
		tm = new SplashTask();
		_timer.schedule(tm, (int)(3000));
		
		{
			// Each block adds one township; its position in this sequence becomes the list index,
			// from 0 for the first to 30 for the last.
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1000\u1019\u102c\u101b\u103c\u1010\u1039"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u107e\u1000\u100a\u1037\u1039\u103b\u1019\u1004\u1039\u1010\u102d\u102f\u1004\u1039"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1031\u1000\u103a\u102c\u1000\u1039\u1010\u1036\u1010\u102c\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1005\u1019\u1039\u1038\u1031\u1001\u103a\u102c\u1004\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1010\u102c\u1031\u1019\u103c"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1031\u1010\u102c\u1004\u1039\u1025\u1000\u1060\u101c\u102c\u1015"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1012\u1002\u102f\u1036"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1012\u1002\u102f\u1036\u107f\u1019\u102d\u1033\u1095\u101e\u1005\u1039 \u1006\u102d\u1015\u1039\u1000\u1019\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1012\u1002\u102f\u1036\u107f\u1019\u102d\u1033\u1095\u101e\u1005\u1039 \u1021\u1031\u101b\u103d\u1095\u1015\u102d\u102f\u1004\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1012\u1002\u102f\u1036\u107f\u1019\u102d\u1033\u1095\u101e\u1005\u1039 \u1031\u1010\u102c\u1004\u1039\u1015\u102d\u102f\u1004\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1012\u1002\u102f\u1036\u107f\u1019\u102d\u1033\u1095\u101e\u1005\u1039 \u1031\u103b\u1019\u102c\u1000\u1039\u1015\u102d\u102f\u1004\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1031\u1012\u102b\u1015\u102f\u1036"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1015\u1014\u1039\u1038\u1018\u1032\u1010\u1014\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1015\u102f\u1007\u103c\u1014\u1039\u1031\u1010\u102c\u1004\u1039"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1017\u101f\u1014\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1017\u102d\u102f\u101c\u1039\u1010\u1031\u1011\u102c\u1004\u1039"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1019\u1002\u1064\u101c\u102c\u1012\u102f\u1036"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1019\u1002\u1064\u101c\u102c\u200c\u1031\u1010\u102c\u1004\u1039\u106b\u103c\u1014\u1094\u1039"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1019\u101b\u1019\u1039\u1038\u1000\u102f\u1014\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1031\u103b\u1019\u102c\u1000\u1039\u200c\u1025\u1000\u1060\u101c\u102c\u1015"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u101b\u1014\u1039\u1000\u1004\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1031\u1090\u108a\u103b\u1015\u100a\u1039\u101e\u102c"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u101c\u1019\u1039\u1038\u1019\u1031\u1010\u102c\u1039"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u101c\u101e\u102c"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u101c\u1088\u102d\u1004\u1039"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u101c\u1088\u102d\u1004\u1039\u101e\u102c\u101a\u102c"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u101e\u1003\u1064\u1014\u1039\u1038\u1000\u103c\u107d\u1014\u1039\u1038"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u101e\u1014\u1039\u101c\u103a\u1004\u1039"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u101e\u102c\u1031\u1000\u1010"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1021\u1004\u1039\u1038\u1005\u102d\u1014\u1039"); 
			Township_ListMap.add(_item);
		}
		
		{
			HashMap<String, Object> _item = new HashMap<>();
			_item.put("township", "\u1021\u101c\u102f\u1036"); 
			Township_ListMap.add(_item);
		}
		
		// The adapter is given this same list, and its getView also reads Township_ListMap
		// directly, so both always see the 31 entries added above.
		listview.setAdapter(new ListviewAdapter(Township_ListMap));
		((BaseAdapter)listview.getAdapter()).notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * The activity's views go away here, while the shared timer thread would otherwise keep
	 * running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Delayed tasks still pending would run against a screen that is gone.
		_timer.cancel();
	}
	
	/**
	 * Every back press, and every toolbar navigation tap through NavigationClickListener, raises
	 * this exit dialog instead of closing the activity at once.
	 */
	@Override
	public void onBackPressed() {
		// Title, message and all three buttons are set again each time, so the builder can be
		// reused without keeping any earlier dialog.
		Exit.setTitle("Exit?");
		Exit.setMessage("Do you want to exit from \"Ah Saung\" App?");
		Exit.setPositiveButton("Ok", new ExitOkListener());
		Exit.setNeutralButton("Rate Us", new RateUsListener());
		Exit.setNegativeButton("Cancel", new ExitCancelListener());
		Exit.create().show();
	}
	
	/**
	 * Sends navigation-icon taps to onBackPressed, so the icon and the back key behave alike.
	 */
	class NavigationClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			onBackPressed();
		}
	}
	
	/**
	 * Turns a list tap into a blocking three-second wait, followed by a start of the listing
	 * screen carrying the tapped township.
	 */
	class ListItemClickListener implements ListView.OnItemClickListener {
		
		@Override
		public void onItemClick(final AdapterView<?> _param1, final View _param2, final int _param3, final long _param4) {
			// The row index, from 0 to 30 for the entries in Township_ListMap, is copied to a
			// final local so the task built below can keep it.
			final int _position = _param3;
			final ProgressDialog prog = new ProgressDialog(MainActivity.this);
			prog.setMax(100);
			prog.setMessage("Downloading Data ... ");
			prog.setIndeterminate(true);
			// The dialog cannot be dismissed by the user; only ListPageOpener closes it, when the
			// timer fires.
			prog.setCancelable(false);
			prog.show();
			tm = new DownloadTask(prog, _position);
			// Runs once on the timer thread after 3000 ms; a second tap within that time schedules
			// a second task and shows a second dialog.
			_timer.schedule(tm, (int)(3000));
		}
		
		/**
		 * Timer-thread task that only posts ListPageOpener to the UI thread, since dismissing a
		 * dialog and starting an activity must happen there.
		 */
		class DownloadTask extends TimerTask {
			
			private final ProgressDialog prog;
			private final int _position;
			
			@Override
			public void run() {
				runOnUiThread(new ListPageOpener(prog, _position));
			}
			
			DownloadTask(ProgressDialog prog, int _position) {
				this.prog = prog;
				this._position = _position;
			}
			
			/**
			 * Closes the progress dialog, then maps the row index to the township string sent to
			 * the listing screen under the "tsp" key.
			 */
			class ListPageOpener implements Runnable {
				
				private final ProgressDialog prog;
				private final int _position;
				
				@Override
				public void run() {
					// Dismissed before the new screen starts, so the dialog does not outlive its
					// place in front of this activity.
					prog.dismiss();
					Pages.setClass(getApplicationContext(), AhSaungListActivity.class);
					// Each branch puts the same string as the Township_ListMap entry at that
					// index; for example position 4 sends the fifth entry added in
					// initializeLogic. Reordering the list without changing this chain would send
					// the wrong township, and positions outside 0 to 30 put no "tsp" extra at all.
					if (_position == 0) {
						Pages.putExtra("tsp", "\u1000\u1019\u102c\u101b\u103c\u1010\u1039");
					}
					else {
						if (_position == 1) {
							Pages.putExtra("tsp", "\u107e\u1000\u100a\u1037\u1039\u103b\u1019\u1004\u1039\u1010\u102d\u102f\u1004\u1039");
						}
						else {
							if (_position == 2) {
								Pages.putExtra("tsp", "\u1031\u1000\u103a\u102c\u1000\u1039\u1010\u1036\u1010\u102c\u1038");
							}
							else {
								if (_position == 3) {
									Pages.putExtra("tsp", "\u1005\u1019\u1039\u1038\u1031\u1001\u103a\u102c\u1004\u1039\u1038");
								}
								else {
									if (_position == 4) {
										Pages.putExtra("tsp", "\u1010\u102c\u1031\u1019\u103c");
									}
									else {
										if (_position == 5) {
											Pages.putExtra("tsp", "\u1031\u1010\u102c\u1004\u1039\u1025\u1000\u1060\u101c\u102c\u1015");
										}
										else {
											if (_position == 6) {
												Pages.putExtra("tsp", "\u1012\u1002\u102f\u1036");
											}
											else {
												if (_position == 7) {
													Pages.putExtra("tsp", "\u1012\u1002\u102f\u1036\u107f\u1019\u102d\u1033\u1095\u101e\u1005\u1039 \u1006\u102d\u1015\u1039\u1000\u1019\u1039\u1038");
												}
												else {
													if (_position == 8) {
														Pages.putExtra("tsp", "\u1012\u1002\u102f\u1036\u107f\u1019\u102d\u1033\u1095\u101e\u1005\u1039 \u1021\u1031\u101b\u103d\u1095\u1015\u102d\u102f\u1004\u1039\u1038");
													}
													else {
														if (_position == 9) {
															Pages.putExtra("tsp", "\u1012\u1002\u102f\u1036\u107f\u1019\u102d\u1033\u1095\u101e\u1005\u1039 \u1031\u1010\u102c\u1004\u1039\u1015\u102d\u102f\u1004\u1039\u1038");
														}
														else {
															if (_position == 10) {
																Pages.putExtra("tsp", "\u1012\u1002\u102f\u1036\u107f\u1019\u102d\u1033\u1095\u101e\u1005\u1039 \u1031\u103b\u1019\u102c\u1000\u1039\u1015\u102d\u102f\u1004\u1039\u1038");
															}
															else {
																if (_position == 11) {
																	Pages.putExtra("tsp", "\u1031\u1012\u102b\u1015\u102f\u1036");
																}
																else {
																	if (_position == 12) {
																		Pages.putExtra("tsp", "\u1015\u1014\u1039\u1038\u1018\u1032\u1010\u1014\u1039\u1038");
																	}
																	else {
																		if (_position == 13) {
																			Pages.putExtra("tsp", "\u1015\u102f\u1007\u103c\u1014\u1039\u1031\u1010\u102c\u1004\u1039");
																		}
																		else {
																			if (_position == 14) {
																				Pages.putExtra("tsp", "\u1017\u101f\u1014\u1039\u1038");
																			}
																			else {
																				if (_position == 15) {
																					Pages.putExtra("tsp", "\u1017\u102d\u102f\u101c\u1039\u1010\u1031\u1011\u102c\u1004\u1039");
																				}
																				else {
																					if (_position == 16) {
																						Pages.putExtra("tsp", "\u1019\u1002\u1064\u101c\u102c\u1012\u102f\u1036");
																					}
																					else {
																						if (_position == 17) {
																							Pages.putExtra("tsp", "\u1019\u1002\u1064\u101c\u102c\u200c\u1031\u1010\u102c\u1004\u1039\u106b\u103c\u1014\u1094\u1039");
																						}
																						else {
																							if (_position == 18) {
																								Pages.putExtra("tsp", "\u1019\u101b\u1019\u1039\u1038\u1000\u102f\u1014\u1039\u1038");
																							}
																							else {
																								if (_position == 19) {
																									Pages.putExtra("tsp", "\u1031\u103b\u1019\u102c\u1000\u1039\u200c\u1025\u1000\u1060\u101c\u102c\u1015");
																								}
																								else {
																									if (_position == 20) {
																										Pages.putExtra("tsp", "\u101b\u1014\u1039\u1000\u1004\u1039\u1038");
																									}
																									else {
																										if (_position == 21) {
																											Pages.putExtra("tsp", "\u1031\u1090\u108a\u103b\u1015\u100a\u1039\u101e\u102c");
																										}
																										else {
																											if (_position == 22) {
																												Pages.putExtra("tsp", "\u101c\u1019\u1039\u1038\u1019\u1031\u1010\u102c\u1039");
																											}
																											else {
																												if (_position == 23) {
																													Pages.putExtra("tsp", "\u101c\u101e\u102c");
																												}
																												else {
																													if (_position == 24) {
																														Pages.putExtra("tsp", "\u101c\u1088\u102d\u1004\u1039");
																													}
																													else {
																														if (_position == 25) {
																															Pages.putExtra("tsp", "\u101c\u1088\u102d\u1004\u1039\u101e\u102c\u101a\u102c");
																														}
																														else {
																															if (_position == 26) {
																																Pages.putExtra("tsp", "\u101e\u1003\u1064\u1014\u1039\u1038\u1000\u103c\u107d\u1014\u1039\u1038");
																															}
																															else {
																																if (_position == 27) {
																																	Pages.putExtra("tsp", "\u101e\u1014\u1039\u101c\u103a\u1004\u1039");
																																}
																																else {
																																	if (_position == 28) {
																																		Pages.putExtra("tsp", "\u101e\u102c\u1031\u1000\u1010");
																																	}
																																	else {
																																		if (_position == 29) {
																																			Pages.putExtra("tsp", "\u1021\u1004\u1039\u1038\u1005\u102d\u1014\u1039");
																																		}
																																		else {
																																			if (_position == 30) {
																																				Pages.putExtra("tsp", "\u1021\u101c\u102f\u1036");
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					// Starts AhSaungListActivity with the shared intent, which still holds any
					// extras set by earlier uses.
					startActivity(Pages);
				}
				
				ListPageOpener(ProgressDialog prog, int _position) {
					this.prog = prog;
					this._position = _position;
				}
			}
		}
	}
	
	
	/**
	 * The floating button shows a three-second non-cancellable dialog, then routes on whether a
	 * Firebase user is signed in.
	 */
	class FabClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			final ProgressDialog prog = new ProgressDialog(MainActivity.this);
			prog.setMax(100);
			prog.setMessage("Checking connection!");
			prog.setIndeterminate(true);
			prog.setCancelable(false);
			prog.show();
			tm = new ConnectionCheckTask(prog);
			_timer.schedule(tm, (int)(3000));
		}
		
		/**
		 * Performs no network check of its own: it waits for the timer and then posts the routing
		 * step to the UI thread.
		 */
		class ConnectionCheckTask extends TimerTask {
			
			private final ProgressDialog prog;
			
			@Override
			public void run() {
				runOnUiThread(new AuthRedirectRunnable(prog));
			}
			
			ConnectionCheckTask(ProgressDialog prog) {
				this.prog = prog;
			}
			
			/**
			 * Routes on the Firebase current user: a signed-in user goes to OwnersActivity, anyone
			 * else to LogInActivity.
			 */
			class AuthRedirectRunnable implements Runnable {
				
				private final ProgressDialog prog;
				
				@Override
				public void run() {
					prog.dismiss();
					if (FirebaseAuth.getInstance().getCurrentUser() != null) {
						Pages.setClass(getApplicationContext(), OwnersActivity.class);
						startActivity(Pages);
					}
					else {
						Pages.setClass(getApplicationContext(), LogInActivity.class);
						startActivity(Pages);
					}
				}
				
				AuthRedirectRunnable(ProgressDialog prog) {
					this.prog = prog;
				}
			}
		}
	}
	
	
	/**
	 * Tapping this drawer entry does nothing, and the drawer stays open.
	 */
	class DrawerAllClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
		}
	}
	
	
	/**
	 * Opens a mail app through a mailto URI holding a preset recipient and subject, then closes
	 * the drawer.
	 */
	class FeedbackClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			// ACTION_VIEW with a mailto URI is resolved by apps that handle mail links.
			Mail.setAction(Intent.ACTION_VIEW);
			Mail.setData(Uri.parse("mailto:feedback@example.com?subject=Feedback for Ah Saung Application"));
			startActivity(Mail);
			_drawer.closeDrawer(GravityCompat.START);
		}
	}
	
	
	/**
	 * Same wait and routing as the floating button, except that the drawer also closes at once.
	 */
	class AddNewClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			final ProgressDialog prog = new ProgressDialog(MainActivity.this);
			prog.setMax(100);
			prog.setMessage("Checking connection!");
			prog.setIndeterminate(true);
			prog.setCancelable(false);
			prog.show();
			tm = new AddNewCheckTask(prog);
			_timer.schedule(tm, (int)(3000));
			// Closing the drawer right away means it is already shut when the timer later starts
			// the next screen.
			_drawer.closeDrawer(GravityCompat.START);
		}
		
		class AddNewCheckTask extends TimerTask {
			
			private final ProgressDialog prog;
			
			@Override
			public void run() {
				runOnUiThread(new AddNewRedirectRunnable(prog));
			}
			
			AddNewCheckTask(ProgressDialog prog) {
				this.prog = prog;
			}
			
			/**
			 * Same rule as AuthRedirectRunnable: OwnersActivity when a Firebase user is signed in,
			 * otherwise LogInActivity.
			 */
			class AddNewRedirectRunnable implements Runnable {
				
				private final ProgressDialog prog;
				
				@Override
				public void run() {
					prog.dismiss();
					if (FirebaseAuth.getInstance().getCurrentUser() != null) {
						Pages.setClass(getApplicationContext(), OwnersActivity.class);
						startActivity(Pages);
					}
					else {
						Pages.setClass(getApplicationContext(), LogInActivity.class);
						startActivity(Pages);
					}
				}
				
				AddNewRedirectRunnable(ProgressDialog prog) {
					this.prog = prog;
				}
			}
		}
	}
	
	
	/**
	 * Offers a fixed promotional text through the system chooser, so the user picks the app that
	 * receives it.
	 */
	class ShareClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I'm using Ah Saung App to search hostel in Yangon. Try this app! https://play.google.com/store/apps/details?id=com.example.ahsaung");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Ah Saung App!");
			// createChooser makes the picker appear each time, even if the user has set a default
			// app for plain-text sends.
			startActivity(Intent.createChooser(shareIntent, "Share using"));
			_drawer.closeDrawer(GravityCompat.START);
		}
	}
	
	
	/**
	 * Signs out at once when a user is signed in, then shows a three-second dialog before the
	 * header label is reset; with no user it only shows a message.
	 */
	class SignOutClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View _view) {
			if (FirebaseAuth.getInstance().getCurrentUser() != null) {
				// Sign-out takes effect here, before the dialog, so the current user is already
				// null during the wait.
				FirebaseAuth.getInstance().signOut();
				final ProgressDialog prog = new ProgressDialog(MainActivity.this);
				prog.setMax(100);
				prog.setMessage("Wait a Sec ... ");
				prog.setIndeterminate(true);
				prog.setCancelable(false);
				prog.show();
				tm = new SignOutTask(prog);
				_timer.schedule(tm, (int)(3000));
			}
			else {
				// A helper from elsewhere in the app shows this notice when no user is signed in.
				SketchwareUtil.showMessage(getApplicationContext(), "No Logged In account.. Log In Now!");
			}
			// Runs in both branches, so the drawer closes whether or not a sign-out happened.
			_drawer.closeDrawer(GravityCompat.START);
		}
		
		class SignOutTask extends TimerTask {
			
			private final ProgressDialog prog;
			
			@Override
			public void run() {
				runOnUiThread(new SignOutRunnable(prog));
			}
			
			SignOutTask(ProgressDialog prog) {
				this.prog = prog;
			}
			
			/**
			 * Replaces the header email with a fixed label and closes the dialog, both on the UI
			 * thread.
			 */
			class SignOutRunnable implements Runnable {
				
				private final ProgressDialog prog;
				
				@Override
				public void run() {
					_drawer_textview2.setText("No User!");
					prog.dismiss();
				}
				
				SignOutRunnable(ProgressDialog prog) {
					this.prog = prog;
				}
			}
		}
	}
	
	
	/**
	 * Reads whether the create-user task succeeded and its error message, but acts on neither
	 * value.
	 */
	class CreateUserCompleteListener implements OnCompleteListener<AuthResult> {
		
		@Override
		public void onComplete(final Task<AuthResult> task) {
			final boolean _success = task.isSuccessful();
			// getException() is called twice; with no exception the message becomes the empty
			// string rather than null.
			final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
			
		}
	}
	
	
	class SignInCompleteListener implements OnCompleteListener<AuthResult> {
		
		@Override
		public void onComplete(final Task<AuthResult> task) {
			final boolean _success = task.isSuccessful();
			final String _errorMessage = task.getException() != null ? task.getException().getMessage() : "";
			
		}
	}
	
	
	/**
	 * Only records whether the reset task succeeded; no message is read, since the task carries no
	 * result value.
	 */
	class ResetPasswordCompleteListener implements OnCompleteListener<Void> {
		
		@Override
		public void onComplete(final Task<Void> task) {
			final boolean _success = task.isSuccessful();
			
		}
	}
	
	/**
	 * Fires 3000 ms after initializeLogic and swaps the splash cover for the main content on the
	 * UI thread.
	 */
	class SplashTask extends TimerTask {
		
		@Override
		public void run() {
			runOnUiThread(new SplashRunnable());
		}
		
		/**
		 * Shows the button, toolbar and content and hides the cover, reversing the four visibility
		 * changes made in initializeLogic.
		 */
		class SplashRunnable implements Runnable {
			
			@Override
			public void run() {
				_fab.setVisibility(View.VISIBLE);
				_toolbar.setVisibility(View.VISIBLE);
				linear.setVisibility(View.VISIBLE);
				cover.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Binds township maps to rows of the main_custom layout; row count and item lookup come from
	 * the list given to the constructor.
	 */
	public class ListviewAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public ListviewAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		/**
		 * One row per map entry; with an empty list the ListView shows no rows.
		 */
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		/**
		 * The row index serves as the id, so getItemId(7) returns 7.
		 */
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		/**
		 * Builds or refills a row: a rounded dark background, and the township name in white in
		 * the asset font.
		 */
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			// A recycled row is reused as is and only restyled below; a new row is inflated only
			// when none is passed in.
			if (_view == null) {
				_view = _inflater.inflate(R.layout.main_custom, null);
			}
			
			// Only the outer layout and the text view are used; the other looked-up views keep
			// what the layout file gives them.
			final LinearLayout linear = (LinearLayout) _view.findViewById(R.id.linear);
			final LinearLayout icon_linear = (LinearLayout) _view.findViewById(R.id.icon_linear);
			final TextView textview = (TextView) _view.findViewById(R.id.textview);
			final ImageView img_hostel = (ImageView) _view.findViewById(R.id.img_hostel);
			final ImageView img_gplay = (ImageView) _view.findViewById(R.id.img_gplay);
			final ImageView img_folder = (ImageView) _view.findViewById(R.id.img_folder);
			
			final GradientDrawable gd = new GradientDrawable();
			gd.setColor(Color.parseColor("#FF40415A"));
			gd.setStroke((int) 2, Color.parseColor("#FF40415A"));
			gd.setCornerRadius((int) 15);
			linear.setBackground(gd);
			
			// Reads the outer Township_ListMap field rather than _data; the two are the same list
			// because initializeLogic passes that field to the constructor.
			textview.setText(Township_ListMap.get((int)_position).get("township").toString());
			textview.setTextColor(0xFFFFFFFF);
			textview.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
			
			return _view;
		}
	}
	
	/**
	 * Exit choice: finishing the activity, which leads to onDestroy cancelling the shared timer.
	 */
	class ExitOkListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dia, int which) {
			finish();
		}
	}
	
	
	/**
	 * Opens the app's store page through a view intent tied to a single package.
	 */
	class RateUsListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dia, int which) {
			Share.setAction(Intent.ACTION_VIEW);
			Share.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.ahsaung"));
			// setPackage restricts resolution to that one package, so the store app must be
			// installed for the intent to resolve.
			Share.setPackage("com.android.vending");
			startActivity(Share);
		}
	}
	
	
	/**
	 * Cancel choice: nothing to do, since the dialog closes by itself when a button is pressed.
	 */
	class ExitCancelListener implements DialogInterface.OnClickListener {
		
		@Override
		public void onClick(DialogInterface dia, int which) {
			
		}
	}
	
	/**
	 * Shows a short toast using the application context, so it does not depend on this activity's
	 * window.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the view's left edge in window coordinates, not screen coordinates; index 0 of the
	 * filled array is x.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	/**
	 * Same as getLocationX but returns index 1, the top edge, in window coordinates.
	 */
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Returns an int in the inclusive range from _min to _max: for _min 1 and _max 6, nextInt(6)
	 * gives 0 to 5, and adding 1 gives 1 to 6.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Collects the positions that are currently checked, as doubles, in the order the sparse array
	 * holds them.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can keep entries whose value is false, for rows that were later
		// unchecked; for keys {2: true, 5: false} the result is [2.0].
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts density-independent pixels to pixels for this display; at density 2.0 an input of
	 * 16 gives 32.0.
	 */
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Current display width in pixels, taken from the resources' display metrics, which follow the
	 * present orientation.
	 */
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Current display height in pixels, from the same display metrics as the width.
	 */
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
