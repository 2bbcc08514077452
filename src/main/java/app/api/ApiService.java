package app.api;

import app.questions.sort.SortOrder;

import e.c.c.r;

import g.a.d_2;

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
     * Login and register are the only calls sent without the token header. Every other call passes
     * the session token in the header named token.
     */
    @POST("login")
    d_2<LoginBean> login(@Body r request);

    @POST("register")
    d_2<BaseBean> register(@Body r request);

    @GET("broadcasting")
    d_2<BroadcastingBean> getBroadcasting(@Header("token") String token);


    @GET("profiles/current")
    d_2<CurrentProfileBean> getCurrentProfile(@Header("token") String token);


    @GET("profiles")
    d_2<DirectLineProfilesBean> getProfiles(@Header("token") String token);


    @GET("user")
    d_2<UserBean> getUser(@Header("token") String token);


    /**
     * Own, commented and favorite questions share the QuestionBean response and page by the maxId
     * query.
     */
    @GET("user/own")
    d_2<QuestionBean> getOwnQuestions(@Header("token") String token, @Query("maxId") int maxId);

    @GET("user/commented")
    d_2<QuestionBean> getCommentedQuestions(@Header("token") String token, @Query("maxId") int maxId);

    @GET("user/favorite")
    d_2<QuestionBean> getFavoriteQuestions(@Header("token") String token, @Query("maxId") int maxId);


    /**
     * The minId argument is sent under the query name maxId, and maxCounter is sent alongside it.
     */
    @GET("pagination/questions")
    d_2<QuestionBean> getQuestionsPage(@Header("token") String token,
                                        @Query("sort") SortOrder sortOrder,
                                        @Query("maxId") int minId,
                                        @Query("maxCounter") int maxCounter,
                                        @Query("subjectCode") String subjectCode);

    /**
     * Question ids are int throughout this interface, while message and comment ids are long.
     */
    @GET("pagination/questions/{question_id}/comments")
    d_2<CommentsBean> getCommentsPage(@Header("token") String token,
                                        @Path("question_id") int questionId,
                                        @Query("maxId") int minId);

    @GET("pagination/questions/search")
    d_2<QuestionBean> searchQuestions(@Header("token") String token,
                                       @Query("sort") SortOrder sortOrder,
                                       @Query("maxId") int minId,
                                       @Query("maxCounter") int maxCounter,
                                       @Query("searchQuery") String searchQuery,
                                       @Query("subjectCode") String subjectCode);


    @GET("messages")
    d_2<ChatBean> getMessages(@Header("token") String token);

    /**
     * Message history is paged by a long maxId in the query. The POST variant below sends its
     * paging data in the body instead.
     */
    @GET("pagination/messages")
    d_2<ChatBean> getMessagesBefore(@Header("token") String token, @Query("maxId") long maxId);

    @POST("pagination/messages")
    d_2<ChatBean> paginateMessages(@Header("token") String token, @Body r request);

    /**
     * Deleting a message returns a ChatBean. The other deletes return BaseBean or CommentsBean.
     */
    @DELETE("messages/{messageId}")
    d_2<ChatBean> deleteMessage(@Header("token") String token, @Path("messageId") long id);


    @POST("questions")
    d_2<BaseBean> createQuestion(@Header("token") String token, @Body r body);

    @POST("questions/{question_id}/comments")
    d_2<BaseBean> addComment(@Header("token") String token,
                              @Path("question_id") int questionId,
                              @Body r body);

    /**
     * Votes and favorites are set by POST and cleared by DELETE on the same path.
     */
    @POST("questions/{question_id}/votes")
    d_2<BaseBean> addVote(@Header("token") String token,
                           @Path("question_id") int questionId,
                           @Body r body);

    @POST("questions/{question_id}/favorite")
    d_2<BaseBean> addFavorite(@Header("token") String token,
                               @Path("question_id") int questionId,
                               @Body r body);

    @POST("user/change-name")
    d_2<BaseBean> changeName(@Header("token") String token, @Body r body);

    @POST("user/regpush")
    d_2<BaseBean> registerPush(@Header("token") String token, @Body r body);


    @GET("subjects")
    d_2<SubjectBean> getSubjects(@Header("token") String token);

    /**
     * A comment is deleted by its own id, without the question id that was used when adding it.
     */
    @DELETE("questions/comments/{commentId}")
    d_2<BaseBean> deleteComment(@Header("token") String token, @Path("commentId") long id);


    @DELETE("questions/{question_id}/votes")
    d_2<BaseBean> removeVote(@Header("token") String token, @Path("question_id") int questionId);

    @DELETE("questions/{question_id}/favorite")
    d_2<CommentsBean> removeFavorite(@Header("token") String token, @Path("question_id") int questionId);


}
