/*
 * Lazily creates one SQLite helper for the chat store from ChatManager's context and creates the
 * login-user, message and conversation tables when the database is first created.
 */
package app.chat.db;

import android.database.sqlite.SQLiteDatabase;

import app.chat.ChatManager;

public class ChatDatabase extends SQLiteHelperBase {

    private static volatile ChatDatabase instance;

    private ChatDatabase() {
        // getContext is null until ChatManager.init has registered its receiver, so the helper
        // must not be built before that.
        super(ChatManager.getInstance().getContext(), "user_chat", 1);
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls build only one helper.
     */
    static ChatDatabase obtainDatabase() {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    instance = new ChatDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        db.execSQL(LoginChatUserTable.getInstance().getCreateTableSql());
        db.execSQL(MessageTable.getInstance().getCreateTableSql());
        db.execSQL(ConversationTable.getInstance().getCreateTableSql());
    }

    @Override
    protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
