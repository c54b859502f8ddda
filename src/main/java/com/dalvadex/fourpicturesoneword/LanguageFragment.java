/*
 * Lets the player pick a game language from a swipeable pager of flags and saves the choice.
 * onCreateView reads the saved user list, takes entry 0 as the current settings and asks the
 * service for languages. readyToSetData builds the pager from that list and preselects the entry
 * whose name equals the device locale's language. Pressing oynaButton writes the chosen language
 * into the settings and saves them locally. A successful save sends the language to the server,
 * and a "1" or "0" reply finishes the host activity with RESULT_OK.
 */
package com.dalvadex.fourpicturesoneword;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import components.MultiViewPager;

import interfaces.OnIODataListener;
import interfaces.ReadyToSetView;

import java.util.ArrayList;
import java.util.Locale;

import model.language;
import model.user;

import provider.PropertyProvider;
import provider.ServiceDataProvider;
import provider.UserIODataProvider;

import util.ToastMessage;

public class LanguageFragment extends Fragment implements OnIODataListener, ReadyToSetView {
    private MultiViewPager mPager;
    private FragmentStatePagerAdapter mAdapter;

    private ArrayList<language> languages;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Raw list read from local storage. Entry 0 holds the current user's settings and is replaced
     * in place before each save.
     */
    private ArrayList user;
    private user myUserSettings;
    private UserIODataProvider userIODataProvider;
    private ServiceDataProvider serviceDataProvider;
    private Button oynaButton;

    public LanguageFragment() {
    }
    public static LanguageFragment newInstance(String param1, String param2, ArrayList<language> languages) {
        LanguageFragment fragment = new LanguageFragment();

        return fragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_language, container, false);
        mPager = (MultiViewPager) v.findViewById(R.id.pager);
        oynaButton = (Button) v.findViewById(R.id.oynaButton);

        userIODataProvider = new UserIODataProvider(getActivity().getApplicationContext(), this);
        serviceDataProvider = new ServiceDataProvider(this);
        user = userIODataProvider.read();
        // Requires at least one saved entry; get(0) throws on an empty list.
        myUserSettings = (user) user.get(0);

        // The language list is handled in readyToSetData under TYPE_LANGUAGES, which builds the
        // pager.
        serviceDataProvider.languages();

        oynaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // languages stays null until the list has arrived. Pressing before then stores
                // language id 2 and leaves the alphabet and circle image unchanged.
                if(languages != null) {
                    myUserSettings.setLanguageid(languages.get(mPager.getCurrentItem()).getId());
                    myUserSettings.setLanguagealphabet(languages.get(mPager.getCurrentItem()).getAlphabet());
                    myUserSettings.setLanguagecircleimage(languages.get(mPager.getCurrentItem()).getCircleimage());
                } else {
                    myUserSettings.setLanguageid(2);
                }

                // The save reports back through onDataSaveSuccess or onDataSaveFailure, because
                // this fragment was passed to the provider as its listener.
                user.set(0, myUserSettings);
                userIODataProvider.save(user);
            }
        });

        return v;
    }
    @Override
    public void onDataSaveSuccess() {
        // Runs only after the local save succeeds, so the server receives the id that was just
        // stored. The reply is handled under TYPE_INSERT_USER_LANGUAGE.
        serviceDataProvider.insertuserlanguagev2(myUserSettings.getId(),
               myUserSettings.getLanguageid());
    }

    @Override
    public void onDataSaveFailure() {

        ToastMessage.generateMessage(getActivity(), ToastMessage.TYPE.ERROR, getString(R.string.error));
    }
    @Override
    public void readyToSetData(Object data, int type) {
        if(type == PropertyProvider.TYPE_LANGUAGES) {
            languages = (ArrayList<language>) data;
            // FragmentStatePagerAdapter discards off-screen page fragments and keeps only their
            // saved state. Each page is therefore rebuilt through newInstance from the shared
            // list.
            mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return languages.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return LanguageFlagFragment.newInstance(position, languages);
                }
            };

            mPager.setAdapter(mAdapter);
            // Index 1 is the default page. The loop below overrides it when an entry's language
            // name equals Locale.getDefault().getLanguage(); for example, an entry named "en"
            // under an English locale.
            mPager.setCurrentItem(1);

            for (language language : languages) {
                if (language.getLanguage().equals(Locale.getDefault().getLanguage())) {
                    mPager.setCurrentItem(languages.indexOf(language));
                    // Stops at the first match, so later entries with the same name are never
                    // selected.
                    break;
                }
            }

        } else if (type == PropertyProvider.TYPE_INSERT_USER_LANGUAGE) {
            // The caller sees RESULT_OK only after the server has taken the language: "1", or "0"
            // when it already had it.
            if (data.toString().equals("1") || data.toString().equals("0")) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else
                ToastMessage.generateMessage(getActivity(), ToastMessage.TYPE.ERROR, getString(R.string.error));

        }
    }
    @Override
    public void notReadyToSetData(String errorMessage) {
        // The error text is shown as given. The pager stays empty, and oynaButton falls back to
        // language id 2.
        ToastMessage.generateMessage(getActivity(), ToastMessage.TYPE.ERROR, errorMessage);
    }
}
