/*
 * Binds a list of language items to rows that show each language's name and an image loaded from
 * that language's image path. The constructor sets up the shared ImageLoader singleton. getView
 * then reuses recycled rows through a ViewHolder kept in the row's tag, so the view lookups run
 * once per inflated row rather than on every bind.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dalvadex.fourpicturesoneword.R;

import java.util.List;

import model.language;

public class LanguageAdapter extends ArrayAdapter <language>{

	private LayoutInflater mInflater;
	
	public LanguageAdapter(Context context, int resource,
			List<language> objects) {
		super(context, resource, objects);
		mInflater = LayoutInflater.from(getContext());
		
		ImageLoaderConfiguration config =
			     new ImageLoaderConfiguration.Builder(context)
			     .denyCacheImageMultipleSizesInMemory()
			     .build();
			// ImageLoader is a process-wide singleton, and displayImage in getView relies on this
			// init having run first.
			ImageLoader.getInstance().init(config);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder tempViewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.custom_language_row, parent,false);
			tempViewHolder = new ViewHolder();
			
			tempViewHolder.mTextLanguage = (TextView) convertView.findViewById(R.id.txtLanguage);
			tempViewHolder.mImgLanguage = (ImageView) convertView.findViewById(R.id.imgLanguage);
			
			convertView.setTag(tempViewHolder);
		}
		else{
			// A recycled row already carries the holder attached when it was inflated, so no
			// findViewById is repeated here.
			tempViewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Both the text and the image are set on every bind, so a recycled row never keeps another
		// language's name or picture.
		tempViewHolder.mTextLanguage.setText(getItem(position).getLanguage());
		ImageLoader.getInstance().displayImage(getItem(position).getImagepath(), tempViewHolder.mImgLanguage);

		return convertView;
	}

	private static class ViewHolder{
		TextView 	mTextLanguage;
		ImageView	mImgLanguage;
	}
}
