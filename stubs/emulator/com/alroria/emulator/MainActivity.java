package com.alroria.emulator;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the emulator engine's screen: a plain screen that says what it stands in for.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Emulator stand-in: the game engine runs here in the real program.");
		setContentView(text);
	}
}
