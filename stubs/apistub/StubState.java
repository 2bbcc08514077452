// Stand-in for the app's API server, which can't be had here: the in-memory state of the stand-in
// and its seed data. Nothing in this file belongs to the app; it only mirrors what the app's
// requests and beans need. ApiStub.java serves this state over HTTPS.
package apistub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Everything the stand-in server knows. Fields are public so that tests can read and adjust the
 * state (through {@link ApiStub#state()}); the server itself serialises access on the ApiStub
 * instance. Dates are real {@link Date}s; the seed places them relative to the moment of seeding.
 */
public final class StubState {

    // ------------------------------------------------------------------ entities

    /** An account. Only users in the seed can register or log in (the stand-in mails nothing). */
    public static final class User {
        public int id;
        public String email;
        /** The code that would be mailed after "register"; must be longer than 5 characters. */
        public String accessCode;
        /** Null until set through user/change-name; LoginBean.fillName reports whether it is set. */
        public String fullName;
        /** A blocked user may read, but every write answers HTTP 423 / code 423. */
        public boolean blocked;
        /** Bodies of user/regpush, as sent, newest last. */
        public final List<JsonObject> pushRegistrations = new ArrayList<>();
        /** How often register was called for this email. */
        public int registerRequests;
    }

    /** A "direct line" (DirectLineProfile): questions and chat messages belong to one line. */
    public static final class Line {
        public int id;
        public String nameRu;
        public String nameEn;
        public String status;
        public boolean basic;
        public Date createdDate;
        public Date startQuestionDate;
        public Date stopQuestionDate;
        public Date stopMessageDate;
        public Date archivedDate;

        public boolean questionsStopped(Date now) {
            return (startQuestionDate != null && now.before(startQuestionDate))
                    || (stopQuestionDate != null && !now.before(stopQuestionDate));
        }

        public boolean chatStopped(Date now) {
            return stopMessageDate != null && !now.before(stopMessageDate);
        }
    }

    public static final class Subject {
        public int id;
        public String code;
        public String color;
        public String nameRu;
        public String nameEn;
        public String description;
        public boolean deleted;
    }

    public static final class Question {
        public int id;
        public int lineId;
        public int authorId;
        public String subjectCode;
        public String text;
        /** Null while unanswered. */
        public String answer;
        /** Confidential questions are shown to their author only. */
        public boolean confidential;
        public boolean deleted;
        /** Bumped whenever the question's public data (answer, counts) changes. */
        public int changedIndex;
        public Date receivedAt;
        /** Ids of users who voted (the user's "liked" list). */
        public final Set<Integer> votes = new LinkedHashSet<>();
        /** Ids of users who marked it as favourite. */
        public final Set<Integer> favorites = new LinkedHashSet<>();
    }

    public static final class Comment {
        public int id;
        public int questionId;
        public int authorId;
        public String text;
        public Date createdDate;
        public boolean deleted;
        public int changedIndex;
    }

    public static final class Message {
        public long id;
        public int lineId;
        public int authorId;
        public String text;
        public Date createdDate;
        public boolean deleted;
        public int changedIndex;
    }

    /** The broadcast; active and finished are computed from start and end. */
    public static final class Broadcast {
        public Date start;
        public Date end;
        public String audioLinkRu, videoLinkRu, videoLinkRuLow, videoLinkRuHigh;
        public String audioLinkEn, videoLinkEn, videoLinkEnLow, videoLinkEnHigh;
    }

    // ------------------------------------------------------------------ state

    public final Date seededAt = new Date();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Line> lines = new LinkedHashMap<>();
    public final Map<Integer, Subject> subjects = new LinkedHashMap<>();
    public final Map<Integer, Question> questions = new TreeMap<>();
    public final Map<Integer, Comment> comments = new TreeMap<>();
    public final Map<Long, Message> messages = new TreeMap<>();
    public Broadcast broadcast;
    /** Session token -> user id. Filled by login. */
    public final Map<String, Integer> tokens = new LinkedHashMap<>();

    public int nextQuestionId = 1;
    public int nextCommentId = 1;
    public long nextMessageId = 1;

    // ------------------------------------------------------------------ queries

    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    public Subject subjectByCode(String code) {
        for (Subject s : subjects.values()) {
            if (s.code.equals(code)) return s;
        }
        return null;
    }

    /** The basic line: the default when the request carries no (known) profileId header. */
    public Line basicLine() {
        for (Line l : lines.values()) {
            if (l.basic) return l;
        }
        return lines.values().iterator().next();
    }

    public int commentCount(Question q) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.questionId == q.id && !c.deleted) n++;
        }
        return n;
    }

    public boolean hasCommented(int userId, Question q) {
        for (Comment c : comments.values()) {
            if (c.questionId == q.id && c.authorId == userId && !c.deleted) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ mutations

    public Question addQuestion(int lineId, int authorId, String subjectCode, Date receivedAt,
                                boolean confidential, String text, String answer) {
        Question q = new Question();
        q.id = nextQuestionId++;
        q.lineId = lineId;
        q.authorId = authorId;
        q.subjectCode = subjectCode;
        q.receivedAt = receivedAt;
        q.confidential = confidential;
        q.text = text;
        q.answer = answer;
        questions.put(q.id, q);
        return q;
    }

    public Comment addComment(int questionId, int authorId, Date createdDate, String text) {
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.questionId = questionId;
        c.authorId = authorId;
        c.createdDate = createdDate;
        c.text = text;
        comments.put(c.id, c);
        Question q = questions.get(questionId);
        if (q != null) q.changedIndex++;
        return c;
    }

    public Message addMessage(int lineId, int authorId, Date createdDate, String text) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.lineId = lineId;
        m.authorId = authorId;
        m.createdDate = createdDate;
        m.text = text;
        messages.put(m.id, m);
        return m;
    }

    // ================================================================== SEED DATA
    // Everything the stand-in starts with (and returns to on ApiStub.reset()). Times are relative
    // to the moment of seeding, so the active line stays open and the broadcast stays ahead.

    private Date minutesAgo(long minutes) {
        return new Date(seededAt.getTime() - minutes * 60_000L);
    }

    private Date daysFromNow(long days) {
        return new Date(seededAt.getTime() + days * 86_400_000L);
    }

    private User user(int id, String email, String accessCode, String fullName, boolean blocked) {
        User u = new User();
        u.id = id;
        u.email = email;
        u.accessCode = accessCode;
        u.fullName = fullName;
        u.blocked = blocked;
        users.put(id, u);
        return u;
    }

    private void subject(int id, String code, String color, String nameRu, String nameEn,
                         String description, boolean deleted) {
        Subject s = new Subject();
        s.id = id;
        s.code = code;
        s.color = color;
        s.nameRu = nameRu;
        s.nameEn = nameEn;
        s.description = description;
        s.deleted = deleted;
        subjects.put(id, s);
    }

    private static void votes(Question q, Integer... userIds) {
        q.votes.addAll(List.of(userIds));
    }

    private static void favorites(Question q, Integer... userIds) {
        q.favorites.addAll(List.of(userIds));
    }

    public static StubState seed() {
        StubState s = new StubState();

        // --- users: email, access code (> 5 characters), full name (null = not filled), blocked
        s.user(1, "ivan.petrov@example.com", "483920", "Петров Иван", false);
        s.user(2, "anna.smirnova@example.com", "715264", "Смирнова Анна", false);
        s.user(3, "john.smith@example.com", "902817", "Smith John", false);
        s.user(4, "new.user@example.com", "120358", null, false);
        s.user(5, "blocked.user@example.com", "664411", "Блокин Сергей", true);

        // --- lines (profiles): 1 is the basic, open line; 2 is last year's, archived and closed
        Line open = new Line();
        open.id = 1;
        open.nameRu = "Прямая линия";
        open.nameEn = "Direct Line";
        open.status = "ACTIVE";
        open.basic = true;
        open.createdDate = s.daysFromNow(-30);
        open.startQuestionDate = s.daysFromNow(-14);
        open.stopQuestionDate = s.daysFromNow(7);
        open.stopMessageDate = s.daysFromNow(8);
        s.lines.put(open.id, open);

        Line archived = new Line();
        archived.id = 2;
        archived.nameRu = "Прямая линия прошлого года";
        archived.nameEn = "Last year's Direct Line";
        archived.status = "ARCHIVED";
        archived.basic = false;
        archived.createdDate = s.daysFromNow(-400);
        archived.startQuestionDate = s.daysFromNow(-380);
        archived.stopQuestionDate = s.daysFromNow(-366);
        archived.stopMessageDate = s.daysFromNow(-365);
        archived.archivedDate = s.daysFromNow(-300);
        s.lines.put(archived.id, archived);

        // --- subjects: id, code, colour, Russian and English names, description, deleted
        s.subject(1, "ECONOMY", "#2E7D32", "Экономика", "Economy", "Цены, зарплаты, налоги", false);
        s.subject(2, "HEALTH", "#C62828", "Здравоохранение", "Healthcare", "Больницы и лекарства", false);
        s.subject(3, "EDUCATION", "#1565C0", "Образование", "Education", "Школы и вузы", false);
        s.subject(4, "HOUSING", "#EF6C00", "ЖКХ", "Housing and utilities", "Тарифы и ремонт", false);
        s.subject(5, "SPORT", "#6A1B9A", "Спорт", "Sport", "Больше не принимается", true);

        // --- questions: line, author, subject, received (minutes ago), confidential, text, answer.
        // Line 1 has 13 public questions (two pages), plus a confidential and a deleted one.
        // Ids grow with time: question 1 is the oldest.
        Question q1 = s.addQuestion(2, 2, "ECONOMY", s.minutesAgo(530_000), false,
                "Будет ли индексация пенсий в следующем году?", "Да, пенсии проиндексируют с января.");
        Question q2 = s.addQuestion(2, 3, "HEALTH", s.minutesAgo(529_000), false,
                "When will the new hospital open?", "The hospital opens next spring.");
        Question q3 = s.addQuestion(2, 1, "HOUSING", s.minutesAgo(528_000), false,
                "Почему выросли тарифы на отопление?", null);
        Question q4 = s.addQuestion(1, 2, "ECONOMY", s.minutesAgo(20_000), false,
                "Как будут бороться с ростом цен на продукты?", null);
        Question q5 = s.addQuestion(1, 3, "EDUCATION", s.minutesAgo(18_000), false,
                "Will there be more places in kindergartens?", null);
        Question q6 = s.addQuestion(1, 1, "HEALTH", s.minutesAgo(16_000), false,
                "Когда в поликлиниках сократят очереди к врачам?", null);
        Question q7 = s.addQuestion(1, 4, "HOUSING", s.minutesAgo(14_000), false,
                "Кто должен ремонтировать крышу многоквартирного дома?", null);
        Question q8 = s.addQuestion(1, 2, "EDUCATION", s.minutesAgo(12_000), false,
                "Повысят ли зарплаты учителям?", null);
        Question q9 = s.addQuestion(1, 1, "ECONOMY", s.minutesAgo(10_000), true,
                "Личный вопрос о налоговом вычете за лечение.", null);
        Question q10 = s.addQuestion(1, 3, "ECONOMY", s.minutesAgo(8_000), false,
                "How will small businesses be supported this year?", null);
        Question q11 = s.addQuestion(1, 2, "SPORT", s.minutesAgo(7_000), false,
                "Построят ли новый стадион в нашем районе?", null);
        Question q12 = s.addQuestion(1, 1, "HOUSING", s.minutesAgo(5_000), false,
                "Вопрос, удалённый модератором.", null);
        q12.deleted = true;
        Question q13 = s.addQuestion(1, 5, "HEALTH", s.minutesAgo(3_000), false,
                "Будут ли бесплатные лекарства для пенсионеров?", null);
        Question q14 = s.addQuestion(1, 3, "HOUSING", s.minutesAgo(1_500), false,
                "Why is hot water switched off for two weeks every summer?", null);
        Question q15 = s.addQuestion(1, 2, "EDUCATION", s.minutesAgo(600), false,
                "Когда отремонтируют школу номер пять?", null);
        Question q16 = s.addQuestion(1, 3, "ECONOMY", s.minutesAgo(400), false,
                "What will happen to the mortgage rates?", null);
        Question q17 = s.addQuestion(1, 4, "HEALTH", s.minutesAgo(200), false,
                "Откроют ли в районе новую поликлинику?", null);
        Question q18 = s.addQuestion(1, 2, "HOUSING", s.minutesAgo(60), false,
                "Когда заменят лифты в старых домах?", null);

        // --- votes (= the voters' "liked" lists) and favourites
        votes(q1, 1, 3);
        votes(q2, 1);
        votes(q4, 1, 3, 4);
        votes(q5, 2);
        votes(q6, 2, 3, 4, 5);
        votes(q8, 1, 3);
        votes(q10, 1, 2);
        votes(q13, 1, 2, 3);
        votes(q14, 2);
        votes(q15, 1, 3, 4);
        votes(q16, 1);
        votes(q17, 2, 3);
        votes(q18, 4);
        favorites(q1, 1);
        favorites(q4, 1, 3);
        favorites(q6, 2);
        favorites(q10, 1);
        favorites(q14, 1, 2);
        favorites(q15, 3);
        favorites(q17, 1);

        // --- comments: question, author, created (minutes ago), text
        s.addComment(q1.id, 1, 529_500, "Хорошая новость.");
        s.addComment(q2.id, 2, 528_500, "Thanks for the answer.");
        s.addComment(q4.id, 1, 19_000, "Цены на овощи выросли вдвое.");
        s.addComment(q4.id, 3, 18_500, "Same in our town.");
        s.addComment(q4.id, 4, 18_000, "Поддерживаю вопрос.");
        s.addComment(q6.id, 2, 15_000, "Записаться к терапевту можно только через месяц.");
        s.addComment(q6.id, 3, 14_500, "Online booking does not help either.");
        s.addComment(q6.id, 1, 14_000, "Спасибо всем за поддержку.");
        s.addComment(q6.id, 5, 13_900, "Та же проблема.");
        Comment removed = s.addComment(q6.id, 2, 13_800, "Удалённый комментарий.");
        removed.deleted = true;
        s.addComment(q8.id, 1, 11_000, "Учителя заслуживают большего.");
        s.addComment(q10.id, 2, 7_500, "Нужны льготные кредиты.");
        s.addComment(q10.id, 1, 7_400, "И меньше проверок.");
        s.addComment(q13.id, 2, 2_900, "Очень важный вопрос.");
        s.addComment(q14.id, 1, 1_400, "У нас отключают на три недели.");
        s.addComment(q17.id, 2, 150, "Очень нужна.");
        for (int i = 1; i <= 12; i++) {   // a long thread, to page through (more than one page)
            s.addComment(q15.id, 1 + (i % 3), 590 - i * 10, "Комментарий номер " + i);
        }

        // --- chat messages: line, author, created (minutes ago), text; 25 on the open line
        String[] chat = {
                "Здравствуйте! Когда начнётся трансляция?",
                "Добрый день, все ждём.",
                "Hello from Kazan!",
                "Будет ли запись эфира?",
                "Да, запись выложат на сайте.",
                "Thanks!",
                "Вопрос про ЖКХ уже задали?",
                "Да, есть несколько.",
                "Голосуйте за вопрос про поликлиники.",
                "Проголосовала.",
                "Me too.",
                "А можно задать вопрос анонимно?",
                "Да, отметьте «конфиденциально».",
                "Спасибо за подсказку.",
                "Is there an English stream?",
                "Yes, see the EN link.",
                "Звук в трансляции будет на двух языках?",
                "Да.",
                "Отлично.",
                "Сколько будет длиться эфир?",
                "Обычно около четырёх часов.",
                "Понятно, спасибо.",
                "Good luck everyone.",
                "До встречи в эфире!",
                "Всем хорошего дня.",
        };
        int[] authors = {1, 2, 3, 1, 2, 3, 5, 2, 1, 2, 3, 4, 2, 4, 3, 1, 5, 2, 1, 3, 2, 1, 3, 2, 1};
        for (int i = 0; i < chat.length; i++) {
            s.addMessage(1, authors[i], s.minutesAgo(500 - i * 15L), chat[i]);
        }
        s.addMessage(2, 2, s.minutesAgo(525_000), "Спасибо за прошлогодний эфир.");
        s.addMessage(2, 3, s.minutesAgo(524_900), "See you next year.");
        s.messages.get(7L).deleted = true;   // one deleted message on the open line

        // --- the broadcast: starts a day after seeding and lasts four hours
        Broadcast b = new Broadcast();
        b.start = s.daysFromNow(1);
        b.end = new Date(b.start.getTime() + 4 * 3_600_000L);
        b.audioLinkRu = "http://localhost:8080/live/ru/audio.m3u8";
        b.videoLinkRu = "http://localhost:8080/live/ru/video.m3u8";
        b.videoLinkRuLow = "http://localhost:8080/live/ru/video_low.m3u8";
        b.videoLinkRuHigh = "http://localhost:8080/live/ru/video_high.m3u8";
        b.audioLinkEn = "http://localhost:8080/live/en/audio.m3u8";
        b.videoLinkEn = "http://localhost:8080/live/en/video.m3u8";
        b.videoLinkEnLow = "http://localhost:8080/live/en/video_low.m3u8";
        b.videoLinkEnHigh = "http://localhost:8080/live/en/video_high.m3u8";
        s.broadcast = b;

        for (Question q : s.questions.values()) q.changedIndex = 0;   // the seed is "version 0"

        return s;
    }

    private Comment addComment(int questionId, int authorId, long minutesAgo, String text) {
        return addComment(questionId, authorId, minutesAgo(minutesAgo), text);
    }
}
