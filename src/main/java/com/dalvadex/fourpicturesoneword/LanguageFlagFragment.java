/*
 * Shows one page of the language picker: the name and flag image of the language at the page index
 * stored in the fragment arguments. newInstance puts that index and the whole language list into a
 * Bundle, and onCreateView reads both back out. The fragment therefore has to be built through
 * newInstance, or getArguments returns null. The flag is fetched by its image path through the
 * shared ImageLoader singleton.
 */
package com.dalvadex.fourpicturesoneword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import model.language;

import provider.PropertyProvider;

public class LanguageFlagFragment extends Fragment {
    private ArrayList<language> languages;

    public LanguageFlagFragment() {
    }
    /**
     * The whole list goes into each page's arguments rather than a single entry, and each page
     * indexes into it with its own position.
     */
    public static Fragment newInstance(int position, ArrayList<language> languages) {
        LanguageFlagFragment languageFlagFragment = new LanguageFlagFragment();
        Bundle args = new Bundle();
        args.putInt(PropertyProvider.LANGUAGE_FLAG_PAGE, position);
        args.putSerializable(PropertyProvider.LANGUAGES, languages);
        languageFlagFragment.setArguments(args);
        return languageFlagFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_language_flag, container, false);
        int page = getArguments().getInt(PropertyProvider.LANGUAGE_FLAG_PAGE);
        ImageView imgFlag = (ImageView) v.findViewById(R.id.imgLanguageFlag);
        TextView txtLanguageName = (TextView) v.findViewById(R.id.txtLanguageName);
        languages = (ArrayList<language>) getArguments().getSerializable(PropertyProvider.LANGUAGES);

        // page must be a valid index into the list (0 to size-1). The pager adapter keeps it in
        // that range because its count is languages.size().
        txtLanguageName.setText(languages.get(page).getLanguage());

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getActivity())
                .denyCacheImageMultipleSizesInMemory()
                .build();
        // The singleton is configured here before displayImage is called. The configuration keeps
        // only one cached size per image in memory.
        ImageLoader.getInstance().init(configuration);
        ImageLoader.getInstance().displayImage(languages.get(page).getImagepath(), imgFlag);

        return v;
    }
}
