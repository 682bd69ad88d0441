/*
 * Screen brightness page. Its seek bar starts at the system brightness setting, and each change
 * writes the new value both to the system setting and to this window's brightness.
 */
package com.belberix.gznews.self.view;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.belberix.gznews.R;

/**
 * 屏幕亮度
 */
public class Screen_LuminanceActivity extends Activity implements OnSeekBarChangeListener {
	SeekBar luminance_seekbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_screen_luminance);
		findViewById(R.id.luminance_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		luminance_seekbar = (SeekBar) findViewById(R.id.luminance_seekbar);
		// 255 is used when the setting is absent.
		luminance_seekbar.setProgress(Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255));
		luminance_seekbar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Also runs for changes made in code, since fromUser is not checked.
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window brightness is a fraction from 0 to 1, so the progress is scaled; for example, 100
		// gives about 0.392.
		lp.screenBrightness = progress / 255f;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
