package com.raldera.ahsaung;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The hostel list of one township, opened from a row of the township list with that township's
 * name in the "tsp" extra.
 */
public class AhSaungListActivity extends AppCompatActivity {
	
	private TextView township;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.ah_saung_list);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		township = (TextView) findViewById(R.id.township);
	}
	
	private void initializeLogic() {
		township.setText(getIntent().getStringExtra("tsp"));
	}
}
