/*
 * Declares the server endpoints as a Retrofit interface: each method names one HTTP verb and
 * relative path, and its arguments are bound as path segments, query parameters, form fields or
 * multipart parts. Observable-returning methods need an RxJava 2 call adapter on the Retrofit
 * instance and send their request on subscription, while Call-returning methods send only when
 * executed or enqueued, for example with an ApiCallback2. Most responses are wrapped in
 * BaseResult, but several decode straight into a list, ApiResult, a bean or Object, so callers
 * must unwrap per method.
 */
package com.lanbetra.now.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.Banner;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.bean.ChatBean;
import com.lanbetra.now.bean.CheckDeviceEntity;
import com.lanbetra.now.bean.Coin;
import com.lanbetra.now.bean.CollectTrack;
import com.lanbetra.now.bean.CollectTrackBean;
import com.lanbetra.now.bean.CollectionEntity;
import com.lanbetra.now.bean.CollegeType;
import com.lanbetra.now.bean.CommentComment;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.CourseDetail;
import com.lanbetra.now.bean.CurrWeekRecordEntity;
import com.lanbetra.now.bean.DayMindfulness;
import com.lanbetra.now.bean.DayVoice;
import com.lanbetra.now.bean.FoundCourse;
import com.lanbetra.now.bean.FoundDataBean;
import com.lanbetra.now.bean.FoundTopTypeBean;
import com.lanbetra.now.bean.KeyWord;
import com.lanbetra.now.bean.MedType;
import com.lanbetra.now.bean.MedTypeData;
import com.lanbetra.now.bean.Member;
import com.lanbetra.now.bean.MemberBean;
import com.lanbetra.now.bean.MineUserInfo;
import com.lanbetra.now.bean.Notice;
import com.lanbetra.now.bean.NowArticle;
import com.lanbetra.now.bean.OpenDay;
import com.lanbetra.now.bean.OrderCoin;
import com.lanbetra.now.bean.OrderProduct;
import com.lanbetra.now.bean.PayPice;
import com.lanbetra.now.bean.PlanCertificate;
import com.lanbetra.now.bean.PlanContent;
import com.lanbetra.now.bean.PlanCurrent;
import com.lanbetra.now.bean.PlanPractice;
import com.lanbetra.now.bean.PlanQuestion;
import com.lanbetra.now.bean.PromotionCode;
import com.lanbetra.now.bean.RadioLike;
import com.lanbetra.now.bean.ReadPoint;
import com.lanbetra.now.bean.SubscribeBean;
import com.lanbetra.now.bean.TabHostBean;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.bean.UserExperience;
import com.lanbetra.now.bean.UserPracticeInfoEntity;
import com.lanbetra.now.bean.Version;
import com.lanbetra.now.bean.Vote;
import com.lanbetra.now.bean.YouzanToken;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Returns a bare list rather than a BaseResult, so there is no wrapper status to check; all
     * three arguments go into the query string, e.g. channel a, getStation 1 and displayPosition b
     * give banner/get?channel=a&get_station=1&display_position=b.
     */
    @GET("banner/get")
    Observable<List<Banner>> getBanners(@Query("channel") String channel,
                                        @Query("get_station") int getStation,
                                        @Query("display_position") String displayPosition);


    @GET("get/user_practice/recommend")
    Observable<BaseResult<List<Course>>> getRecommendCourses();

    @GET("get/ad_position")
    Observable<BaseResult<AlterBean>> getAdPosition(@Query("position") String position);

    /**
     * The discover_detail path is declared three times (here, getNowArticles and
     * getDiscoverCourses); the requests are identical and only the element type the converter
     * decodes the list into differs, so the method chosen must match what the server returns for
     * that typeId. Paging sits in the path: typeId 3, page 1, pageCount 20 gives
     * get/discover_detail/3/1/20.
     */
    @GET("get/discover_detail/{typeId}/{page}/{pageCount}")
    Observable<BaseResult<List<FoundCourse>>> getFoundCourses(@Path("typeId") int typeId, @Path("page") int page, @Path("pageCount") int pageCount);

    @GET("get_micro_courses_list")
    Observable<BaseResult<List<Course>>> getMicroCourses();

    @GET("get/user_practice/listening")
    Observable<BaseResult<List<Course>>> getListeningCourses(@Query("get_station") int getStation);


    /**
     * Sends catId and device as query parameters on a GET, whereas getProjectList and
     * getTeacherList send the same keys as POST form fields.
     */
    @GET("get_cat_details")
    Observable<BaseResult<MedTypeData>> getMedTypeDetails(@Query("catId") int catId, @Query("device") String device);



    /**
     * The body decodes directly into SubscribeBean and nothing is sent until the Call is executed
     * or enqueued; a Call runs only once, so a retry needs clone().
     */
    @GET("subscription")
    Call<SubscribeBean> getSubscription(@Query("version") String version);

    @GET("coin/get")
    Call<List<Coin>> getCoins(@Query("channel") String channel);

    @GET("get_top_cat")
    Observable<BaseResult<List<MedType>>> getTopCategories();

    /**
     * Same request as getFoundCourses; only the decoded element type differs.
     */
    @GET("get/discover_detail/{typeId}/{page}/{pageCount}")
    Observable<BaseResult<List<NowArticle>>> getNowArticles(@Path("typeId") int typeId, @Path("page") int page, @Path("pageCount") int pageCount);

    /**
     * The id fills the final path segment, e.g. id 5 requests get_college_category/5.
     */
    @GET("get_college_category/{id}")
    Observable<BaseResult<List<CollegeType>>> getCollegeCategories(@Path("id") int id);

    @GET("get/plan_question")
    Observable<BaseResult<PlanQuestion>> getPlanQuestions();


    @GET("get/user_practice/active")
    Observable<BaseResult<List<FoundCourse>>> getActiveCourses();

    @GET("get_discover_home/top_cat")
    Observable<BaseResult<List<FoundTopTypeBean>>> getFoundTopTypes();

    @GET("get_discover_home/recommen")
    Observable<BaseResult<List<FoundDataBean>>> getFoundData();

    @GET("get/user_collection")
    Observable<BaseResult<CollectionEntity>> getUserCollection();

    /**
     * Returns Notice itself rather than a BaseResult; page 2 with num 10 requests
     * user/message/2/10.
     */
    @GET("user/message/{page}/{num}")
    Observable<Notice> getMessages(@Path("page") int page, @Path("num") int num);

    /**
     * Same request as getFoundCourses, decoded as Course elements.
     */
    @GET("get/discover_detail/{typeId}/{page}/{pageCount}")
    Observable<BaseResult<List<Course>>> getDiscoverCourses(@Path("typeId") int typeId, @Path("page") int page, @Path("pageCount") int pageCount);

    /**
     * Mixes path and query binding: commentId 7, page 1, count 10 and getPendant 1 request
     * newcomment_more/7/1/10?get_pendant=1, and the result is CommentComment without a BaseResult
     * wrapper.
     */
    @GET("newcomment_more/{commentId}/{page}/{count}")
    Observable<CommentComment> getMoreComments(@Path("commentId") int commentId, @Path("page") int page, @Path("count") int count,
                                               @Query("get_pendant") int getPendant);

    /**
     * Reads comments with a form-encoded POST, paging in the path and ids in the body. It shares
     * its path with getHotComments, which sends get_hot instead of get_pendant and expects the
     * body wrapped in BaseResult, so the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("newcomment/{page}/{count}")
    Observable<CommentCourse> getCourseComments(@Path("page") int page, @Path("count") int count, @Field("course_id") int courseId,
                                                @Field("section_id") int sectionId, @Field("get_pendant") int getPendant);

    /**
     * Every int field is a primitive and so is always written to the body; only the comment string
     * can be left out, since Retrofit skips null field values.
     */
    @FormUrlEncoded
    @POST("comment_newrecove")
    Observable<Object> replyComment(@Field("type") int type, @Field("status") int status, @Field("course_id") int courseId, @Field("section_id") int sectionId,
                                    @Field("comment") String comment, @Field("comment_id") int commentId, @Field("rid") int rid, @Field("fid") int fid);

    /**
     * unique_id is a long here but a String in uploadDailyLog and addUserDaily, so callers convert
     * the same kind of identifier differently per endpoint.
     */
    @FormUrlEncoded
    @POST("upload_listen_logs")
    Observable<BaseResult<Object>> uploadListenLog(@Field("listen_id") int listenId, @Field("practice_duration") int practiceDuration,
                                                   @Field("completion_ratio") int completionRatio, @Field("unique_id") long uniqueId);

    @FormUrlEncoded
    @POST("write_vote_logs")
    Observable<BaseResult<Boolean>> submitVote(@Field("question_id") int questionId, @Field("option_id") int optionId, @Field("device_id") String deviceId);

    @FormUrlEncoded
    @POST("daily/log")
    Observable<Object> uploadDailyLog(@Field("daily_id") int dailyId, @Field("completion_ratio") int completionRatio, @Field("unique_id") String uniqueId,
                                      @Field("practice_duration") int practiceDuration);

    /**
     * completed_time is sent verbatim as a form value, so its format is fixed by the caller, not
     * by this interface.
     */
    @FormUrlEncoded
    @POST("lecturer/logs")
    Observable<ApiResult> uploadLecturerLog(@Field("course_id") int courseId, @Field("completed_time") String completedTime);

    @FormUrlEncoded
    @POST("upload/share_course")
    Observable<BaseResult<String>> uploadShareCourse(@Field("course_id") int courseId, @Field("type") String type, @Field("device_id") String deviceId,
                                                     @Field("section_id") int sectionId);

    @FormUrlEncoded
    @POST("search_key")
    Observable<BaseResult<Object>> searchKeyword(@Field("keyword") String keyword, @Field("get_web_url") int getWebUrl);

    /**
     * The device key here is deviceid, not device_id as in other endpoints; the annotation string,
     * not the parameter name, decides the key the server receives.
     */
    @FormUrlEncoded
    @POST("user/playup")
    Observable<ApiResult> uploadPlayProgress(@Field("type") String type, @Field("course_id") int courseId, @Field("section_id") int sectionId,
                                             @Field("percentage") int percentage, @Field("vip_status") String vipStatus, @Field("deviceid") String deviceId);

    /**
     * Eight form fields in one body; duration is a long and feel an int, and both are always
     * present because primitives cannot be null.
     */
    @FormUrlEncoded
    @POST("add/user_daily")
    Observable<BaseResult<Object>> addUserDaily(@Field("content") String content, @Field("course_id") int courseId, @Field("section_id") int sectionId,
                                                @Field("title") String title, @Field("type") String type, @Field("duration") long duration,
                                                @Field("unique_id") String uniqueId, @Field("feel") int feel);

    /**
     * Takes the same three query parameters as getBanners but, unlike it, wraps the result in
     * BaseResult.
     */
    @GET("alert/get")
    Observable<BaseResult<AlterBean>> getAlert(@Query("channel") String channel, @Query("get_station") int getStation,
                                               @Query("display_position") String displayPosition);

    /**
     * Declared with a raw BaseResult, so the payload type is not fixed by the interface and
     * callers read it unchecked.
     */
    @FormUrlEncoded
    @POST("add_addata")
    Observable<BaseResult> addAdData(@Field("type") String type, @Field("pid") int pid, @Field("platform") String platform,
                                     @Field("click_num") int clickNum, @Field("show_num") int showNum);

    /**
     * The trailing slash stays in the relative URL, giving version/?platform=...&app_version=...
     * as the request path.
     */
    @GET("version/")
    Observable<Version> checkVersion(@Query("platform") String platform, @Query("app_version") String appVersion);

    /**
     * Thirteen form fields in one login request; any null String among them is dropped from the
     * body by Retrofit rather than sent empty.
     */
    @FormUrlEncoded
    @POST("oauth/access_token_new")
    Observable<Object> login(@Field("username") String username, @Field("code") String code, @Field("platform") String platform,
                             @Field("device_name") String deviceName, @Field("device_id") String deviceId, @Field("system_version") String systemVersion,
                             @Field("app_version") String appVersion, @Field("password") String password, @Field("client_id") String clientId,
                             @Field("client_secret") String clientSecret, @Field("grant_type") String grantType, @Field("range_age") String rangeAge,
                             @Field("range_location") String rangeLocation);

    /**
     * Multipart upload: the three RequestBody parts are named by their annotations, while the
     * unnamed part must be a MultipartBody.Part that already carries its own form name and file
     * name.
     */
    @Multipart
    @POST("upload_user_voice_info")
    Observable<BaseResult<Boolean>> uploadUserVoice(@Part("unique_id") RequestBody uniqueId, @Part("title") RequestBody title,
                                                    @Part("content") RequestBody content, @Part MultipartBody.Part voiceFile);

    @FormUrlEncoded
    @POST("collect/course")
    Call<ApiResult> collectCourse(@Field("course_id") int courseId);

    @FormUrlEncoded
    @POST("course/order")
    Call<OrderCoin> orderCourse(@Field("course_id") @NonNull int courseId, @Field("code") @Nullable String code,
                                @Field("platform") String platform);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * the base URL carries, unlike the relative paths around it.
     */
    @FormUrlEncoded
    @POST("/coin/product_order")
    Call<ApiResult> orderProduct(@Field("product_id") int productId, @Field("type") String type, @Field("code") String code,
                                 @Field("platform") String platform);

    @FormUrlEncoded
    @POST("user/exist")
    Call<ApiResult> checkUserExist(@Field("username") String username);

    @FormUrlEncoded
    @POST("new_code/check")
    Call<PromotionCode> checkPromotionCode(@Field("code") String code, @Field("channel") String channel, @Field("platform") String platform);

    /**
     * NetInterceptors.refreshToken only takes request() from this Call and sends it down the
     * interceptor chain itself, so on that path the Call is never executed and its String type is
     * never converted.
     */
    @FormUrlEncoded
    @POST("oauth/access_token/")
    Call<String> refreshAccessToken(@Field("grant_type") String grantType, @Field("client_id") String clientId,
                                    @Field("client_secret") String clientSecret, @Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST("coin/settlement")
    Call<PayPice> getSettlement(@Field("coin_id") @NonNull String coinId, @Field("subscription_id") @NonNull String subscriptionId,
                                @Field("course_id") @NonNull String courseId, @Field("daily_id") @NonNull String dailyId,
                                @Field("code") @Nullable String code);

    @FormUrlEncoded
    @POST("user/binding")
    Call<ApiResult> bindUser(@Field("openid") String openid, @Field("unionid") String unionid, @Field("telephone") String telephone,
                             @Field("type") String type, @Field("nickname") String nickname, @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("comment_zan")
    Observable<ApiResult> likeComment(@Field("type") int type, @Field("pid") int pid);

    /**
     * Shares the newcomment path with getCourseComments but sends get_hot and decodes a
     * BaseResult-wrapped CommentCourse.
     */
    @FormUrlEncoded
    @POST("newcomment/{page}/{count}")
    Observable<BaseResult<CommentCourse>> getHotComments(@Path("page") int page, @Path("count") int count, @Field("course_id") int courseId,
                                                         @Field("section_id") int sectionId, @Field("get_hot") int getHot);

    @FormUrlEncoded
    @POST("get_project_list")
    Observable<BaseResult<List<Course>>> getProjectList(@Field("catId") int catId, @Field("device") String device);

    @FormUrlEncoded
    @POST("get_teacher_list")
    Observable<BaseResult<List<Teacher>>> getTeacherList(@Field("device") String device, @Field("catId") int catId);

    /**
     * The form key is deviced exactly as written; the server sees that string, not the parameter
     * name.
     */
    @FormUrlEncoded
    @POST("upload/menu_visit")
    Observable<BaseResult<Object>> uploadMenuVisit(@Field("type") String type, @Field("deviced") String deviceId);

    @FormUrlEncoded
    @POST("get_new_remind")
    Observable<BaseResult<List<ReadPoint>>> getNewReminds(@Field("tab_bar") String tabBar, @Field("type") String type, @Field("device") String device);

    @GET("user")
    Call<UserPracticeInfoEntity> getUserPracticeInfo();

    /**
     * The trailing 1 is a fixed path segment; only get_station varies.
     */
    @GET("coin/product_log/1")
    Call<List<OrderProduct>> getProductLogs(@Query("get_station") int getStation);

    /**
     * course_id and code are optional: a null for either is left out of the body, while coin_id,
     * an int, is always sent.
     */
    @FormUrlEncoded
    @POST("coin/order")
    Call<OrderCoin> orderCoin(@Field("coin_id") @NonNull int coinId, @Field("code") @Nullable String code,
                              @Field("course_id") @Nullable String courseId, @Field("platform") String platform);

    @FormUrlEncoded
    @POST("user/binding/change")
    Call<ApiResult> changeBinding(@Field("username_new") String usernameNew);

    @FormUrlEncoded
    @POST("banner/click")
    Observable<ApiResult> clickBanner(@Field("banner_id") int bannerId);

    @FormUrlEncoded
    @POST("newcomment_del")
    Observable<ApiResult> deleteComment(@Field("type") int type, @Field("pid") int pid);

    @FormUrlEncoded
    @POST("add_alert_logs")
    Observable<BaseResult<Boolean>> addAlertLog(@Field("alert_id") int alertId, @Field("device") String device);

    /**
     * date fills a path segment and is percent-encoded, so a value containing a slash stays one
     * segment instead of adding a path level.
     */
    @GET("course/new_logs/{date}")
    Observable<BaseResult<List<CurrWeekRecordEntity>>> getWeekRecords(@Path("date") String date, @Query("type") int type);

    @FormUrlEncoded
    @POST("add_data_points")
    Observable<BaseResult<Boolean>> addDataPoint(@Field("point_name") String pointName, @Field("device") String device);

    @GET("daily/get")
    Call<DayMindfulness> getDayMindfulness();

    @GET("user/message_update/{noticeId}")
    Observable<Object> updateMessage(@Path("noticeId") int noticeId);

    @FormUrlEncoded
    @POST("section/course")
    Observable<BaseResult<CollectTrack>> getCollectTrack(@Field("course_id") int courseId, @Field("section_id") int sectionId);

    /**
     * Paging again lives in the path: courseId 9, page 1, num 20 requests
     * get/station_detail/9/1/20.
     */
    @GET("get/station_detail/{course_id}/{page}/{num}")
    Observable<BaseResult<ChatBean>> getStationDetail(@Path("course_id") int courseId, @Path("page") int page, @Path("num") int num);

    @GET("user/coin ")
    Call<Member> getUserCoin();

    @GET("my_vip")
    Observable<BaseResult<MemberBean>> getMyVip();

    @FormUrlEncoded
    @POST("get/section/zannum")
    Observable<BaseResult<RadioLike>> getSectionLikes(@Field("section_id") int sectionId);

    @FormUrlEncoded
    @POST("add_user_plan/certificate")
    Observable<BaseResult<List<PlanCertificate>>> addPlanCertificate(@Field("plan_id") int planId, @Field("course_id") int courseId);

    @FormUrlEncoded
    @POST("upload/pratic_feel")
    Observable<BaseResult<Object>> uploadPracticeFeel(@Field("feel") int feel, @Field("course_id") int courseId, @Field("section_id") int sectionId);

    @FormUrlEncoded
    @POST("create_new_remind_records")
    Observable<BaseResult<Object>> createRemindRecord(@Field("new_remind_id") int newRemindId, @Field("device") String device);

    @FormUrlEncoded
    @POST("SMS/send")
    Observable<ApiResult> sendSms(@Field("phone_number") String phoneNumber);

    @FormUrlEncoded
    @POST("section/zan")
    Observable<BaseResult<String>> likeSection(@Field("section_id") int sectionId);

    /**
     * A null courseId drops course_id from the query, so planId 2 alone requests
     * get/user_plan?plan_id=2.
     */
    @GET("get/user_plan")
    Observable<BaseResult<PlanCurrent>> getUserPlan(@Query("plan_id") int planId, @Query("course_id") @Nullable String courseId);

    /**
     * teacherId is sent as a String form field, so callers holding a numeric id convert it first.
     */
    @FormUrlEncoded
    @POST("get_teacher_details")
    Observable<BaseResult<Teacher>> getTeacherDetails(@Field("teacherId") String teacherId);

    @GET("new_code/get")
    Call<List<PromotionCode>> getPromotionCodes();

    @GET("daily/count")
    Observable<ApiResult> getDailyCount();

    @FormUrlEncoded
    @POST("add_userdata")
    Observable<BaseResult> addUserData(@Field("deviceid") String deviceId);

    @GET("search/keyword")
    Observable<List<KeyWord>> getKeywords();

    @GET("user/wd_message")
    Observable<Object> getWdMessage();

    @GET("get_course_details")
    Observable<BaseResult<CourseDetail>> getCourseDetails(@Query("courseId") int courseId);

    /**
     * month is a free-form path segment whose format is decided by the caller.
     */
    @GET("get/user_daily/{month}")
    Observable<BaseResult<List<UserExperience>>> getUserDaily(@Path("month") String month);

    @GET("user_center")
    Observable<BaseResult<MineUserInfo>> getUserCenter(@Query("get_pendant") int getPendant);

    @GET("coin/new_product_log")
    Observable<BaseResult<List<Course>>> getNewProductLogs(@Query("type") String type);

    @FormUrlEncoded
    @POST("add/user_plan")
    Observable<BaseResult<PlanContent>> addUserPlan(@Field("option_id") int optionId);

    @GET("get_vote_list")
    Observable<BaseResult<List<Vote>>> getVoteList(@Query("device_id") String deviceId);

    @GET("get/user_share_course/{courseId}")
    Observable<BaseResult<Object>> getUserShareCourse(@Path("courseId") int courseId);

    @GET("get/user_numday")
    Observable<BaseResult<OpenDay>> getUserNumDay();

    @GET("get/collection_section/1")
    Observable<BaseResult<List<CollectTrackBean>>> getCollectedSections();

    @GET("get/tk")
    Observable<BaseResult<CheckDeviceEntity>> checkDevice();

    @GET("get_main_menu")
    Observable<BaseResult<List<TabHostBean>>> getMainMenu();

    @GET("youzan/sso/open/login")
    Observable<BaseResult<YouzanToken>> getYouzanToken();

    @GET("user_plan/current_plan")
    Observable<BaseResult<List<PlanPractice>>> getCurrentPlan();

    @GET("plan/complete_course")
    Observable<BaseResult<List<Course>>> getCompletedPlanCourses();

    @GET("get_user_certificate")
    Observable<BaseResult<List<PlanCertificate>>> getUserCertificates();

    @GET("get_today_voice")
    Observable<BaseResult<DayVoice>> getTodayVoice();
}
