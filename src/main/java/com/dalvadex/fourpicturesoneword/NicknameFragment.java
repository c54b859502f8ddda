/*
 * Lets the player enter a nickname, stores it locally and sends it to the server, then either
 * moves to the language page or finishes the activity. Tapping playButton with non-empty text and
 * a network connection writes the nickname into the first stored user entry and saves the list.
 * UserIODataProvider's success callback then calls ServiceDataProvider.updatenickname, and its
 * reply arrives in readyToSetData. isLanguage comes from the activity's intent and decides, for
 * both that reply and gecButton, whether the flow goes on to page 1 or ends here. onCreateView
 * must run before any callback, because it creates the providers and loads the user.
 */
package com.dalvadex.fourpicturesoneword;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import interfaces.OnIODataListener;
import interfaces.PageChangeListener;
import interfaces.ReadyToSetView;

import java.util.ArrayList;

import model.user;

import provider.PropertyProvider;
import provider.ServiceDataProvider;
import provider.UserIODataProvider;

import util.NetworkUtil;
import util.ToastMessage;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link NicknameFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class NicknameFragment extends Fragment implements OnIODataListener, ReadyToSetView, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    EditText txtNickname;
    Button btnPlay, btnGec;
    private UserIODataProvider userIODataProvider;
    private ServiceDataProvider serviceDataProvider;
    private ArrayList user;
    private user myUserSettings;
    private PageChangeListener mListener;
    private LinearLayout lnrNicknamePanel;
    private LinearLayout lnrLanguagePanel;
    private boolean isLanguage;


    /**
     * Stores its arguments for onCreate to read back into mParam1 and mParam2. A fragment built
     * this way has no listener until onCreateView falls back to the activity.
     */
    public static NicknameFragment newInstance(String param1, String param2) {
        NicknameFragment fragment = new NicknameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public NicknameFragment() {
        // Required empty public constructor
    }

    /**
     * MyPageAdapter uses this to hand in the hosting activity as the page listener.
     */
    public NicknameFragment(PageChangeListener listener){
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_nickname, container, false);
        userIODataProvider = new UserIODataProvider(getActivity().getApplicationContext(),this);
        serviceDataProvider = new ServiceDataProvider(this);
        // Element 0 of the stored list holds this player's settings, so an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        user = userIODataProvider.read();
        myUserSettings = (user) user.get(0);
        txtNickname = (EditText) v.findViewById(R.id.txtNickname);
        btnPlay = (Button) v.findViewById(R.id.playButton);
        btnGec = (Button) v.findViewById(R.id.gecButton);

        btnPlay.setOnClickListener(this);
        btnGec.setOnClickListener(this);

        // Tints the text field's background white while keeping its shape.
        txtNickname.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        isLanguage = getActivity().getIntent().getBooleanExtra(PropertyProvider.PROPERTY_LANGUAGE, false);
        // A page the system recreated has lost its listener; the hosting activity is the one.
        if (mListener == null)
            mListener = (PageChangeListener) getActivity();
        return v;
    }

    @Override
    public void onDataSaveSuccess() {
        // Runs only after the local save, so the server gets the id and the nickname that were
        // just stored.
        serviceDataProvider.updatenickname(myUserSettings.getId(),myUserSettings.getNickname());
    }

    @Override
    public void onDataSaveFailure() {
        ToastMessage.generateMessage(getActivity(), ToastMessage.TYPE.ERROR,getString(R.string.error));
    }

    @Override
    public void readyToSetData(Object data, int type) {
        // A reply of "1" counts as success; any other value shows the R.string.tekrar message and
        // leaves the screen open.
        if(data.toString().equals("1")) {
            if(isLanguage){
                mListener.changePage(1);
            }else {
                // Reports the successful nickname change to the caller.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }else{
            ToastMessage.generateMessage(getActivity(), ToastMessage.TYPE.NORMAL, getString(R.string.tekrar));
        }
    }

    @Override
    public void notReadyToSetData(String error) {
        ToastMessage.generateMessage(getActivity(), ToastMessage.TYPE.ERROR,getString(R.string.error));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gecButton:
                if(isLanguage) {
                    mListener.changePage(1);
                }else{
                    // Skipping outside the language flow finishes with no result set, unlike a
                    // successful save, which sets RESULT_OK.
                    getActivity().finish();
                }
                break;
            case R.id.playButton:
                // Empty text or no connection does nothing and shows no message.
                if(!txtNickname.getText().toString().equals("")) {
                    if (NetworkUtil.isOnline(getActivity())) {
                        myUserSettings.setNickname(txtNickname.getText().toString());
                        // Writes the updated object back at index 0 before saving the whole list.
                        user.set(0, myUserSettings);
                        userIODataProvider.save(user);
                    }
                }
                break;

        }
    }

}
