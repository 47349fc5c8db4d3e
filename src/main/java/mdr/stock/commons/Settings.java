/*
 * Lets the user pick display modes for the stock list and the portfolio and keeps them in the
 * default shared preferences. onCreate reads both saved codes, falling back to string resources,
 * and checks the matching radio buttons. onClick copies the checked buttons back into the two
 * fields on save, persists them through storeState, sets the activity result and then finishes.
 */
package mdr.stock.commons;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class Settings extends Activity implements android.view.View.OnClickListener {

	/**
	 * Display codes for each screen: the stock list takes C, N or CN, and the portfolio also takes
	 * EC.
	 */
	private String stklist_settings;
	private String pf_settings;
	
	public static final String PREF_KEY_STKLIST_SETTINGS = "pref_key_stklist_settings";
	public static final String PREF_KEY_PF_SETTINGS = "pref_key_pf_settings";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings);
		
		stklist_settings = PreferenceManager.getDefaultSharedPreferences(this)
		.getString(PREF_KEY_STKLIST_SETTINGS, this.getString(R.string.stocklist_stock_display));
		
		pf_settings = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(PREF_KEY_PF_SETTINGS, this.getString(R.string.portfolio_stock_display));
		
		// r is reused for both groups; if the portfolio code matches nothing, r still holds the
		// list button, and checking it again changes nothing.
		RadioButton r = null;
		
		if ("C".equalsIgnoreCase(stklist_settings)) {
			r = (RadioButton)this.findViewById(R.id.stklist_C);
		}
		else if ("N".equalsIgnoreCase(stklist_settings)) {
			r = (RadioButton)this.findViewById(R.id.stklist_N);
		}
		else if ("CN".equalsIgnoreCase(stklist_settings)) {
			r = (RadioButton)this.findViewById(R.id.stklist_CN);
		}
		if (r != null) r.setChecked(true);
		
		if ("EC".equalsIgnoreCase(pf_settings)) {
			r = (RadioButton)this.findViewById(R.id.pf_EC);
		}
		else if ("C".equalsIgnoreCase(pf_settings)) {
			r = (RadioButton)this.findViewById(R.id.pf_C);
		}
		else if ("N".equalsIgnoreCase(pf_settings)) {
			r = (RadioButton)this.findViewById(R.id.pf_N);
		}
		else if ("CN".equalsIgnoreCase(pf_settings)) {
			r = (RadioButton)this.findViewById(R.id.pf_CN);
		}
		if (r != null) r.setChecked(true);
		
		this.findViewById(R.id.btn_save).setOnClickListener(this);
		this.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {		
		if (v.getId() == R.id.btn_save) {
			// With nothing checked, getCheckedRadioButtonId returns -1, no branch matches, and the
			// value loaded in onCreate is kept.
			int id = ((RadioGroup)this.findViewById(R.id.radio_stklist)).getCheckedRadioButtonId();
			if (id == R.id.stklist_C) {
				stklist_settings = "C";
			}
			else if (id == R.id.stklist_N) {
				stklist_settings = "N";
			}
			else if (id == R.id.stklist_CN) {
				stklist_settings = "CN";
			}
			
			id = ((RadioGroup)this.findViewById(R.id.radio_pf)).getCheckedRadioButtonId();
			if (id == R.id.pf_EC) {
				pf_settings = "EC";
			}
			else if (id == R.id.pf_C) {
				pf_settings = "C";
			}
			else if (id == R.id.pf_N) {
				pf_settings = "N";
			}
			else if (id == R.id.pf_CN) {
				pf_settings = "CN";
			}
			
			storeState();
			this.setResult(RESULT_OK);
		} else if (v.getId() == R.id.btn_cancel) {
			this.setResult(RESULT_CANCELED);
		}
		
		// Reached for save, cancel and any other view using this listener, so the screen closes
		// after either button.
		finish();
	}
	
	private void storeState() {
		// Writes nothing unless both codes are set; values are trimmed so the case-insensitive
		// matches in onCreate compare cleanly, and commit writes before the activity finishes.
		if(stklist_settings != null && pf_settings != null) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			editor.putString(PREF_KEY_STKLIST_SETTINGS, stklist_settings.trim());
			editor.putString(PREF_KEY_PF_SETTINGS, pf_settings.trim());
			editor.commit();
		}
	}

}
