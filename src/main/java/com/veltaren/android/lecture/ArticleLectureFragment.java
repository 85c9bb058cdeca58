/*
 * Shows an article lecture by loading its HTML body into a WebView. The static block registers
 * this class with LectureFragmentFactory under "Article" when the class is initialised. View
 * creation calls initializeAsset to find and configure the WebView. addAsset then loads the
 * content once, and destroyAsset detaches and destroys the view. Playback methods are no-ops, the
 * asset always reports playing at position 0, and reading progress is reported as complete while a
 * mark-complete job is queued.
 */
package com.veltaren.android.lecture;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.R;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.util.GenericWebViewClient;

import org.apache.commons.lang3.StringUtils;

public class ArticleLectureFragment extends BaseLectureFragment {

    WebView webView;

    static {
        // Registration happens only once this class has been loaded and initialised.
        LectureFragmentFactory.registerAssetView("Article", ArticleLectureFragment.class);
    }

    @Override
    int getContentLayoutId() {
        return R.layout.asset_article_view;
    }

    @Override
    void onAssetViewCreated(View v, Bundle savedInstanceState) {
        // Setting up the WebView here means webView is non-null by the time addAsset or
        // orientationUpdated use it after view creation.
        initializeAsset();
    }

    @Override
    public boolean isAssetPlaying() {
        return true;
    }

    @Override
    public int getAssetPosition() {
        return 0;
    }

    @Override
    public void initializeAsset() {
        webView = mAssetViewGroup.findViewById(R.id.assetArticleWebView);
        webView.setWebViewClient(new GenericWebViewClient());
        // Layout params come from the base container and are recomputed on every orientation
        // change in orientationUpdated.
        webView.setLayoutParams(getAssetContainerLayoutParams(webView));
        webView.getSettings().setAllowFileAccess(true);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Track when the users releases the screen.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // The stored lecture orientation defaults to portrait. The title is shown only
                    // in landscape and only while the action bar background is hidden.
                    if(getUserSharedPreferences().getInt(Constants.LECTURE_ORIENTATION, Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE) {
                        if (mLectureActionBarBg.getVisibility() == View.GONE) {
                            showLandscapeLectureTitle();
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the WebView still scrolls and
                // handles links.
                return false;
            }
        });
    }

    @Override
    public void addAsset() {
        // isAssetPrepared guards against loading the article twice.
        if(mLecture != null && webView != null && !isAssetPrepared) {
            try {
                String article = mLecture.getAsset().getArticleBodyHTML();
                // A blank or missing article body is replaced by the localized no-content message.
                if (StringUtils.isBlank(article)) {
                    article = getString(R.string.no_content_for_article);
                }
                // The prepended style caps images at 90% of the view width. A null base URL is
                // passed with UTF-8 HTML.
                webView.loadDataWithBaseURL(null, "<style>img { max-width:90%; }</style>" + article, "text/html", "utf-8", null);
            } catch (Throwable ex) {
                L.e(ex);
            }
            // The flag is set even when loading threw, so a failed load is not retried by later
            // addAsset calls.
            isAssetPrepared = true;
        }
    }

    @Override
    public void startAsset() {
    }

    @Override
    public void stopAsset() {
    }

    @Override
    public void releaseAsset() {
    }

    @Override
    public void destroyAsset() {
        // The view is removed from its parent and its client cleared before destroy(), so the
        // container no longer references a destroyed WebView.
        mAssetViewGroup.removeView(webView);
        webView.setWebViewClient(null);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    void orientationUpdated(int orientation) {
        webView.setLayoutParams(getAssetContainerLayoutParams(webView));
    }


    /**
     * Article lectures don't have a dynamic progress so just return the initial
     */
    @Override
    ProgressResponse getCurrentProgress() {
        //Mark the mLecture as completed.
        jobExecuter.addJob(new LectureMarkCompleteJob(mLecture, true));

        // The returned values are fixed and do not depend on scroll position. Every call also
        // enqueues another mark-complete job.
        return new ProgressResponse(false, 1, 1);
    }

}
