package com.qualelor.mehe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.qualelor.mehe.home_activity.HomeActivity;
import com.qualelor.mehe.splash_activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    @Test
    public void theSplashLeadsToTheHomeGrid() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Screens.open(next);
        RecyclerView grid = home.findViewById(R.id.rvHome);
        assertEquals(15, grid.getAdapter().getItemCount());
        assertTrue(MEHEApp.isAppRunning());
    }
}
