/*
 * Declares the backend's REST endpoints as a Retrofit interface and builds a client for a given
 * base URL. Calls are synchronous: each method returns the parsed body, or the raw Response for
 * the event and lecture-progress posts, and failures come back as exceptions thrown from the call.
 * Authentication is shared state: the interceptor reads the static UdemyAPIConstants.bearerToken
 * at request time, so setting or clearing the token affects every later request through any client
 * built here.
 */
package com.veltaren.android.client;

import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.AccessToken;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.dao.model.User;

import org.apache.commons.lang3.StringUtils;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class UdemyAPI {

    /**
     * The backend's REST API; every request carries the stored bearer token when there is one.
     */
    public interface UdemyAPIClient {
        @FormUrlEncoded
        @POST("/auth/login")
        AccessToken getAccessToken(@Field("email") String email, @Field("password") String password);

        @FormUrlEncoded
        @POST("/auth/facebook")
        AccessToken getAccessTokenFromFacebookToken(@Field("token") String token);

        @FormUrlEncoded
        @POST("/auth/google")
        AccessToken getAccessTokenFromGooglePlusToken(@Field("token") String token, @Field("client_id") String clientId);

        @FormUrlEncoded
        @POST("/users")
        User signup(@Field("full_name") String fullName, @Field("email") String email,
                    @Field("password") String password, @Field("time_zone") String timeZone);

        @GET("/users/me")
        User getMe();

        @POST("/users/me/sso")
        String postUserVoiceSSO();

        @GET("/users/{id}/fraud")
        User checkFraudUser(@Path("id") Long userId);

        /**
         * Same path as getMyCourses but with a page_size limit; the Pagination in the reply
         * carries the total count.
         */
        @GET("/users/me/courses")
        MyCoursesRequest prefetchMyCourses(@Query("page_size") int pageSize);

        @GET("/users/me/courses")
        MyCoursesRequest getMyCourses();

        @GET("/courses/{id}")
        Course getCourseDetails(@Path("id") Long courseId);

        @FormUrlEncoded
        @POST("/events")
        Response sendEvent(@Field("id") String eventId, @Field("value") String value, @Field("extra") String extra);

        @FormUrlEncoded
        @POST("/lectures/{id}/progress")
        Response markLectureComplete(@Path("id") Long lectureId, @Field("completed") boolean completed);
    }

    public static UdemyAPIClient create(String apiUrl) {
        return new RestAdapter.Builder()
                .setEndpoint(apiUrl)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Checked on each request rather than when the client is built, because
                        // the token can be set after the client exists; with a null or blank token
                        // the request goes out without an Authorization header.
                        if (StringUtils.isNotBlank(UdemyAPIConstants.bearerToken)) {
                            request.addHeader("Authorization", "Bearer " + UdemyAPIConstants.bearerToken);
                        }
                    }
                })
                .build()
                .create(UdemyAPIClient.class);
    }
}
