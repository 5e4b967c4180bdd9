/*
 * Drives the user search screen under Robolectric. search() builds the activity, pauses the looper
 * of the searcher's handler, types a query and clicks search. The tests then check the found-user
 * fields, the result list, toasts and section visibility. Answers come from the rule's server, so
 * each test awaits a condition instead of sleeping. Only the name test releases the paused looper
 * itself, to let the avatar loads run.
 */
package com.mimelix.voip.features.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mimelix.voip.R;
import com.mimelix.voip.StandIn;
import com.mimelix.voip.util.StringUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UserAddActivityTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** Avatar downloads wait until the test runs them. */
    private UserAddActivity search(String query) {
        UserAddActivity activity = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        // The looper is paused before the click, so anything the search posts to the searcher's
        // handler stays queued until a test idles this looper.
        shadowOf(activity.searcher.handler.getLooper()).pause();
        activity.searchText.setText(query);
        activity.findViewById(R.id.search_btn).performClick();
        return activity;
    }

    @Test
    public void nameSearchShowsFoundUserListsAllAndLoadsAvatars() {
        File thumbnail = new File("/sdcard/Vippie/avatars/temp/501_thumbnail.jpg");
        // The cached thumbnail is removed first, so the first row starts on the placeholder icon
        // checked below rather than on a file left by an earlier run.
        thumbnail.delete();
        UserAddActivity activity = search("anna");
        // The await ends once the adapter holds two rows, so the field assertions run only after
        // the response has been applied.
        StandIn.await(() -> activity.adapter.getCount() == 2);
        assertEquals("Anna", activity.firstNameView.getText().toString());
        assertEquals("Nowak", activity.lastNameView.getText().toString());
        assertEquals("Poland, Krakow", activity.foundCountry.getText().toString());
        assertEquals("anna.nowak@mail.example", activity.foundEmail.getText().toString());
        assertTrue(ShadowToast.showedToast("Vippie id"));

        // The placeholder bitmap comes from the same drawable resource, so sameAs compares the
        // first row's pixels with the default contact icon.
        Bitmap icon = ((BitmapDrawable) activity.getDrawable(R.drawable.ic_list_contact)).getBitmap();
        assertTrue(avatar(activity).sameAs(icon));
        // idle() runs the queued download tasks, and idleFor advances the paused looper's clock
        // one second so delayed posts run too; only then can the avatar differ from the icon.
        shadowOf(activity.searcher.handler.getLooper()).idle();
        shadowOf(activity.searcher.handler.getLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.await(() -> !avatar(activity).sameAs(icon));
        // Both thumbnails written by the loads are deleted so the next run starts without cached
        // files.
        thumbnail.delete();
        new File("/sdcard/Vippie/avatars/temp/503_thumbnail.jpg").delete();
    }

    /** The avatar the list's first row shows. */
    private static Bitmap avatar(UserAddActivity activity) {
        // getChildAt(0) is the first laid-out row; with no scrolling it is the first result.
        View row = ((ListView) activity.findViewById(R.id.search_results_list)).getChildAt(0);
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.search_row_avatar)).getDrawable()).getBitmap();
    }

    @Test
    public void unknownNameShowsNoMatch() {
        UserAddActivity activity = search("nobody");
        StandIn.await(() -> activity.getString(R.string.add_no_match).equals(activity.messageView.getText().toString()));
        assertEquals(0, activity.adapter.getCount());
        assertEquals(View.VISIBLE, activity.listSection.getVisibility());
    }

    /** An error status (404 for an unknown path), then no server at all. */
    @Test
    public void errorStatusAndUnreachableServerShowError() {
        // Two bases are tried in turn: a path on the rule's server that answers with an error
        // status, and a port where nothing listens. Both must end in the same error toast.
        for (String base : new String[]{standIn.server.baseUrl() + "/none", "http://localhost:1"}) {
            // Toasts are reset each round, so the second await cannot pass on the first round's
            // toast.
            ShadowToast.reset();
            // The API base is read from this system property, so setting it before search()
            // redirects the request of the activity built there.
            System.setProperty(StringUtils.API_BASE_PROPERTY, base);
            search("anna");
            StandIn.await(() -> ShadowToast.showedToast("Error occured"));
        }
    }

    @Test
    public void unknownNumberShowsInviteAndRate() {
        UserAddActivity activity = search("4930123");
        // A digit-only query is handled as a number. The rate text lands in the field that shows
        // the email for a user match, and the country field shows the number's country.
        StandIn.await(() -> "call 0.014 per minute, SMS 0.060".equals(activity.foundEmail.getText().toString()));
        assertEquals("Germany", activity.foundCountry.getText().toString());
        assertEquals(View.VISIBLE, activity.inviteSection.getVisibility());
        assertEquals(View.VISIBLE, activity.foundSection.getVisibility());
    }
}
