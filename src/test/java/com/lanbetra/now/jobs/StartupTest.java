package com.lanbetra.now.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.lanbetra.now.AppTestCase;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.service.LazyInitService;
import com.lanbetra.now.util.SpUtil;

import org.junit.Test;

public class StartupTest extends AppTestCase {

    @Test
    public void appStartsAndReachesMainWithItsTabs() throws Exception {
        MainActivity main = launchToMain();
        assertNotNull(main);
        waitUntil(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        System.out.println("FRAGMENTS " + main.getSupportFragmentManager().getFragments());
    }

    @Test
    public void configCallPointsTheAppAtTheServer() throws Exception {
        SpUtil.getInstance().saveString("base_interface", "");
        runJob(LazyInitService.class, new Intent());
        assertEquals(server().baseUrl(), SpUtil.getInstance().getString("base_interface", ""));
    }
}
