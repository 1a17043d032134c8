/*
 * Start screen that shows the remaining coin balance and has buttons to open the VIP screen,
 * request the ad list, and open the help screen in one of two modes. onCreate records the package
 * name on Emulator before anything else, because PushAdManager compares against it when it is
 * constructed. The balance is re-read from CoinStore on create and on every restart, so coins
 * spent elsewhere show on return.
 */
package com.alroria.wof;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alroria.emulator.Emulator;
import com.alroria.emulator.MainActivity;
import com.mobile.app.main.GEInstance;

/**
 * 此类主要逻辑：<br>
 * 1.启动推送广告<br>
 * 2.启动VIP推荐界面<br>
 * 3.帮助界面<br>
 */
public class LoginActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_layout);
		// 保存包名，供防盗版校验使用
		Emulator.packageName = getPackageName();
		// 刷新游戏币个数
		refreshCoinText();
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 返回界面时刷新游戏币个数
		refreshCoinText();
	}

	// 启动VIP推荐界面
	public void onVipButtonClicked(View v) {

		startActivity(new Intent(this, MainActivity.class));

	}

	// 调用推送广告
	public void onBTButtonClicked(View v) {

		// The manager is built only for its side effects: it initialises the ad client, sets the
		// list skin and loads push ads before the list ad is requested.
		new PushAdManager(this);

		// 加载推送广告
		GEInstance.loadListAd();
	}

	// 显示游戏操作介绍
	public void onShowActionClicked(View v) {
		startHelp(false);
	}

	// 显示游戏菜单帮助
	public void onShowGuideClicked(View v) {

		startHelp(true);
	}

	private void startHelp(Boolean guide) {
		Bundle bundle = new Bundle();

		// help reads this flag to pick guide.txt for true or help.txt for false.
		bundle.putBoolean("isGuide", guide);

		Intent intent = new Intent(this, help.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// --------------private method---------

	// 刷新当前币个数
	private void refreshCoinText() {
		CoinStore cs = new CoinStore(this);

		TextView coinText = (TextView) findViewById(R.id.tvcoin);

		int v = 0;
		// Balance is coinAmount minus coinConsume; on first run CoinStore's constructor seeds 2
		// and 0, so this shows 2.
		v = cs.getPreference("coinAmount") - cs.getPreference("coinConsume");
		

		coinText.setText(v	+ "");

		coinText.getPaint().setFakeBoldText(true);
	}
}
