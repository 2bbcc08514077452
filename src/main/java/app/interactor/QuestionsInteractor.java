package app.interactor;

import ru.melrano.directline.utils.AppUtils;

import com.j256.ormlite.dao.Dao;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.api.ApiService;
import app.db.DatabaseManager;
import app.error.ErrorHandler;
import app.prefs.AppPreferences;
import app.questions.actions.ItemAction;
import app.questions.sort.SortOrder;
import app.model.state.ViewState;
import util.platform.PlatformKt;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.firebase.requests.SubscribeRequest;
import ru.melrano.directline.login.beans.LoginBean;
import ru.melrano.directline.login.requests.RegisterRequestI;
import ru.melrano.directline.main.chat.beans.AuthorBean;
import ru.melrano.directline.main.chat.beans.Chat;
import ru.melrano.directline.main.chat.beans.ChatBean;
import ru.melrano.directline.main.profile.CurrentProfileBean;
import ru.melrano.directline.main.profile.User;
import ru.melrano.directline.main.profile.beans.DirectLineProfilesBean;
import ru.melrano.directline.main.profile.beans.UserBean;
import ru.melrano.directline.main.questions.beans.CommentsBean;
import ru.melrano.directline.main.questions.beans.QuestionBean;
import ru.melrano.directline.main.questions.beans.SubjectBean;
import ru.melrano.directline.main.questions.beans.entities.Question;
import ru.melrano.directline.main.questions.beans.entities.Subject;

/**
 * Интерактор вопросов
 */
public class QuestionsInteractor {

    /**
     * Интерфейс доступа к сервису загрузки данных
     */
    public final ApiService api;

    /**
     * Объект доступа к настройкам приложения
     */
    public final AppPreferences preferences;

    /**
     * Интерфейс доступа к базе данных
     */
    public final DatabaseManager database;

    /**
     * Обработчик ошибок при работе с сервисом загрузки данных
     */
    public final ErrorHandler errorHandler;

    /**
     * Хранилище состояния
     */
    public final ViewState state;

    /**
     * Токен доступа
     */
    public String requestToken;

    /**
     * Объект координации выполнения событий
     */
    public final PublishSubject<ItemAction> events = PublishSubject.create();

    /**
     * Конструктор класса
     *
     * @param api          интерфейс доступа к сервису загрузки данных
     * @param preferences  настройки приложения
     * @param database     база данных
     * @param errorHandler обработчик ошибок
     */
    public QuestionsInteractor(ApiService api, AppPreferences preferences, DatabaseManager database, ErrorHandler errorHandler) {
        this.api = api;
        this.preferences = preferences;
        this.database = database;
        this.errorHandler = errorHandler;
        // Read once here; saveLogin keeps this field and the stored "REQUEST_TOKEN" value in step,
        // so later requests and the next constructed interactor use the same token.
        this.requestToken = preferences.getString("REQUEST_TOKEN", "");
        // The state gets the same database; getCachedUser reads users through state.database.
        state = new ViewState(database);
    }

