/*
 * Shows one button per level. The user's current level gets a randomly generated background, a
 * level without permission shows a lock icon, and any other permitted level is shown as finished
 * with its button disabled. Tapping a permitted level starts GameActivity with the level's id,
 * number, bolum count and the next id as extras. Rows are recycled through a ViewHolder, so each
 * state a row can take is reset before the current level's state is applied.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvadex.fourpicturesoneword.GameActivity;
import com.dalvadex.fourpicturesoneword.R;

import java.util.List;

import model.level;
import model.user;

import provider.PropertyProvider;
import provider.RandomResourceGenerator;

public class LevelAdapter extends ArrayAdapter <level>{

	private LayoutInflater 	mInflater;
	private List <level> 	levels;
	private user 			user;
	
	public LevelAdapter(Context context, List <level> objects, user user) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(getContext());
		this.levels = objects;
		this.user	= user;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder tempViewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.custom_level_row, parent,false);
			tempViewHolder = new ViewHolder();
			
			tempViewHolder.mButtonLevel	   = (Button) convertView.findViewById(R.id.btnLevel);
			tempViewHolder.imgLocked	   = (ImageView) convertView.findViewById(R.id.imgLocked);
			tempViewHolder.imgLevelFinished= (ImageView) convertView.findViewById(R.id.imgLevelFinished);
			
			convertView.setTag(tempViewHolder);
		}
		else{
			tempViewHolder = (ViewHolder)convertView.getTag();
			// A recycled row goes back to the layout's state before this level's is set.
			tempViewHolder.mButtonLevel.setBackgroundResource(R.drawable.partshape6);
			tempViewHolder.mButtonLevel.setEnabled(true);
			tempViewHolder.imgLocked.setVisibility(View.INVISIBLE);
			tempViewHolder.imgLevelFinished.setImageDrawable(null);
		}
		// The number is turned into text explicitly, because passing an int to setText would be
		// read as a string resource id.
		tempViewHolder.mButtonLevel.setText(String.valueOf(getItem(position).getLevelnumarasi()));
		
		// The highlight is matched on the level number. For example, a user level of 3 highlights
		// the row whose getLevelnumarasi() is 3.
		if(this.user.getLevel() == this.getItem(position).getLevelnumarasi())
			tempViewHolder.mButtonLevel.setBackgroundResource(RandomResourceGenerator.generate());
		
		// A locked row keeps an enabled button and only shows the lock icon, which is why the
		// click handler checks permission again.
		if(!getItem(position).isPermission())
			tempViewHolder.imgLocked.setVisibility(View.VISIBLE);
		else{
			// This check matches the user's level against the id, not the level number. A match
			// leaves the row as the playable current level; any other permitted row is marked
			// finished and its button disabled, so its click listener cannot fire.
			if(user.getLevel() != getItem(position).getId()){
				tempViewHolder.imgLocked.setVisibility(View.INVISIBLE);
				tempViewHolder.imgLevelFinished.setImageResource(R.drawable.completedpart);
				tempViewHolder.mButtonLevel.setEnabled(false);
			}
		}
		// Raises the lock icon above its siblings so it is drawn over the button.
		tempViewHolder.imgLocked.bringToFront();
		tempViewHolder.mButtonLevel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getItem(position).isPermission()){
					// The next id is computed as the current id plus one, not looked up in the
					// list. For example, id 7 gives 8.
					int nextlevelid = getItem(position).getId()+1;
					
					Intent intent = new Intent(getContext(), GameActivity.class);
					intent.putExtra(PropertyProvider.PROPERTY_LEVELID	, getItem(position).getId());
					intent.putExtra(PropertyProvider.PROPERTY_LEVEL		, getItem(position).getLevelnumarasi());
					intent.putExtra(PropertyProvider.PROPERTY_BOLUMSAYISI	, getItem(position).getBolumsayisi());
					intent.putExtra(PropertyProvider.PROPERTY_NEXTLEVELID, nextlevelid);
					getContext().startActivity(intent);
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder{
		Button 		mButtonLevel;
		ImageView	imgLocked;
		ImageView	imgLevelFinished;
	}
}
