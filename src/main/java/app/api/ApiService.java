/*
 * Declares the server's REST endpoints as Retrofit methods. Retrofit builds the implementation,
 * and each call yields an RxJava Observable that emits the parsed response bean. Login and
 * register send a JSON body with no header, and every other method passes the session token in a
 * "token" header. List endpoints page by a maxId query, and question endpoints put the question id
 * in the path. Request bodies are Gson JsonObjects built by the caller.
 */
package app.api;

import app.questions.sort.SortOrder;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.login.beans.LoginBean;
import ru.melrano.directline.main.chat.beans.ChatBean;
import ru.melrano.directline.main.profile.CurrentProfileBean;
import ru.melrano.directline.main.profile.beans.DirectLineProfilesBean;
import ru.melrano.directline.main.profile.beans.UserBean;
import ru.melrano.directline.main.questions.beans.CommentsBean;
import ru.melrano.directline.main.questions.beans.QuestionBean;
import ru.melrano.directline.main.questions.beans.SubjectBean;
import ru.melrano.directline.main.translations.beans.BroadcastingBean;

/**
 * Retrofit методы связи с API сервером
 */
public interface ApiService {

    /**
     * Both login and register take the credentials as a raw JsonObject body, so the field names
     * are set by the caller rather than by a typed request class.
     */
    @POST("login")
    Observable<LoginBean> login(@Body JsonObject request);

    @POST("register")
    Observable<BaseBean> register(@Body JsonObject request);

    /**
     * From here on each call sends the token string as the "token" request header; Retrofit leaves
     * out a header whose value is null.
     */
    @GET("broadcasting")
    Observable<BroadcastingBean> getBroadcasting(@Header("token") String token);


    @GET("profiles/current")
    Observable<CurrentProfileBean> getCurrentProfile(@Header("token") String token);


    @GET("profiles")
    Observable<DirectLineProfilesBean> getProfiles(@Header("token") String token);


    @GET("user")
    Observable<UserBean> getUser(@Header("token") String token);


    /**
     * The three user lists share one paging scheme: maxId goes into the query string, so a call
     * with maxId 0 is sent as user/own?maxId=0.
     */
    @GET("user/own")
    Observable<QuestionBean> getMyQuestions(@Header("token") String token, @Query("maxId") int maxId);

    @GET("user/commented")
    Observable<QuestionBean> getCommentedQuestions(@Header("token") String token, @Query("maxId") int maxId);

    @GET("user/favorite")
    Observable<QuestionBean> getFavoriteQuestions(@Header("token") String token, @Query("maxId") int maxId);


    /**
     * The Java parameter minId is sent under the query name maxId. Retrofit turns SortOrder into
     * text, by toString unless a converter supplies a string conversion. A null subjectCode is
     * left out of the query, because Retrofit skips null query values.
     */
    @GET("pagination/questions")
    Observable<QuestionBean> getQuestions(@Header("token") String token,
                                        @Query("sort") SortOrder sortOrder,
                                        @Query("maxId") int minId,
                                        @Query("maxCounter") int maxCounter,
                                        @Query("subjectCode") String subjectCode);

    /**
     * question_id in the path is replaced by questionId, so id 42 requests
     * pagination/questions/42/comments?maxId=....
     */
    @GET("pagination/questions/{question_id}/comments")
    Observable<CommentsBean> getComments(@Header("token") String token,
                                        @Path("question_id") int questionId,
                                        @Query("maxId") int minId);

    /**
     * Takes the same paging, sort and subject parameters as getQuestions, plus searchQuery.
     * Retrofit URL-encodes the query values, so spaces or symbols in the search text are encoded
     * for the URL.
     */
    @GET("pagination/questions/search")
    Observable<QuestionBean> getFilteredQuestions(@Header("token") String token,
                                       @Query("sort") SortOrder sortOrder,
                                       @Query("maxId") int minId,
                                       @Query("maxCounter") int maxCounter,
                                       @Query("searchQuery") String searchQuery,
                                       @Query("subjectCode") String subjectCode);


    @GET("messages")
    Observable<ChatBean> getMessages(@Header("token") String token);

    /**
     * Message history is paged by a long maxId in the query. The POST below sends a new message
     * in the body and answers with the newest page.
     */
    @GET("pagination/messages")
    Observable<ChatBean> loadChat(@Header("token") String token, @Query("maxId") long maxId);

    @POST("pagination/messages")
    Observable<ChatBean> sendMessage(@Header("token") String token, @Body JsonObject request);

    /**
     * Message ids, like comment ids, are long here and in loadChat, while question ids in this
     * interface are int.
     */
    @DELETE("messages/{messageId}")
    Observable<ChatBean> deleteChatMessage(@Header("token") String token, @Path("messageId") long id);


    /**
     * The posting calls return only a BaseBean, not the created question or comment.
     */
    @POST("questions")
    Observable<BaseBean> postQuestion(@Header("token") String token, @Body JsonObject body);

    @POST("questions/{question_id}/comments")
    Observable<BaseBean> postComment(@Header("token") String token,
                              @Path("question_id") int questionId,
                              @Body JsonObject body);

    /**
     * Likes and favorites are added by POST and removed by DELETE on the same path; see deleteLike
     * and deleteFavorite.
     */
    @POST("questions/{question_id}/votes")
    Observable<BaseBean> addLike(@Header("token") String token,
                           @Path("question_id") int questionId,
                           @Body JsonObject body);

    @POST("questions/{question_id}/favorite")
    Observable<BaseBean> addFavorite(@Header("token") String token,
                               @Path("question_id") int questionId,
                               @Body JsonObject body);

    @POST("user/change-name")
    Observable<BaseBean> changeName(@Header("token") String token, @Body JsonObject body);

    @POST("user/regpush")
    Observable<BaseBean> registerPush(@Header("token") String token, @Body JsonObject body);


    @GET("subjects")
    Observable<SubjectBean> getSubjects(@Header("token") String token);

    /**
     * Comment deletion addresses the comment by its own long id, with no question id in the path.
     */
    @DELETE("questions/comments/{commentId}")
    Observable<BaseBean> deleteComment(@Header("token") String token, @Path("commentId") long id);


    @DELETE("questions/{question_id}/votes")
    Observable<BaseBean> deleteLike(@Header("token") String token, @Path("question_id") int questionId);

    /**
     * Unlike deleteLike, this call is declared to parse its response as CommentsBean.
     */
    @DELETE("questions/{question_id}/favorite")
    Observable<CommentsBean> deleteFavorite(@Header("token") String token, @Path("question_id") int questionId);


}
