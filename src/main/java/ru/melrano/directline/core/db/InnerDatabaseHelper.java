package ru.melrano.directline.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.melrano.directline.main.chat.beans.Chat;
import ru.melrano.directline.main.profile.User;
import ru.melrano.directline.main.questions.beans.entities.Question;
import ru.melrano.directline.main.questions.beans.entities.Subject;

/**
 * Класс для хранения внутренней базы данных с использованием ormlite.
 *
 */
public class InnerDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "db";
    /**
     * Raising DB_VERSION makes onUpgrade run, which drops every entity table and recreates it, so
     * all stored rows are lost.
     */
    private static final int DB_VERSION = 3;

    /**
     * Лист классов, для которых обеспечиваем наличие таблиц в бд
     */
    public static final Class<?>[] TABLES = new Class<?>[]{
            Question.class,
            Subject.class,
            User.class,
            Chat.class
    };

    /**
     * Конструктор
     *
     * @param context контекст
     */
    public InnerDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // Tables are created in array order. Adding an entity to TABLES gives it a
            // table on the next fresh install or version bump.
            for (Class<?> entityClass : TABLES) {
                TableUtils.createTable(connectionSource, entityClass);
            }
        } catch (SQLException e) {
            // SQLException is checked, so it is wrapped. A failed table creation aborts opening
            // the database.
            throw new RuntimeException(e);
        }
    }

    /**
     * oldVersion and newVersion are ignored, so every upgrade is a full wipe.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        for (Class<?> entityClass : TABLES) {
            try {
                // The true flag tells ORMLite to ignore errors, so a table that does not exist yet
                // does not stop the loop.
                TableUtils.dropTable(connectionSource, entityClass, true);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        // The tables are rebuilt after the drop, so the schema again matches TABLES.
        onCreate(sqLiteDatabase, connectionSource);
    }
}
