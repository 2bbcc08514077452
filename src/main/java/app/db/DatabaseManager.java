/*
 * Wraps an ORMLite database helper held in a single enum instance. saveAll writes lists of beans,
 * loadAll reads a whole table, and resetDatabase drops every table listed by the helper and
 * recreates the schema. The helper field must be assigned before any method runs, since each
 * method calls through it.
 */
package app.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import ru.melrano.directline.core.db.InnerDatabaseHelper;

/**
 * Для работы с БД
 */
public enum DatabaseManager {
    INSTANCE;

    /**
     * Компонент для связи с ORM-моделью и БД
     */
    public InnerDatabaseHelper helper;

    /**
     * Null or empty lists return early. Otherwise all beans are written in one callBatchTasks run,
     * and createOrUpdate inserts each row or updates the one with the same id. Failures are
     * printed and swallowed, so the caller gets no signal.
     */
    public <T> void saveAll(final ArrayList<T> beans, final Class<T> clazz) {
        if (beans == null || beans.size() == 0) {
            return;
        }

        try {
            final Dao<T, Object> dao = helper.getDao(clazz);
            dao.callBatchTasks(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    for (int i = 0; i < beans.size(); i++) {
                        dao.createOrUpdate(beans.get(i));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike saveAll, this method rethrows failures wrapped in RuntimeException, so DAO errors
     * reach the caller.
     */
    public <T> ArrayList<T> loadAll(Class<T> clazz) {
        try {
            Dao<T, Object> dao = helper.getDao(clazz);
            return (ArrayList<T>) dao.queryForAll();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Удаляет все таблицы и создаёт их заново
     */
    public void resetDatabase() {
        for (Class table : InnerDatabaseHelper.TABLES) {
            try {
                // ignoreErrors is true, so a table that does not exist is not an error. Other
                // SQLExceptions are printed and the loop goes on to the next table.
                TableUtils.dropTable(helper.getConnectionSource(), table, true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The tables are recreated once, after the loop, through the helper's own onCreate.
        helper.onCreate(helper.getWritableDatabase(), helper.getConnectionSource());
    }
}