    /**
     * Назначение потоков выполнения и обработка ошибок запроса
     *
     * @param request описание последовательности событий
     * @param <T>     тип данных
     * @return наблюдаемая последовательность
     */
    public final <T> Observable<T> applySchedulers(Observable<T> request) {
        // Every request passed through here sends its errors to errorHandler.handleError, so the
        // load methods share one error path.
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> errorHandler.handleError(throwable)).observeOn(Schedulers.io());
    }

    /**
     * Загрузка списка данных доступных для текущего пользователя
     *
     * @return наблюдаемая последовательность
     */
    public Observable<DirectLineProfilesBean> loadProfiles() {
        return applySchedulers(api.getProfiles(requestToken));
    }

    /**
     * Загрузка текущего профиля
     *
     * @return наблюдаемая последовательность
     */
    public Observable<CurrentProfileBean> loadProfile() {
        // saveProfileDates runs on each emitted profile and reads content element 0, so a profile
        // with empty content throws there.
        return applySchedulers(api.getCurrentProfile(requestToken))
                .doOnNext(this::saveProfileDates);
    }

    /**
     * Получение текущего идентификатора профиля
     *
     * @return идентификатор текущего профиля
     */
    public int getProfileId() {
        return preferences.getInt("SP_USER_PROFILE_ID");
    }

    /**
     * Подписка на push-уведомления
     *
     * @param criticalError     критическая ошибка
     * @param nonCriticalError  не критическая ошибка
     * @param criticalMessage   сообщение о критической ошибке
     * @param nonCriticalMessage сообщение о не критической ошибке
     * @return наблюдаемая последовательность
     */
    public Observable<BaseBean> subscribe(final String criticalError, final String nonCriticalError, final String criticalMessage, final String nonCriticalMessage) {
        // This does not go through applySchedulers, so its errors skip errorHandler. The stored
        // FCM token is sent, or an empty string if none was stored.
        return api.registerPush(requestToken, new SubscribeRequest(criticalError, nonCriticalError, preferences.getString("SP_FCM_TOKEN", ""), criticalMessage, nonCriticalMessage).getBody()).subscribeOn(Schedulers.io());
    }

    /**
     * Сохранение данных о профиле
     *
     * @param profile текущий профиль
     */
    public final void saveProfileDates(CurrentProfileBean profile) {
        // Only the first content item is used; an empty list throws IndexOutOfBoundsException and
        // an item of another type throws ClassCastException.
        preferences.putBoolean("SP_USER_PROFILE_STOP_CHAT_DATE", ((CurrentProfileBean.CurrentProfile) profile.getContent().get(0)).isChatStopped());
        preferences.putBoolean("SP_USER_PROFILE_STOP_QUESTIONS_DATE", ((CurrentProfileBean.CurrentProfile) profile.getContent().get(0)).isCreateQuestionStopped());
    }

    /**
     * Сохранение вопросов в локальной БД
     *
     * @param questionBean список вопросов
     */
    public void saveQuestions(QuestionBean questionBean) {
        // Null or empty content leaves the database untouched, so questions saved earlier stay.
        if (questionBean.getContent() != null && !questionBean.getContent().isEmpty()) {
            database.saveAll(new ArrayList<>(questionBean.getContent()), Question.class);
        }
    }

    /**
     * Сохранение темы
     *
     * @param subjectsBean список тем
     */
    public void saveSubjects(SubjectBean subjectsBean) {
        // Unlike saveQuestions, an empty list still replaces state.subjects with an empty map;
        // only null keeps the previous map.
        if (subjectsBean.getContent() != null) {
            database.saveAll(new ArrayList<>(subjectsBean.getContent()), Subject.class);
            HashMap<String, Subject> subjectMap = new HashMap<>();
            for (Subject subject : subjectsBean.getContent()) {
                // Keyed by code; with duplicate codes the later subject wins.
                subjectMap.put(subject.getCode(), subject);
            }
            state.subjects = subjectMap;
        }
    }

    /**
     * Сохранение сведений о пользователе
     *
     * @param beans сведения о пользователе
     */
    public void saveUsers(UserBean beans) {
        // Null or empty content keeps the previous database rows and the previous favorite and
        // liked ids.
        if (beans.getUserContent() != null && !beans.getUserContent().isEmpty()) {
            List users = beans.getUserContent();
            // translateUser sets the encrypted name on the User it receives: the database gets
            // copies, and the users that go on to the screens keep their names.
            if (preferences.cipher != null && PlatformKt.isAtLeastMarshmallow()) {
                users = new ArrayList<>(users);
                for (int i = 0; i < users.size(); i++) {
                    User user = ((User) users.get(i)).copyDefault();
                    translateUser(user);
                    users.set(i, user);
                }
            }

            database.saveAll(new ArrayList<>(users), User.class);
            // Favorite and liked ids come from the first user only; onFavoriteAdded, onFavoriteRemoved,
            // onUnlikeError and onLikeError then change these collections directly.
            state.favoriteIds = ((User) beans.getUserContent().get(0)).getFavorite();
            state.likedIds = ((User) beans.getUserContent().get(0)).getLiked();
        }
    }

    /**
     * Загрузка закэшированной базы тем
     *
     * @param error Throwable ошибка
     * @return структура тем
     */
    public SubjectBean getCachedSubjects(Throwable error) {
        // The error is ignored. After saveSubjects has run, the order follows HashMap iteration,
        // not the server order.
        SubjectBean beans = new SubjectBean();
        beans.setContent(new ArrayList<>(state.subjects.values()));
        return beans;
    }

    /**
     * Загрузка закэшированного профиля пользователя
     *
     * @param error Throwable ошибка
     * @return структура сведений о пользователе
     */
    public UserBean getCachedUser(Throwable error) {
        UserBean beans = new UserBean();
        List<User> users = new ArrayList<>();
        // The database is read only while state.user is null, so the decrypt below runs once per
        // cached user. If decrypt returns null, the stored name stays.
        if (state.user == null) {
            final List items = state.database.loadAll(User.class);
            if (items != null && !items.isEmpty()) {
                state.user = (User) items.get(0);
                if (state.preferences.cipher != null && PlatformKt.isAtLeastMarshmallow()) {
                    try {
                        String name = state.preferences.cipher.decrypt(state.user.getAuthorName(), null);
                        if (name != null) {
                            state.user.setAuthorName(name);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        }
        // Content always has exactly one element.
        users.add(state.user);
        beans.setContent(users);
        return beans;
    }

    /**
     * Получение списка данных доступных для текущего пользователя
     *
     * @return наблюдаемая последовательность
     */
    public Observable<SubjectBean> loadSubjects() {
        // getCachedSubjects takes the Throwable and answers from state.subjects.
        return applySchedulers(api.getSubjects(requestToken)
                .doOnNext(this::saveSubjects))
                .onErrorReturn(this::getCachedSubjects);
    }

    /**
     * Получение списка сведений о пользователе
     *
     * @return наблюдаемая последовательность
     */
    public Observable<UserBean> getUser() {
        return applySchedulers(api.getUser(requestToken)
                .doOnNext(this::saveUsers))
                .onErrorReturn(this::getCachedUser);
    }

    /**
     * Получение списков сообщений
     *
     * @return наблюдаемая последовательность
     */
    public Observable<ChatBean> loadChats() {
        // reloadChats runs on every getMessages response.
        return applySchedulers(api.getMessages(requestToken).map(this::reloadChats));
    }

    /**
     * Перезагрузка сообщений
     *
     * @param chats список сообщений
     */
    public ChatBean reloadChats(ChatBean chats) {
        // Archived chats are reloaded from the local database on each call and replace
        // state.archivedChats. The try covers the whole loop, so an exception on one chat leaves
        // the later chats undecrypted.
        List items = database.loadAll(Chat.class);
        if (preferences.cipher != null && PlatformKt.isAtLeastMarshmallow()) {
            try {
                for (Chat chat : (List<Chat>) items) {
                    String name = preferences.cipher.decrypt(chat.getAuthor().getFullName(), null);
                    if (name != null) {
                        chat.getAuthor().setFullName(name);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        state.archivedChats = (List<Chat>) items;
        AppUtils.addNewChats(state.chats, chats.getContent());
        // Only active chats are sorted here. The result lists active chats first, then archived
        // chats in the order they were loaded.
        Collections.sort(state.chats);
        ChatBean bean = new ChatBean();
        // The isLast flag is copied from the server response.
        bean.setLast(chats.isLast());
        List<Chat> items2 = new ArrayList<>(state.chats);
        items2.addAll(state.archivedChats);
        bean.setContent(items2);
        return bean;
    }

    /**
     * Объединение загруженных сообщений с сохранёнными
     *
     * @param allChats список сообщений
     */
    public ChatBean parseChat(ChatBean allChats) {
        AppUtils.addNewChats(state.chats, allChats.getContent());
        Collections.sort(state.chats);
        ChatBean bean = new ChatBean();
        bean.setLast(allChats.isLast());
        List<Chat> items = new ArrayList<>(state.chats);
        items.addAll(state.archivedChats);
        bean.setContent(items);
        return bean;
    }

    /**
     * Удаление сообщения из списка загруженных
     *
     * @param id       идентификатор сообщения
     * @param allChats список сообщений
     */
    public ChatBean removeMessage(long id, final ChatBean allChats) {
        // Удаляем из активных
        for (int i = 0; i < state.chats.size(); i++) {
            // Only state.chats changes; archived chats pass through and stay after the active
            // ones.
            Chat chat = state.chats.get(i);
            if (chat.getMessageId() == id) {
                state.chats.remove(i);
            }
        }
        Collections.sort(state.chats);
        ChatBean bean = new ChatBean();
        bean.setLast(allChats.isLast());
        List<Chat> items = new ArrayList<>(state.chats);
        items.addAll(state.archivedChats);
        bean.setContent(items);
        return bean;
    }

    /**
     * Удаление сообщения из архива
     *
     * @param id идентификатор сообщения
     * @return список сообщений
     */
    public ChatBean removeLocalMessage(final Long id) {
        // Удаляем из архива
        for (int i = 0; i < state.archivedChats.size(); i++) {
            // A null id throws NullPointerException when it is unboxed. The returned bean does not
            // set last, so it keeps the ChatBean default.
            Chat chat = state.archivedChats.get(i);
            if (chat.getMessageId() == id.longValue()) {
                state.archivedChats.remove(i);
            }
        }
        ChatBean bean = new ChatBean();
        List<Chat> items = new ArrayList<>(state.chats);
        items.addAll(state.archivedChats);
        bean.setContent(items);
        return bean;
    }

    /**
     * Сохранение токена
     *
     * @param loginBean Авторизационные данные доступа
     */
    public void saveLogin(final LoginBean loginBean) {
        requestToken = loginBean.getToken();
        preferences.putString("REQUEST_TOKEN", loginBean.getToken());
        preferences.putInt("SP_USER_ID", loginBean.getUserId());
        loginBean.getUserId();
    }

    /**
     * Установка фильтра
     *
     * @param filter фильтр
     */
    public void setFilter(int filter) {
        preferences.putInt("SP_USER_FILTER", filter);
        // getSortOrder reads this value: 0 is DATE, 1 is VOTES, 2 is COMMENTS, and any other value
        // falls to DATE through default.
        state.filter = filter;
    }

    /**
     * Получение порядка сортировки
     *
     * @return порядок сортировки
     */
    public SortOrder getSortOrder() {
        SortOrder sortOrder;
        switch (state.filter) {
            default:
            case 0:
                sortOrder = SortOrder.DATE;
                break;
            case 1:
                sortOrder = SortOrder.VOTES;
                break;
            case 2:
                sortOrder = SortOrder.COMMENTS;
                break;
        }
        return sortOrder;
    }

    /**
     * Регистрация пользователя в сервисе
     *
     * @param email Email адрес регистрируемого пользователя
     * @return наблюдаемая последовательность
     */
    public Observable<BaseBean> register(final String email) {
        Observable<BaseBean> request = api.register(new RegisterRequestI(email).getBody());
        // The email is stored only when register emits a value; a failed request keeps the
        // previously stored email.
        return applySchedulers(request.doOnNext(baseBean -> preferences.putString("SP_USER_EMAIL", email)));
    }

    /**
     * Шифрование имени автора в сведениях о пользователе
     *
     * @param user сведения о пользователе
     */
    public Unit translateUser(User user) {
        // The name is replaced in place. A null name is skipped, and on an exception the name
        // stays as it was. Callers here reach this only when preferences.cipher is not null.
        try {
            if (user.getAuthorName() != null) {
                String name = preferences.cipher.encrypt(user.getAuthorName());
                if (name != null) {
                    user.setAuthorName(name);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return Unit.INSTANCE;
    }

    /**
     * Замена автора сообщения копией с зашифрованным именем
     *
     * @param chat цепочка сообщений
     */
    public Unit translateAuthor(Chat chat) {
        try {
            String name = preferences.cipher.encrypt(chat.getAuthor().getFullName());
            if (name != null) {
                // A copy is used so the original AuthorBean object keeps its unencrypted name.
                AuthorBean author = chat.getAuthor().copyDefault();
                author.setFullName(name);
                chat.setAuthor(author);
            }
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
        return Unit.INSTANCE;
    }

    /**
     * Удаление вопроса из локальной БД
     *
     * @param id идентификатор события
     */
    public void deleteQuestion(int id) {
        try {
            // Failures are only printed, so the caller cannot tell whether the row was deleted.
            Dao<Question, Object> dao = database.helper.getDao(Question.class);
            dao.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Добавление идентификатора сообщения в избранное
     *
     * @param questionId идентификатор сообщения
     */
    public void onFavoriteAdded(int questionId, BaseBean bean) {
        state.favoriteIds.add((long) questionId);
    }

    /**
     * Удаление идентификатора сообщения из избранного
     *
     * @param questionId идентификатор сообщения
     */
    public void onFavoriteRemoved(int questionId, CommentsBean bean) {
        // The long cast boxes to Long, so the element is removed by value; a plain int would make
        // a List call remove(int) and drop by position instead.
        state.favoriteIds.remove((long) questionId);
    }

    /**
     * Добавление идентификатора сообщения в список понравившихся
     *
     * @param questionId идентификатор сообщения
     */
    public void onUnlikeError(final int questionId, Throwable throwable) {
        state.likedIds.add((long) questionId);
    }

    /**
     * Удаление идентификатора сообщения из списка понравившихся
     *
     * @param questionId идентификатор сообщения
     */
    public void onLikeError(int questionId, Throwable throwable) {
        // The long cast boxes to Long, so the element is removed by value, not by position.
        state.likedIds.remove((long) questionId);
    }

    /**
     * Удаление отправленного сообщения из архива и объединение списков
     *
     * @param chat Личное сообщение
     * @param chats список сообщений
     *
     * @return список сообщений
     */
    public ChatBean parseSentChat(Chat chat, final ChatBean chats) {
        // This relies on Chat.equals. The passed ChatBean gets the merged content and is returned
        // itself.
        state.archivedChats.remove(chat);
        AppUtils.addNewChats(state.chats, chats.getContent());
        Collections.sort(state.chats);
        List<Chat> totalChats = new ArrayList<>(state.chats);
        totalChats.addAll(state.archivedChats);
        chats.setContent(totalChats);
        return chats;
    }

    /**
     * Добавление сообщения в архив при ошибке
     *
     * @param chat Новое сообщение
     * @return список сообщений
     */
    public ChatBean addOwnChat(Chat chat, Throwable throwable) {
        // The contains check prevents duplicates; archived chats are re-sorted only when one was
        // added.
        if (!state.archivedChats.contains(chat)) {
            state.archivedChats.add(chat);
            Collections.sort(state.archivedChats);
        }
        final ChatBean chatBean = new ChatBean();
        final List<Chat> items = new ArrayList<>(state.chats);
        items.addAll(state.archivedChats);
        chatBean.setContent(items);
        return chatBean;
    }
}
