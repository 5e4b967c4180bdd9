package com.mimelix.voip.features.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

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

    private UserAddActivity search(String query) {
        UserAddActivity activity = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        activity.searchText.setText(query);
        activity.findViewById(R.id.search_btn).performClick();
        return activity;
    }

    @Test
    public void nameSearchShowsFoundUserListsAllAndLoadsAvatars() {
        File thumbnail = new File("/sdcard/Vippie/avatars/temp/501_thumbnail.jpg");
        thumbnail.delete();
        UserAddActivity activity = search("anna");
        StandIn.await(() -> activity.adapter.getCount() == 2);
        assertEquals("Anna", activity.firstNameView.getText().toString());
        assertEquals("Nowak", activity.lastNameView.getText().toString());
        assertEquals("Poland, Krakow", activity.foundCountry.getText().toString());
        assertEquals("anna.nowak@mail.example", activity.foundEmail.getText().toString());
        assertTrue(ShadowToast.showedToast("Vippie id"));

        StandIn.await(thumbnail::exists);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.await(() -> true);
        ImageView avatar = (ImageView) activity.adapter.getView(0, null, null).findViewById(R.id.search_row_avatar);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        thumbnail.delete();
        new File("/sdcard/Vippie/avatars/temp/503_thumbnail.jpg").delete();
    }

    @Test
    public void unknownNameShowsNoMatch() {
        UserAddActivity activity = search("nobody");
        StandIn.await(() -> activity.getString(R.string.add_no_match).equals(activity.messageView.getText().toString()));
        assertEquals(0, activity.adapter.getCount());
        assertEquals(View.VISIBLE, activity.listSection.getVisibility());
    }

    /** A reply with an error status (404 for an unknown path), then a server that cannot be reached. */
    @Test
    public void errorStatusAndUnreachableServerShowError() {
        System.setProperty(StringUtils.API_BASE_PROPERTY, standIn.server.baseUrl() + "/none");
        search("anna");
        StandIn.await(() -> ShadowToast.showedToast("Error occured"));
        ShadowToast.reset();
        System.setProperty(StringUtils.API_BASE_PROPERTY, "http://localhost:1");
        search("anna");
        StandIn.await(() -> ShadowToast.showedToast("Error occured"));
    }

    @Test
    public void unknownNumberShowsInviteAndRate() {
        UserAddActivity activity = search("4930123");
        StandIn.await(() -> "call 0.014 per minute, SMS 0.060".equals(activity.foundEmail.getText().toString()));
        assertEquals("Germany", activity.foundCountry.getText().toString());
        assertEquals(View.VISIBLE, activity.inviteSection.getVisibility());
        assertEquals(View.VISIBLE, activity.foundSection.getVisibility());
    }
}
