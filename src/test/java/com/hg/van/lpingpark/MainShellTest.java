package com.hg.van.lpingpark;

import android.widget.TextView;

import com.hg.van.lpingpark.activity.About_Activity;
import com.hg.van.lpingpark.activity.my.feedback.Commit_Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Area B of the jobs: the main shell, version, cache, about and settings. */
public class MainShellTest extends AppTestBase {

    /** Job 24: the about page shows the version, and its row opens the feedback screen. */
    @Test
    public void aboutShowsTheVersionAndOpensFeedback() {
        About_Activity about = open(About_Activity.class);
        assertEquals("智慧隆平V1.1", ((TextView) about.findViewById(R.id.tv_bb_num)).getText().toString());
        tap(about, R.id.my_tsyj);
        assertEquals(Commit_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
