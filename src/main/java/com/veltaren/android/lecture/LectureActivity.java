/*
 * Looks up the lecture whose id comes in the intent extra through the injected CourseModel. On a
 * first creation only, it adds the fragment that LectureFragmentFactory picks for that lecture
 * under the window's content view.
 */
package com.veltaren.android.lecture;

import android.app.Activity;
import android.os.Bundle;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Lecture;

import javax.inject.Inject;

/**
 * Shows the lecture whose id the intent carries; orientation changes are handled by its fragment.
 */
public class LectureActivity extends Activity {
    public static final String EXTRA_LECTURE_ID = "lecture_id";

    @Inject CourseModel courseModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, since courseModel stays unset until this call fills it.
        UdemyApplication.getInstance().inject(this);
        // A missing extra gives id 0, and when no lecture is found the activity finishes without
        // showing anything.
        Lecture lecture = courseModel.getLecture(getIntent().getLongExtra(EXTRA_LECTURE_ID, 0));
        if (lecture == null) {
            finish();
            return;
        }
        // After a recreation the fragment manager restores the earlier fragment, so adding one
        // here again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, LectureFragmentFactory.newFragment(lecture))
                    .commit();
        }
    }
}
