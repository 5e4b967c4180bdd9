/*
 * Screen for finding another user by email, number or id, and for inviting them when no user is
 * found. It wires the views, a SearchResultAdapter and a UserSearcher. The searcher's callback,
 * SearchResultHandler, posts results back through this activity's handler. Helper classes reach
 * the package-private fields directly, so onCreate must bind the views before any search can
 * report back.
 */
package com.mimelix.voip.features.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mimelix.voip.R;
import com.mimelix.voip.VippieActivity;

/**
 * Entry point for the Add User screen
 */
public class UserAddActivity extends VippieActivity {

    Handler handler;
    Context context;
    EditText searchText;
    TextView messageView;

    private ListView resultsList;
    private ImageButton searchButton;
    private Button inviteButton;

    SearchResultAdapter adapter;

    UserSearcher searcher;

    LinearLayout listSection;
    LinearLayout foundSection;
    LinearLayout inviteSection;

    EditText firstNameView;
    EditText lastNameView;
    TextView foundCountry;
    TextView foundEmail;
    private ImageView foundFlag;

    /**
     * The field initializer only stores this activity; showState must not run before onCreate
     * binds the sections it toggles.
     */
    ViewStateController stateController = new ViewStateController(this);

    public UserAddActivity() {
        // The handler binds to the looper of the main thread, where Android constructs activities,
        // and every posted UI task runs there.
        handler = new ActivityHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Standard stuff
        super.onCreate(savedInstanceState);
        // The toast tasks show their messages with this context.
        context = this;
        setContentView(R.layout.add_activity);

        // Panels and other UI elements
        searchText = (EditText) findViewById(R.id.search_text);
        messageView = (TextView) findViewById(R.id.search_msg);
        resultsList = (ListView) findViewById(R.id.search_results_list);
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        inviteButton = (Button) findViewById(R.id.invite_btn);
        inviteButton.setText(String.format(getString(R.string.add_invite),
                getString(R.string.app_name)));
        // The adapter gets the application context and uses it only to inflate rows and load
        // drawables.
        adapter = new SearchResultAdapter(getApplicationContext());
        resultsList.setAdapter(adapter);
        listSection = (LinearLayout) findViewById(R.id.list_section);
        foundSection = (LinearLayout) findViewById(R.id.found_section);
        inviteSection = (LinearLayout) findViewById(R.id.invite_section);
        firstNameView = (EditText) findViewById(R.id.first_name_val);
        lastNameView = (EditText) findViewById(R.id.last_name_val);
        foundCountry = (TextView) findViewById(R.id.found_country);
        foundFlag = (ImageView) findViewById(R.id.found_flag);
        foundEmail = (TextView) findViewById(R.id.found_email);

        // Create user searcher and give it a callback
        SearchResultHandler callback = new SearchResultHandler(this);
        searcher = new UserSearcher(callback);

        // Set up listeners
        searchButton.setOnClickListener(new SearchClickListener(this));

        // Initial state
        stateController.showState(ViewStateController.INITIAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quits the searcher's background looper, which drops any queued avatar downloads and
        // refreshes.
        searcher.stop();
    }
}
