/*
 * Subclasses supply the asset layout and the asset operations. This class inflates the shared
 * lecture frame, puts the subclass view into the asset container and calls the asset hooks from
 * the fragment lifecycle: add and start on resume, stop on pause, release and destroy when the
 * view goes away. It also stores orientation changes in the "UserInfo" preferences and shows or
 * hides the title bar to match. mLecture must be set before the view is created, because the title
 * bar reads it.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.JobExecuter;

import javax.inject.Inject;

/**
 * Shows one lecture: the asset view of the subclass under the lecture title bar, with the asset
 * following the fragment's lifecycle.
 */
public abstract class BaseLectureFragment extends Fragment {
    @Inject JobExecuter jobExecuter;

    Lecture mLecture;
    boolean isAssetPrepared;
    ViewGroup mAssetViewGroup;
    View mLectureActionBarBg;

    abstract int getContentLayoutId();

    abstract void onAssetViewCreated(View v, Bundle savedInstanceState);

    public abstract boolean isAssetPlaying();

    public abstract int getAssetPosition();

    public abstract void initializeAsset();

    public abstract void addAsset();

    public abstract void startAsset();

    public abstract void stopAsset();

    public abstract void releaseAsset();

    public abstract void destroyAsset();

    abstract void orientationUpdated(int orientation);

    abstract ProgressResponse getCurrentProgress();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens in onCreate, before any view work, so jobExecuter is already set for
        // the lifecycle calls and for subclasses.
        UdemyApplication.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lecture_view, container, false);
        mAssetViewGroup = view.findViewById(R.id.assetViewGroup);
        mLectureActionBarBg = view.findViewById(R.id.lectureActionBarBg);
        ((TextView) mLectureActionBarBg).setText(mLecture.getTitle());
        // attachToRoot is false because the view is added explicitly next and then handed to the
        // subclass along with the saved state.
        View assetView = inflater.inflate(getContentLayoutId(), mAssetViewGroup, false);
        mAssetViewGroup.addView(assetView);
        onAssetViewCreated(assetView, savedInstanceState);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        addAsset();
        // Added before it is started on every resume, since stopAsset ran on the previous pause.
        startAsset();
    }

    @Override
    public void onPause() {
        stopAsset();
        ProgressResponse progress = getCurrentProgress();
        // Logs the position reached at each pause; the progress is read after stopAsset.
        L.d("lecture %d at %d of %d", mLecture.getId(), progress.position, progress.total);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Released before it is destroyed, while the view still exists.
        releaseAsset();
        destroyAsset();
        super.onDestroyView();
    }

    /**
     * Stores the orientation for the asset views; in landscape the title bar is hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Saved with commit so that the value is in preferences before orientationUpdated runs.
        getUserSharedPreferences().edit().putInt(Constants.LECTURE_ORIENTATION, newConfig.orientation).commit();
        mLectureActionBarBg.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        orientationUpdated(newConfig.orientation);
    }

    SharedPreferences getUserSharedPreferences() {
        return getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /**
     * @return the view's layout parameters, set to fill the asset container
     */
    ViewGroup.LayoutParams getAssetContainerLayoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view's own params object is changed in place and returned, not a copy.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }

    void showLandscapeLectureTitle() {
        // Shows the title bar again in landscape, where onConfigurationChanged hides it.
        mLectureActionBarBg.setVisibility(View.VISIBLE);
    }
}
