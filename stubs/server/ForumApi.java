package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.ApiServer.arg;
import static server.ApiServer.map;
import static server.ApiServer.now;
import static server.ApiServer.page;

/**
 * Server stand-in, forum paths: modules, questions (list, search, details, asking, likes),
 * comments and replies, and following questions.
 */
class ForumApi {

    static void register(ApiServer s) {
        ApiServer.State st = s.state;
        s.on("/Forum/category_all", f -> st.modules);
        s.on("/Forum/questionlist", f -> {
            List<Object> out = new ArrayList<>();
            for (ApiServer.Question q : newest(st.questions)) {
                out.add(topic(st, q));
            }
            return page(out, f);
        });
        s.on("/Forum/search", f -> {
            String q = arg(f, "q");
            List<Object> out = new ArrayList<>();
            for (ApiServer.Question x : newest(st.questions)) {
                if (x.title.contains(q) || x.content.contains(q) || moduleName(st, x.category_id).contains(q)) {
                    out.add(topic(st, x));
                }
            }
            return page(out, f);
        });
        s.on("/Forum/questiondetail", f -> {
            ApiServer.Question q = question(st, arg(f, "id"));
            return q == null ? null : map("id", q.id, "headPhoto", user(st, q.userPhone).headPhoto, "title", q.title,
                    "category_name", moduleName(st, q.category_id), "addtime", q.addtime, "content", q.content,
                    "diggtop", String.valueOf(q.diggtop), "img", q.img);
        });
        s.on("/Forum/commentlist", f -> {
            List<Object> out = new ArrayList<>();
            for (ApiServer.Comment c : st.comments) {
                if (c.questionId.equals(arg(f, "id"))) {
                    List<Object> replies = new ArrayList<>();
                    for (ApiServer.Comment r : c.reply) {
                        replies.add(map("id", r.id, "reply_user_nickname", user(st, r.userPhone).nickname,
                                "reply_user_addtime", r.addtime, "reply_user_content", r.content));
                    }
                    ApiServer.User u = user(st, c.userPhone);
                    out.add(map("id", c.id, "headPhoto", u.headPhoto, "nickname", u.nickname, "addtime", c.addtime,
                            "hfnum", String.valueOf(c.reply.size()), "content", c.content, "reply", replies));
                }
            }
            return page(out, f);
        });
        s.on("/Forum/addquestion", f -> {
            String category = arg(f, "category_id");
            if (arg(f, "userPhone").isEmpty() || arg(f, "title").isEmpty() || arg(f, "content").isEmpty()
                    || moduleName(st, category).isEmpty()) {
                return "error";
            }
            ApiServer.Question q = new ApiServer.Question();
            q.id = st.nextId();
            q.userPhone = arg(f, "userPhone");
            q.category_id = category;
            q.title = arg(f, "title");
            q.content = arg(f, "content");
            q.trueName = arg(f, "trueName");
            q.addtime = now();
            for (int i = 1; f.containsKey("img_file_" + i); i++) {
                q.img.add(s.keepPicture(f.get("img_file_" + i)));
            }
            st.questions.add(q);
            return q.id;
        });
        s.on("/Forum/add_topic_diggtop", f -> {
            ApiServer.Question q = question(st, arg(f, "id"));
            if (q == null) {
                return "error";
            }
            q.diggtop++;
            return "success";
        });
        s.on("/Forum/add_topic_comment", f -> {
            ApiServer.Question q = question(st, arg(f, "id"));
            if (q == null || arg(f, "user").isEmpty() || arg(f, "content").isEmpty()) {
                return "error";
            }
            ApiServer.Comment c = new ApiServer.Comment();
            c.id = st.nextId();
            c.questionId = q.id;
            c.userPhone = arg(f, "user");
            c.content = arg(f, "content");
            c.addtime = now();
            if (arg(f, "source_id").isEmpty()) {
                st.comments.add(c);
            } else {
                ApiServer.Comment under = null;
                for (ApiServer.Comment x : st.comments) {
                    if (x.id.equals(arg(f, "source_id")) && x.questionId.equals(q.id)) {
                        under = x;
                    }
                }
                if (under == null) {
                    return "error";
                }
                c.parentId = arg(f, "parent_id");
                under.reply.add(c);
            }
            if (!c.userPhone.equals(q.userPhone)) {
                ApiServer.Notice n = new ApiServer.Notice();
                n.id = st.nextId();
                n.user = q.userPhone;
                n.type = "2";
                n.trueName = user(st, c.userPhone).nickname;
                n.title = c.content;
                n.message_id = q.id;
                n.addtime = c.addtime;
                st.notices.add(n);
            }
            return "success";
        });
        s.on("/Uc/al_follow", f -> follow(st, f) == null ? "unfollow" : "follow");
        s.on("/Uc/person_follow_topic", f -> {
            if (question(st, arg(f, "id")) == null || arg(f, "user").isEmpty() || follow(st, f) != null) {
                return "error";
            }
            st.topicFollows.add(new ApiServer.Link(st.nextId(), arg(f, "user"), arg(f, "id")));
            return "success";
        });
        s.on("/Uc/delete_follow_topic", f -> st.topicFollows.remove(follow(st, f)) ? "success" : "error");
    }

    /** A question as a list row (ForumHotTopicEN). */
    static Map<String, Object> topic(ApiServer.State st, ApiServer.Question q) {
        int plnum = 0;
        for (ApiServer.Comment c : st.comments) {
            plnum += c.questionId.equals(q.id) ? 1 + c.reply.size() : 0;
        }
        return map("id", q.id, "headPhoto", user(st, q.userPhone).headPhoto, "title", q.title, "content", q.content,
                "category_name", moduleName(st, q.category_id), "plnum", String.valueOf(plnum),
                "diggtop", String.valueOf(q.diggtop), "img", q.img);
    }

    static ApiServer.Question question(ApiServer.State st, String id) {
        for (ApiServer.Question q : st.questions) {
            if (q.id.equals(id)) {
                return q;
            }
        }
        return null;
    }

    /** The user with that phone; one not registered here shows as his phone with no picture. */
    static ApiServer.User user(ApiServer.State st, String phone) {
        ApiServer.User u = st.users.get(phone);
        return u != null ? u : new ApiServer.User(phone, "");
    }

    /** The module's name for its id or name; "" when it is none. */
    static String moduleName(ApiServer.State st, String idOrName) {
        for (ApiServer.Module m : st.modules) {
            if (m.id.equals(idOrName) || m.name.equals(idOrName)) {
                return m.name;
            }
        }
        return "";
    }

    static <T> List<T> newest(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static ApiServer.Link follow(ApiServer.State st, Map<String, String> f) {
        for (ApiServer.Link l : st.topicFollows) {
            if (l.user.equals(arg(f, "user")) && l.target.equals(arg(f, "id"))) {
                return l;
            }
        }
        return null;
    }
}
