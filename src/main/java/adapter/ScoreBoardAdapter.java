/*
 * Renders scoreboard entries as rows showing the nickname, the points, a rank prefixed with '#'
 * and a separator line whose background comes from RandomResourceGenerator. Rows are recycled
 * through a ViewHolder stored in the row's tag. Every bind sets each shown field again, so a
 * recycled row never keeps another entry's values.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvadex.fourpicturesoneword.R;

import components.SegoeSemiBoldTextView;

import java.util.List;

import model.scoreboard;
import model.user;

import provider.RandomResourceGenerator;

public class ScoreBoardAdapter extends ArrayAdapter <scoreboard>{

	private LayoutInflater 			mInflater;
	private List <scoreboard>		scores;
	private user 					user;
	
	public ScoreBoardAdapter(Context context, List <scoreboard> objects, user user) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(getContext());
		this.scores = objects;
		this.user	= user;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder tempViewHolder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.custom_scoreboard_row, parent,false);
			tempViewHolder = new ViewHolder();
			
			tempViewHolder.mTextViewBolumNo	   		= (SegoeSemiBoldTextView) convertView.findViewById(R.id.txtBolumNo);
			tempViewHolder.mTextViewNickName	   	= (SegoeSemiBoldTextView) convertView.findViewById(R.id.txtNickName);
			tempViewHolder.mTextViewPoint			= (SegoeSemiBoldTextView) convertView.findViewById(R.id.txtPoint);
			tempViewHolder.mTextViewSiraNo			= (SegoeSemiBoldTextView) convertView.findViewById(R.id.txtSiraNo);
			tempViewHolder.mTextViewLine			= (TextView) convertView.findViewById(R.id.txtLine);
			
			convertView.setTag(tempViewHolder);
		}
		else{
			tempViewHolder = (ViewHolder)convertView.getTag();
		}
		
		// populate the text views
		tempViewHolder.mTextViewNickName.setText(getItem(position).getNickname());
		// Points are converted to a String first, because setText with a bare int would be treated
		// as a string resource id.
		tempViewHolder.mTextViewPoint.setText(String.valueOf(getItem(position).getPuan()));
		// For example, a rank of 3 is shown as "#3".
		tempViewHolder.mTextViewSiraNo.setText("#"+String.valueOf(getItem(position).getRank()));
		// The colour is requested again on every bind rather than stored with the entry, so it is
		// not tied to a particular score.
		tempViewHolder.mTextViewLine.setBackgroundResource(RandomResourceGenerator.generateColor());

		return convertView;
	}

	private static class ViewHolder{
		SegoeSemiBoldTextView mTextViewBolumNo;
		SegoeSemiBoldTextView mTextViewNickName;
		SegoeSemiBoldTextView mTextViewSiraNo;
		SegoeSemiBoldTextView mTextViewPoint;
		TextView			   			mTextViewLine;
		
	}
}
