/*
 * Menu screen with two image buttons that each start a game activity, AnimalsGame or MemoryGame,
 * plus a banner ad placed in the layout's ad container. Nothing is passed to the started game;
 * each tap builds a fresh intent and leaves this menu on the back stack.
 */
package com.garvevex.animalscartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvevex.extraforall.BannerAd;

public class GameMenu extends Activity {
	
	ImageView shadowGameButton;
	ImageView memoryGameButton;
	/**
	 * Reassigned on each tap and read only in the same click handler, so it never carries state
	 * from one tap to the next.
	 */
	Intent launchIntent;
	
	BannerAd bannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_menu);
		
		shadowGameButton=(ImageView)findViewById(R.id.ivShadowGame);
		memoryGameButton=(ImageView)findViewById(R.id.ivMemoryGame);
		
		shadowGameButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchIntent=new Intent(GameMenu.this,AnimalsGame.class);
				startActivity(launchIntent);
			}
		});
		
		memoryGameButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchIntent=new Intent(GameMenu.this,MemoryGame.class);
				startActivity(launchIntent);
			}
		});
		
		//Banner ad
				RelativeLayout adLayout=(RelativeLayout) findViewById(R.id.rl_addvertise);
				bannerAd=new BannerAd(this, adLayout);
				bannerAd.loadAd();
	}
}
