/*
 * Shows a leaderboard: the player's own nickname, points and rank in a header, the top three
 * scores on a podium, and the rest in a list that grows while scrolling. All data comes from
 * ServiceDataProvider through readyToSetData, which tells replies apart by their type code. Each
 * reply starts the next request. Both the first page and later pages are appended to the shared
 * scoreboards list that the adapter displays. The player's settings are read once from
 * UserIODataProvider in onCreate and used for every step.
 */
package com.dalvadex.fourpicturesoneword;

import adapter.ScoreBoardAdapter;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import interfaces.ReadyToSetView;

import java.util.ArrayList;
import java.util.List;

import listeners.EndlessScrollListener;

import model.scoreboard;
import model.user;

import provider.PropertyProvider;
import provider.ServiceDataProvider;
import provider.UserIODataProvider;

import service.GlobalState;
import service.NetworkChangeListener;

/**
 * Loading happens as a chain of service callbacks, each started by the previous one: updateuser,
 * then TYPE_UPDATEUSER, then userrank, then TYPE_USER_RANK, then scoreboard(FIRST_PAGE), then
 * TYPE_SCOREBOARD.
 */
public class ScoreBoardActivity extends ActionBarActivity implements ReadyToSetView {
    /**
     * Page numbers passed to the scoreboard service start at 1.
     */
    private static final int FIRST_PAGE = 1;

    private ListView lstScoreBoard;
    private TextView txtNickName,txtPoint,txtRank1,txtRank2,txtRank3,txtPoint1,txtPoint2,txtPoint3,txtUserRank;
    private ProgressBar prgLoading;
    private ServiceDataProvider serviceDataProvider;
    private UserIODataProvider userIODataProvider;
    private ArrayList user;
    private user myUserSettings;
    /**
     * Shared with ScoreBoardAdapter: later pages are appended here and the adapter is told to
     * refresh.
     */
    private List<scoreboard> scoreboards = new ArrayList<scoreboard>();
    private ScoreBoardAdapter scoreBoardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);


        lstScoreBoard = (ListView) findViewById(R.id.lstScoreBoard);
        txtNickName = (TextView) findViewById(R.id.txtNickName);
        txtPoint = (TextView) findViewById(R.id.txtPoint);

        txtRank1 = (TextView) findViewById(R.id.txtRank1);
        txtRank2 = (TextView) findViewById(R.id.txtRank2);
        txtRank3 = (TextView) findViewById(R.id.txtRank3);

        txtPoint1 = (TextView) findViewById(R.id.txtPoint1);
        txtPoint2 = (TextView) findViewById(R.id.txtPoint2);
        txtPoint3 = (TextView) findViewById(R.id.txtPoint3);

        txtUserRank = (TextView) findViewById(R.id.txtSiraNo);

        prgLoading = (ProgressBar) findViewById(R.id.prgLoading);

        serviceDataProvider = new ServiceDataProvider(this);
        userIODataProvider = new UserIODataProvider(this);

        user = userIODataProvider.read();
        myUserSettings = (user) user.get(0);
        // Sends the stored level, bolum and puan first, so the rank requested next is based on the
        // current score.
        serviceDataProvider.updateuser(myUserSettings.getId(),myUserSettings.getLevel(),myUserSettings.getBolum(),myUserSettings.getPuan());

        lstScoreBoard.setOnScrollListener(new EndlessScrollListener(this));


    }

    @Override
    public void readyToSetData(Object data, int type) {
        if(type == PropertyProvider.TYPE_SCOREBOARD) {
            // The first page creates the adapter, and the next-page branch relies on it already
            // existing, so TYPE_NEXT_PAGE_SCOREBOARD must not arrive before TYPE_SCOREBOARD.
            scoreboards.addAll((List<scoreboard>) data);
            // Runs before the adapter is built, so podium entries never appear in the list.
            setChampions(scoreboards);
            scoreBoardAdapter = new ScoreBoardAdapter(this, scoreboards,myUserSettings);
            lstScoreBoard.setAdapter(scoreBoardAdapter);
            prgLoading.setVisibility(View.GONE);
        }else if(type == PropertyProvider.TYPE_NEXT_PAGE_SCOREBOARD){
            scoreboards.addAll((List<scoreboard>) data);
            scoreBoardAdapter.notifyDataSetChanged();
        }else if(type == PropertyProvider.TYPE_UPDATEUSER){
            serviceDataProvider.userrank(myUserSettings.getPuan());
        }else if(type == PropertyProvider.TYPE_USER_RANK){
            txtNickName.setText(myUserSettings.getNickname());
            txtPoint.setText(String.valueOf(myUserSettings.getPuan()));
            // Shows the rank reply as it is with a hash prefix, so 42 becomes "#42".
            txtUserRank.setText("#" + data.toString());
            serviceDataProvider.scoreboard(FIRST_PAGE);
        }

    }

    /**
     * Errors are ignored, so a failed step stops the chain and the progress bar stays visible.
     */
    @Override
    public void notReadyToSetData(String error) {

    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    // Moves the top three entries out of the list into the podium views
    private void setChampions(List<scoreboard> champions){
        // count is taken before any removal. Here champions is the same list as scoreboards, so
        // after each remove the next entry moves to index 0. With five entries the podium gets
        // entries one to three and two stay in the list; with one or two entries only that many
        // podium views are filled.
        int count = champions.size();
        if(count >= 1) {
            txtRank1.setText(champions.get(0).getNickname());
            txtPoint1.setText(String.valueOf(champions.get(0).getPuan()));
            scoreboards.remove(0);
        }if(count >= 2) {
            txtRank2.setText(champions.get(0).getNickname());
            txtPoint2.setText(String.valueOf(champions.get(0).getPuan()));
            scoreboards.remove(0);
        }if(count >= 3) {
            txtRank3.setText(champions.get(0).getNickname());
            txtPoint3.setText(String.valueOf(champions.get(0).getPuan()));
            scoreboards.remove(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        this.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        GlobalState.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ComponentName component = new ComponentName(this, NetworkChangeListener.class);
        this.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        GlobalState.activityResumed();
    }
}
