/*
 * Lets the user pick a game language from a swipeable pager of flags. init requests the language
 * list and reads the stored user. The list arrives in readyToSetData, which builds the pager,
 * moves it to the user's current language and attaches a tap detector. A confirmed single tap
 * stores the shown language in the user and saves it locally. onDataSaveSuccess then sends the
 * choice to the server, and a reply of "1" or "0" closes the activity with RESULT_OK.
 */
package com.dalvadex.fourpicturesoneword;

import adapter.LanguageAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import components.MultiViewPager;

import interfaces.OnIODataListener;
import interfaces.ReadyToSetView;

import java.util.ArrayList;

import model.language;
import model.user;

import provider.PropertyProvider;
import provider.ServiceDataProvider;
import provider.UserIODataProvider;

import util.ToastMessage;

public class LanguageActivity extends ActionBarActivity implements ReadyToSetView,OnIODataListener{
	
	/**
	 * Created only after the languages arrive; the pager's touch listener, set up in the same
	 * call, feeds it events.
	 */
	private GestureDetectorCompat tabGestureDetector;
	
	private FragmentStatePagerAdapter mAdapter;
	private MultiViewPager mPager;
	private LanguageAdapter languageAdapter;
	
	private ArrayList<language> languages;
	
	private ProgressBar prgLoading;
	
	private ServiceDataProvider serviceDataProvider;
	private UserIODataProvider userIODataProvider;
	
	private user myUserSettings;
	private ArrayList users;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		overridePendingTransition(R.anim.blink, R.anim.unblink);
		ButterKnife.inject(this);
		
		init();
	}
	
	public void init(){
		serviceDataProvider = new ServiceDataProvider(this);
		// The results are handled in readyToSetData under TYPE_LANGUAGES; until then the progress
		// bar stays visible.
		serviceDataProvider.languages();
		
		mPager = (MultiViewPager)findViewById(R.id.pager);
		prgLoading = (ProgressBar)findViewById(R.id.prgLoading);
		userIODataProvider	= new UserIODataProvider(getApplicationContext(),this);
		users =  userIODataProvider.read();
		myUserSettings 			= (user) users.get(0);
	}

	public void readyToSetData(Object feedItemList, int type) {
		if(type == PropertyProvider.TYPE_LANGUAGES){
			prgLoading.setVisibility(View.GONE);
			languages = (ArrayList) feedItemList;
			mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
				@Override
				public int getCount() {
					return languages.size();
				}
				@Override
				public Fragment getItem(int position) {
					return LanguageFlagFragment.newInstance(position,languages);
				}
			};
			mPager.setAdapter(mAdapter);
			// Page 2 is the fallback used only when no language matches the user's id. The pager
			// clamps it when there are fewer than three languages.
			mPager.setCurrentItem(2);
			
			for (language language : languages) {
				if(language.getId() == myUserSettings.getLanguageid()){
					// For example, if the user's language id 5 sits at index 1, the pager moves to
					// page 1.
					int position = languages.indexOf(language);
					mPager.setCurrentItem(position);
					break;
				}
			}
			
			mPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					tabGestureDetector.onTouchEvent(event);
					// Returning false lets the pager still handle swipes after the detector has
					// seen the event.
					return false;
				}
			});
			tabGestureDetector = new    GestureDetectorCompat(LanguageActivity.this /* context */,new TapGestureListener());
		}else if (type == PropertyProvider.TYPE_INSERT_USER_LANGUAGE){
			// Both "1" and "0" count as success; any other reply shows an error and keeps the
			// screen open.
			if(feedItemList.toString().equals("1") || feedItemList.toString().equals("0")){
				setResult(RESULT_OK);
				finish();
			}else
				ToastMessage.generateMessage(LanguageActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error)); 
		}
	}
	
	public void notReadyToSetData(String error) {
		ToastMessage.generateMessage(LanguageActivity.this,ToastMessage.TYPE.ERROR,error);	
	}
	
	public void onDataSaveSuccess() {
		serviceDataProvider.insertuserlanguagev2(myUserSettings.getId(), myUserSettings.getLanguageid());
	}
	
	public void onDataSaveFailure() {
		ToastMessage.generateMessage(LanguageActivity.this,ToastMessage.TYPE.ERROR,getString(R.string.error));	
	}

	public void close(View v){
		finish();
	}

	/**
	 * A single tap that is not part of a double tap selects the page currently shown.
	 */
	class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			// Hides the pager and shows progress while the local save and the server call run.
			mPager.setVisibility(View.GONE);
			prgLoading.setVisibility(View.VISIBLE);
			myUserSettings.setLanguageid(languages.get(mPager.getCurrentItem()).getId());
			myUserSettings.setLanguagealphabet(languages.get(mPager.getCurrentItem()).getAlphabet());
			myUserSettings.setLanguagecircleimage(languages.get(mPager.getCurrentItem()).getCircleimage());
			
			users.set(0, myUserSettings);
			// The save reports back through onDataSaveSuccess or onDataSaveFailure, and the server
			// call goes out only on success.
			userIODataProvider.save(users);
			return true;
		}
	}
}
