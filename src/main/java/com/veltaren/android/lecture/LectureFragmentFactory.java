package com.veltaren.android.lecture;

import com.veltaren.android.dao.model.Lecture;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the fragment that shows a lecture, by the type of its asset.
 */
public class LectureFragmentFactory {
    /**
     * Asset type to fragment class. A type registered twice keeps the later class.
     */
    private static final Map<String, Class<? extends BaseLectureFragment>> assetViews = new HashMap<>();

    static {
        // Loading an asset fragment runs its static block, which registers it.
        try {
            Class.forName(ArticleLectureFragment.class.getName());
        } catch (ClassNotFoundException e) {
            // A failure here fails class initialisation, so every later use of the factory fails
            // too.
            throw new IllegalStateException(e);
        }
    }

    public static void registerAssetView(String type, Class<? extends BaseLectureFragment> fragmentClass) {
        assetViews.put(type, fragmentClass);
    }

    public static BaseLectureFragment newFragment(Lecture lecture) {
        try {
            // An unregistered type gets null from the map, so this throws NullPointerException,
            // which the catch does not wrap. The class needs an accessible no-argument
            // constructor.
            BaseLectureFragment fragment = assetViews.get(lecture.getAsset().getType()).getDeclaredConstructor().newInstance();
            fragment.mLecture = lecture;
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
