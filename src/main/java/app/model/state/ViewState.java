package app.model.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.DatabaseManager;
import app.prefs.AppPreferences;

import ru.melrano.directline.main.chat.beans.Chat;
import ru.melrano.directline.main.profile.User;
import ru.melrano.directline.main.questions.beans.entities.Subject;

/**
 * Mutable holder for screen data; every collection starts empty rather than null, and user starts
 * as null (QuestionsInteractor.getCachedUser then reads it from the database).
 */
public class ViewState {

    public final DatabaseManager database;
    public Map<String, Subject> subjects = new HashMap<>();
    public List<Long> likedIds = new ArrayList<>();
    public List<Long> favoriteIds = new ArrayList<>();
    public List<Chat> chats = new ArrayList<>();
    public List<Chat> archivedChats = new ArrayList<>();
    public User user;
    /**
     * False until some caller sets it after loading.
     */
    public boolean hasLoaded = false;
    public AppPreferences preferences = AppPreferences.INSTANCE;
    public int filter = 0;
    public String query = "";

    public ViewState(DatabaseManager databaseManager) {
        database = databaseManager;
    }
}
